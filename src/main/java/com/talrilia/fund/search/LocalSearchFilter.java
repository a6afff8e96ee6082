/*
 * Static helpers for the local fund search. They work on rows of the form
 * code,name,alias,fundtype. filter gathers rows whose text before the last comma contains the
 * query, then keeps one row per six-character code through removeDuplicateWithOrder. selectFund
 * turns the last row that contains a chosen text into a FundDataContext, while getStockType and
 * isMyStock are separate string checks on codes.
 */
package com.talrilia.fund.search;

import android.text.Editable;

import com.talrilia.fund.data.resolver.impl.FundDataContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 本地搜索过滤器
 */
public class LocalSearchFilter
{

    public static List filter(List<String> originalList, List<String> filterList, Editable s)
    {
        try
        {
            // Only the query is trimmed and upper-cased; rows are compared as stored, so a row
            // matches only when it holds the query in that case.
            String text = s.toString().trim().toUpperCase();

            // 遍历所有股票( 板块)列表,特选出符合要求的
            int length = originalList.size();
            // The size check runs before each row, so adding stops once filterList reaches 21
            // entries; rows already in the list count toward that limit.
            for (int index = 0; index < length && filterList.size() <= 20; index++)
            {
                String stockBaseInfo = originalList.get(index).toString();
                // Cutting at the last comma keeps code, name and alias but drops the fund type. A
                // row with no comma makes substring throw, and the catch then returns the list
                // gathered so far, not deduplicated.
                String tempstockBaseInfo = stockBaseInfo.substring(0, stockBaseInfo.lastIndexOf(","));
                // 如果股票( 板块)的代码、名字或者查询条件包含字符就添加到列表中
                if (tempstockBaseInfo.contains(text))
                {
                    filterList.add(originalList.get(index));
                }
            }
            // 本地搜索数据去重
            filterList = removeDuplicateWithOrder(filterList);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // On success this is the deduplicated copy; the caller's list was also filled by add, so
        // it holds the raw matches either way.
        return filterList;
    }

    /**
     * Keeps the first row for each six-character prefix in original order and drops null rows and
     * rows of six characters or fewer. For example 000001,x then 000001,y then 000002,z keeps the
     * first and third; any exception yields null.
     */
    public static List removeDuplicateWithOrder(List list)
    {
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

    /**
     * 选中时
     * 
     * @param originalList
     *            基金列表
     * @param s
     *            选中的文本
     * @return 匹配的基金, 没有时为null
     */
    public static FundDataContext selectFund(List<String> originalList, String s)
    {
        FundDataContext fdc = null;
        String text = s.toString().trim();

        // 从后往前查找第一个包含该文本的条目
        int length = originalList.size();
        // Scanning from the end means the row nearest the end of the list wins when several
        // contain the text.
        for (int index = length - 1; index >= 0; index--)
        {
            String stockBaseInfo = originalList.get(index).toString();
            if (stockBaseInfo.contains(text))
            {
                String[] tempArray = stockBaseInfo.split(",");
                // The break sits outside this check, so a matching row without exactly four fields
                // ends the search and null is returned.
                if (tempArray != null && tempArray.length == 4)
                {
                    fdc = new FundDataContext();
                    fdc.setFundcode(tempArray[0]);
                    fdc.setFundname(tempArray[1]);
                    // -1 marks a type field that is not an integer; for 000001,name,alias,2 the
                    // context gets code 000001, that name and type 2, and the alias is not used.
                    int fundType = -1;
                    try
                    {
                        fundType = Integer.parseInt(tempArray[3]);
                    }
                    catch (NumberFormatException e)
                    {
                    }
                    fdc.setFundType(fundType);
                }
                break;
            }
        }
        return fdc;
    }

    /**
     * 获取当前code的类型
     * 
     * @param stockCode
     * @return 类型后缀
     */
    public static String getStockType(String stockCode)
    {
        String stockType;
        if (stockCode.trim().length() < 6)
        {
            stockType = "";
        }
        else
        {
            // Length is tested on the trimmed code but the prefix comes from the untrimmed one:
            // 600000 gives .sh, 000001 gives .sz, and any other prefix or a code shorter than six
            // gives an empty suffix.
            String string2 = stockCode.substring(0, 2);
            if ("00".equals(string2) || "20".equals(string2) || "30".equals(string2))
            {
                stockType = ".sz";
            }
            else if ("60".equals(string2) || "90".equals(string2))
            {
                stockType = ".sh";
            }
            else
            {
                stockType = "";
            }
        }
        return stockType;
    }

    public static boolean isMyStock(String myStock, String stock)
    {
        boolean isMyStock = false;
        // Both strings must be non-null and longer than three characters before trimming, and the
        // trimmed stock may match anywhere inside myStock.
        if (stock != null && myStock != null && stock.length() > 3 && myStock.length() > 3 && myStock.contains(stock.trim()))
        {
            isMyStock = true;
        }
        return isMyStock;
    }
}
