/*
 * Keeps a process-wide static list of fund rows code,name,alias,fundtype and two watermarks, the
 * update time and code of the last change received. These are mirrored in one SharedPreferences
 * file: the rows as a single ';'-joined string, the watermarks under their own keys. init has to
 * run first; it seeds the cache from a bundled string array when nothing is stored, then loads
 * stockList from the cache and sets tempStockBaseInfoString. updateStockBaseInfoFromService then
 * sends the watermarks through LocalSearchPackage and parses the reply with LocalSearchXml. It
 * drops invalidated rows, replaces changed ones, appends new ones, deduplicates by code and writes
 * rows and watermarks back. Whenever parsing or merging fails, the in-memory state is reloaded
 * from the cache.
 */
package com.talrilia.fund.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrilia.fund.R;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.data.resolver.impl.LocalSearchXml;
import com.talrilia.fund.network.Network;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.Utility;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 本地表管理工具类
 * 
 * 静态成员存储股票列表
 */
public class StockBaseInfoTableUtil
{
    /** 股票列表 */
    public static List stockList = new ArrayList();
    // 存储上次查询更新版本
    public static String stockTimeStamp;
    // 存储最大时间的最后一条的code
    public static String stockCodeStamp;

    /**
     * First holds the raw reply text, then the ';'-joined rows of the entries whose valid flag is
     * nonzero.
     */
    private String updateListString;
    private String[] updateLists;

    private Context context;
    /**
     * Bundled rows used to seed the cache on first run.
     */
    private static int stockbaseinfotableResId = R.array.stockbaseinfotable;
    /**
     * Serves both as the SharedPreferences file name and as the key of the row string.
     */
    private static String STOCKBASEINFOKEYNAME = "FundBaseInfo_STR";
    private static String STOCKBASEINFOKEYTIMESTAMP = "FundBaseInfo_TIMESTAMP";
    private static String STOCKBASEINFOKEYCODESTAMP = "FundBaseInfo_CODESTAMP";

    /**
     * Row string as last read from the cache; the update uses it to tell codes already known from
     * new ones.
     */
    private String tempStockBaseInfoString;

    private String timeStamp;
    private String codeStamp;

    /**
     * Last request sent; its reply is read back after Network.processPackage returns.
     */
    private LocalSearchPackage update;

    /**
     * 本地表管理工具类构造方法
     * 
     * @param context
     *            上下文
     */
    public StockBaseInfoTableUtil(Context context)
    {
        this.context = context;
    }

    /**
     * 初始stockList的数据
     */
    public void init()
    {
        // Cleared because getStockBaseInfoToArrayList appends to the static list instead of
        // replacing it.
        if (stockList != null)
        {
            stockList.clear();
        }
        // The getter's default "null" means no row string is stored yet, i.e. first run or a
        // removed key.
        if ("null".equalsIgnoreCase(isNullStockBaseInfoFromSharedPreferences()))
        {
            initLocalStockBaseInfo(getLocalStockBaseInfo());
            // Fixed watermarks stored with the seed rows and sent in the next update request.
            stockTimeStamp = "2014-01-17 15:09:24";
            stockCodeStamp = "000527";
            initLocalStockTimeStamp(stockTimeStamp);
            initLocalStockCodeStamp(stockCodeStamp);
        }
        else
        {
            stockTimeStamp = getStockTimeStamp();
            stockCodeStamp = getStockCodeStamp();
        }
        // Fills the shared list from the cache string just written or already present.
        stockList = getStockBaseInfoToArrayList();
        LogUtils.d("StockBaseInfoTableUtil", "stockList.size()= 前==" + stockList.size());
    }

    /**
     * 本地stockCodeStamp初始化
     */
    private void initLocalStockCodeStamp(String stampCode)
    {
        // Written under the code-stamp key inside the file named by STOCKBASEINFOKEYNAME.
        saveStockCodeStampToSharedPreferences(context, STOCKBASEINFOKEYNAME, stampCode);
    }

    /***
     * 更新股票基本信息数据从服务器
     */
    public void updateStockBaseInfoFromService()
    {

        try
        {
            // Request carries the current static watermarks; if it cannot be built, list and
            // watermarks stay unchanged.
            update = new LocalSearchPackage(R.string.COMMAND_LAYOUT_LOCALSEARCH, stockTimeStamp, stockCodeStamp);
        }
        catch (Exception e2)
        {
            e2.printStackTrace();
            return;
        }

        try
        {
            // A network failure returns silently with list and watermarks untouched.
            Network.processPackage(update);
        }
        catch (Exception e1)
        {
            return;
        }

        try
        {
            updateListString = update.getStringData();
            // The UTF-8 text is turned back into bytes with the platform default charset before
            // the pull parser reads it.
            InputStream date = new ByteArrayInputStream(updateListString.getBytes());
            LocalSearchXml pullHandler = new LocalSearchXml(null, null, null);
            ArrayList<EntityData> userInfo = pullHandler.parse(date);

            // An empty reply only clears Utility.isHasData; nothing is changed or saved.
            if (userInfo.size() <= 0)
            {
                Utility.isHasData = false;
                return;
            }
            Utility.isHasData = true;
            // code,name,alias,fundtype
            if (userInfo != null && userInfo.size() > 0)
            {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < userInfo.size(); i++)
                {
                    EntityData searchInfo = userInfo.get(i);
                    // An entry with a null flag is neither kept nor removed.
                    if (searchInfo.getSearchValidflag() != null)
                    {
                        // Only entries with a nonzero valid flag are kept; the local row of an entry
                        // with a zero flag is removed. A flag that is not numeric throws, and the
                        // catch below reloads from the cache.
                        if (Integer.parseInt(searchInfo.getSearchValidflag()) != 0)
                        {
                            sb.append(searchInfo.getSearchCode()).append(",").append(searchInfo.getSearchName()).append(",")
                                    .append(searchInfo.getSearchAlias()).append(",").append(searchInfo.getSearchFundtype()).append(";");
                        }
                        else
                        {
                            // Walking backward keeps unvisited indices stable while rows are
                            // removed; the trailing comma in the prefix stops 000001 from matching
                            // a longer code that starts the same way.
                            for (int j = stockList.size() - 1; j >= 0; j--)
                            {
                                if (stockList.get(j).toString().startsWith(searchInfo.getSearchCode() + ","))
                                {
                                    stockList.remove(j);
                                }
                            }
                        }
                    }
                }
                // New watermarks come from the reply's last entry whatever its flag, so the
                // reply's order decides where the next request starts.
                EntityData searchInfo = userInfo.get(userInfo.size() - 1);
                stockTimeStamp = searchInfo.getSearchUpdateddate();
                stockCodeStamp = searchInfo.getSearchCode();
                updateListString = sb.toString();
            }
            else
            {
                updateListString = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Restoring from the cache discards any rows already removed from memory above; clear
            // is needed because the reload appends.
            stockTimeStamp = getStockTimeStamp();
            stockCodeStamp = getStockCodeStamp();
            stockList.clear();
            stockList = getStockBaseInfoToArrayList();
            return;
        }

        try
        {
            // indexData collects reply rows whose code is already cached, requestAll starts with
            // every reply row, and removeLocal collects the old local rows to replace.
            ArrayList<String> indexData = new ArrayList<String>();
            ArrayList<String> requestAll = new ArrayList<String>();
            ArrayList<String> removeLocal = new ArrayList<String>();

            if (updateListString != null && !"".equals(updateListString))
            {
                updateLists = updateListString.split(";");

                if (updateLists.length > 0)
                {
                    for (int i = 0; i < updateLists.length; i++)
                    {

                        requestAll.add(updateLists[i]);
                        // The first six characters count as the code and are searched anywhere in
                        // the cached text; a row shorter than six makes substring throw, and the
                        // catch reloads from the cache.
                        if (tempStockBaseInfoString.contains("" + updateLists[i].substring(0, 6)))
                        {

                            indexData.add(updateLists[i]);

                            for (int j = 0; j < stockList.size(); j++)
                            {
                                // Every local row that contains the code anywhere is marked for
                                // removal.
                                if (stockList.get(j).toString().contains(updateLists[i].substring(0, 6)))
                                {
                                    removeLocal.add(stockList.get(j).toString());
                                }

                            }
                        }
                    }

                    // Old versions go out and new versions of known codes are appended, so
                    // afterwards requestAll holds only new codes. Example: reply rows for known A
                    // and new B remove A's old row, append A's new row, and leave requestAll as
                    // [B].
                    stockList.removeAll(removeLocal);

                    stockList.addAll(indexData);
                    requestAll.removeAll(indexData);

                    // With no new codes the list is saved and the method returns before the
                    // deduplication at the end.
                    if (requestAll.size() <= 0)
                    {

                        updateLocalStockBaseInfo(stockList, stockTimeStamp, stockCodeStamp);
                        return;
                    }
                    else
                    {

                        // New rows are appended in a fresh list, so stockList now refers to a new
                        // ArrayList.
                        stockList = updateLocalStockBaseInfoList(stockList, requestAll);
                    }
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            stockTimeStamp = getStockTimeStamp();
            stockCodeStamp = getStockCodeStamp();
            stockList.clear();
            stockList = getStockBaseInfoToArrayList();
            return;
        }
        // Also reached when every entry was invalidated, so pure removals get saved. Deduplication
        // keeps the first row per code and drops rows of six characters or fewer.
        stockList = removeDuplicateWithOrder(stockList);
        updateLocalStockBaseInfo(stockList, stockTimeStamp, stockCodeStamp);
        LogUtils.d("StockBaseInfoTableUtil", "stockList.size() 后==" + stockList.size());
    }

    /**
     * 本地搜索数据去重
     * 
     * @param list
     *            要去重的数组
     * @return 去重后的数组
     */
    public static List removeDuplicateWithOrder(List list)
    {
        // Same rule as the search filter: the first row per six-character prefix is kept in order,
        // null and short rows are dropped, and any exception returns null.
        List list1 = null;
        Object element = null;
        String code = null;
        try
        {
            Set set = new HashSet();
            list1 = new ArrayList();
            for (Iterator iter = list.iterator(); iter.hasNext();)
            {
                element = iter.next();
                if (element != null && element.toString().length() > 6)
                {
                    code = element.toString().substring(0, 6);
                    if (set.add(code))
                        list1.add(element);
                }
            }
        }
        catch (Exception e)
        {
            list1 = null;
        }
        return list1;
    }

    public List getLocalStockBaseInfo()
    {
        List tempStockBaseInfo = getStockBaseInfoToList(stockbaseinfotableResId);
        return tempStockBaseInfo;
    }

    /**
     * 获取股票列表
     * 
     * @param arrayResName
     *            存储于res的资源id
     * @return 股票列表
     */
    public List getStockBaseInfoToList(int arrayResName)
    {
        List tempStockBaseInfo = null;
        String[] tempStockBaseInfoArray = context.getResources().getStringArray(arrayResName);
        // Arrays.asList gives a fixed-size view of the resource array, so it is only read here, by
        // getStockBaseInfo.
        tempStockBaseInfo = Arrays.asList(tempStockBaseInfoArray);
        return tempStockBaseInfo;
    }

    /**
     * 初始化本地缓存的股票基本信息
     */
    public void initLocalStockBaseInfo(List originalList)
    {
        // Rows are stored as one ';'-joined string under STOCKBASEINFOKEYNAME.
        saveStockBaseInfoToSharedPreferences(context, STOCKBASEINFOKEYNAME, getStockBaseInfo(originalList));
    }

    /**
     * 初始化本地缓存的股票时间戳
     */
    public void initLocalStockTimeStamp(String timeStamp)
    {
        saveStockTimeStampToSharedPreferences(context, STOCKBASEINFOKEYNAME, timeStamp);
    }

    /***
     * 更新本地缓存的股票基本信息
     * 
     * @param newList
     *            更新数据
     * @param updateTimeStamp
     *            最新更新时间
     * @param codeStamp
     *            最新更新时间对应的code
     */
    public void updateLocalStockBaseInfo(List newList, String updateTimeStamp, String codeStamp)
    {
        try
        {
            // Three separate commits, so a failure between them can leave rows and watermarks out
            // of step; every failure is swallowed.
            saveStockBaseInfoToSharedPreferences(context, STOCKBASEINFOKEYNAME, getStockBaseInfo(newList));
            saveStockTimeStampToSharedPreferences(context, STOCKBASEINFOKEYNAME, updateTimeStamp);
            saveStockCodeStampToSharedPreferences(context, STOCKBASEINFOKEYNAME, codeStamp);
        }
        catch (Exception e)
        {

        }
    }

    /***
     * 合并股票列表与新增数据
     * 
     * @param stockList
     *            原股票列表
     * @param temp
     *            新增数据
     * @return 合并后的列表
     */
    public List updateLocalStockBaseInfoList(List stockList, List temp)
    {
        // A null temp gives an empty list, not the original rows.
        List tempList = new ArrayList();
        if (temp != null)
        {
            tempList.addAll(stockList);
            tempList.addAll(temp);
        }
        return tempList;
    }

    /***
     * 将更新列表分类入缓存
     * 
     * @param updateList
     *            给定的更新列表
     * @param addAndChaList
     *            增加列表
     * @param delinnercodesb
     *            删除列表
     * @param chainnercodesb
     *            修改增加列表
     */
    private static void putUpdateListToSB(List updateList, List addAndChaList, StringBuffer delinnercodesb, StringBuffer chainnercodesb)
    {
        // Each item is an operation letter, one separator character, then code,rest. A and U add
        // rest-with-code to addAndChaList, U also records the code in chainnercodesb, and D
        // records it in delinnercodesb. A comma follows a code unless the item is the last of the
        // whole list. For example [A,1,x  D,2,y  U,3,z] gives adds 1,x and 3,z, deletes 2, and
        // changes 3.
        int updateListLength = updateList.size();
        for (int index = 0; index < updateListLength; index++)
        {
            String tempUpdateListItem = updateList.get(index).toString();
            String updateListItem = tempUpdateListItem.substring(2);
            String innercode = updateListItem.substring(0, updateListItem.indexOf(","));
            if (tempUpdateListItem.startsWith("A"))
            {
                addAndChaList.add(updateListItem);
            }
            else if (tempUpdateListItem.startsWith("U"))
            {
                addAndChaList.add(updateListItem);
                chainnercodesb.append(innercode);
                if (index != updateListLength - 1)
                {
                    chainnercodesb.append(",");
                }
            }
            else if (tempUpdateListItem.startsWith("D"))
            {
                delinnercodesb.append(innercode);
                if (index != updateListLength - 1)
                {
                    delinnercodesb.append(",");
                }
            }
        }
    }

    /***
     * 获取缓存中股票基本信息数据
     * 
     * @return 股票基本信息数据
     */
    public List getStockBaseInfoToArrayList()
    {
        // When no row string is stored, the default "null" is split and becomes a single row
        // "null".
        tempStockBaseInfoString = getStockBaseInfoFromSharedPreferences(context, STOCKBASEINFOKEYNAME);

        String[] tempStockBaseInfoArray = tempStockBaseInfoString.split(";");
        for (int i = 0; i < tempStockBaseInfoArray.length; i++)
        {
            // Appends into the static list without clearing it, so callers clear first, as init
            // and the reload paths do.
            stockList.add(tempStockBaseInfoArray[i]);
        }
        return stockList;
    }

    /**
     * 获取股票时间戳
     * 
     * @return 股票时间戳
     */
    public String getStockTimeStamp()
    {
        // Returns "0" when no time stamp was ever stored.
        String timeStamp = getStockTimeStampFromSharedPreferences(context, STOCKBASEINFOKEYNAME);
        return timeStamp;
    }

    /**
     * 获取股票代码戳
     * 
     * @return 股票代码戳
     */
    public String getStockCodeStamp()
    {
        String timeStamp = getStockCodeStampFromSharedPreferences(context, STOCKBASEINFOKEYNAME);
        return timeStamp;
    }

    /**
     * 判断是否还没有缓存数据
     * 
     * @return 缓存数据, 没有时为"null"
     */
    public String isNullStockBaseInfoFromSharedPreferences()
    {
        // Returns the stored row string itself, or "null" when absent; init compares it
        // case-insensitively.
        String data = getStockBaseInfoFromSharedPreferences(context, STOCKBASEINFOKEYNAME);
        return data;
    }

    /***
     * 从SharedPreferences读取数据
     * 
     * @param context
     *            上下文
     * @param shareProName
     *            SharedPreferences名字
     * @return SharedPreferences中的数据
     */
    private String getStockBaseInfoFromSharedPreferences(Context context, String shareProName)
    {
        // Mode 0 is a private file readable only by this app.
        SharedPreferences sp = context.getSharedPreferences(shareProName, 0);
        return sp.getString(shareProName, "null");
    }

    private String getStockTimeStampFromSharedPreferences(Context context, String shareProName)
    {
        SharedPreferences sp = context.getSharedPreferences(shareProName, 0);
        // Stored in the same file as the rows, under the time-stamp key.
        return sp.getString(STOCKBASEINFOKEYTIMESTAMP, "0");
    }

    private String getStockCodeStampFromSharedPreferences(Context context, String shareProName)
    {
        SharedPreferences sp = context.getSharedPreferences(shareProName, 0);
        return sp.getString(STOCKBASEINFOKEYCODESTAMP, "0");
    }

    /**
     * 将数据存入SharedPreferences
     * 
     * @param context
     *            上下文
     * @param shareProName
     *            SharedPreferences名字
     * @param saveContent
     *            存入数据
     */
    private void saveStockBaseInfoToSharedPreferences(Context context, String shareProName, String saveContent)
    {
        try
        {
            SharedPreferences sp = context.getSharedPreferences(shareProName, 0);
            // commit writes synchronously on the calling thread; every failure is swallowed.
            sp.edit().putString(shareProName, saveContent).commit();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * 将最大时间戳存入SharedPreferences
     * 
     * @param context
     *            上下文
     * @param shareProName
     *            SharedPreferences名字
     * @param timeStamp
     *            存入数据
     */
    private void saveStockTimeStampToSharedPreferences(Context context, String shareProName, String timeStamp)
    {
        try
        {
            SharedPreferences sp = context.getSharedPreferences(shareProName, 0);
            sp.edit().putString(STOCKBASEINFOKEYTIMESTAMP, timeStamp).commit();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * 将最大时间对应的code存入SharedPreferences
     * 
     * @param context
     *            上下文
     * @param shareProName
     *            SharedPreferences名字
     * @param codeStamp
     *            存入数据
     */
    private void saveStockCodeStampToSharedPreferences(Context context, String shareProName, String codeStamp)
    {
        try
        {
            SharedPreferences sp = context.getSharedPreferences(shareProName, 0);
            sp.edit().putString(STOCKBASEINFOKEYCODESTAMP, codeStamp).commit();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * 将数据存入SharedPreferences
     * 
     * @param context
     *            上下文
     * @param shareProName
     *            SharedPreferences名字
     * @param saveContent
     *            存入数据
     * @param timeStampName
     *            时间戳名字
     * @param timeStamp
     *            存入时间戳
     */
    private void saveStockBaseInfoToSharedPreferences(Context context, String shareProName, String saveContent, String timeStampName,
            String timeStamp)
    {
        try
        {
            SharedPreferences sp = context.getSharedPreferences(shareProName, 0);
            // Writes rows and a time stamp under a caller-given key in one commit.
            sp.edit().putString(shareProName, saveContent).putString(timeStampName, timeStamp).commit();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * 获取股票基本信息（list->string）
     * 
     * @return 股票基本信息
     */
    private String getStockBaseInfo(List newlList)
    {
        // Empty rows are skipped, but the separator depends on the index, so an empty last row
        // leaves a trailing ';', which split later ignores.
        StringBuffer sb = new StringBuffer();
        int originalListSize = newlList.size();
        if (originalListSize > 0)
        {
            for (int index = 0; index < originalListSize; index++)
            {
                String elementStr = newlList.get(index).toString();
                if (!"".equals(elementStr))
                {
                    sb.append(elementStr);
                    if (index != originalListSize - 1)
                    {
                        sb.append(";");
                    }
                }
            }
            return sb.toString();
        }
        // An empty list yields null; storing null with putString removes the key, so the next read
        // returns the "null" default.
        return null;
    }
}
