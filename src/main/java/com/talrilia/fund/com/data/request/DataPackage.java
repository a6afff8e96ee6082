/*
 * Defines what each request object supplies: a header kind, an HTTP method, a query or body
 * string, optional POST and bitmap maps, and a way to turn the raw reply into a result. The reply
 * bytes are stored with setTempData, and subclasses decode them from tempData in getData.
 * requestSplit and getDataToStr are shared decoders that read tempData and then set it to null. As
 * a result, the same reply can be decoded only once through either of them.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * <p>
 * Title:DataPackage
 * </p>
 * <p>
 * Description: 数据请求数据包父类
 * </p>
 * 
 */
public abstract class DataPackage implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String BITMAP_BINARY_DATA = "bitmap_data";
    public static final String BITMAP_NAME = "name";

    /** 报文头长度的标识 */
    public static final int HEADER_EMPTY = 0;
    /** 只包含报文长度 */
    public static final int HEADER_LEN = 1;
    /** 包含报文长度和命令执行后的返回状态 */
    public static final int HEADER_LEN_STATE = 2;
    /** 包含报文长度、命令执行后的返回状态以及返回条目数 */
    public static final int HEADER_LEN_NUM_STATE = 3;
    /** 请求方式GET */
    public static final String REQUEST_GET = "GET";
    /** 请求方式HTTPS GET */
    public static final String REQUEST_HTTPS_GET = "HTTPSGET";
    /** 请求方式POST */
    public static final String REQUEST_POST = "POST";
    /** 分享新闻的请求 */
    public static final String SHARE_NEWS = "SHARE";
    /** 字符串分割符（等号） */
    protected static final String NAME_VALUE_SEPARATOR = "=";
    /** 字符串分割符（与） */
    protected static final String PARAMETER_SEPARATOR = "&";

    /** 分包时用 */
    protected int state = -1;
    /** 该帧的临时数据 */
    protected byte[] tempData;

    /**
     * COMPARTA separates records and COMPARTB separates fields inside a record when requestSplit
     * breaks up a reply.
     */
    protected String COMPARTA = ";";

    protected String COMPARTB = ",";
    /**
     * Null unless a subclass constructor assigns it; it is read through getCookie.
     */
    protected String cookie;

    /** 在获取需要更新的模块时需要使用此标识来鉴别 **/
    private boolean isNeedRefresh;
    /** 用于多页新闻标识,即新闻详情 **/
    private boolean isFundNews;

    public void setState(int state) {
        this.state = state;
    }

    /** 是否需要更新 **/
    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    /** 是否需要更新 **/
    public void setNeedRefresh(boolean isNeedRefresh) {
        this.isNeedRefresh = isNeedRefresh;
    }

    /** 设置基金新闻标识 **/
    public void setIsFundNews(boolean fundnews) {
        isFundNews = fundnews;
    }

    /** 取基金新闻标识 **/
    public boolean getISFundNews() {
        return isFundNews;
    }

    /** 报文头的长度 */
    public abstract int headerSize();

    /** 指定请求方式 */
    public abstract String getRequestMethod();

    /** 获得要发送的数据 */
    public abstract String getRequestData();

    /** Post类型专用 获取所有post请求参数 */
    public HashMap<String, String> getPostParams() {
        // Returns null unless a subclass overrides it to supply POST parameters as a map.
        return null;
    };

    public HashMap<String, Object> getBitmapDatas() {
        // Returns null unless a subclass overrides it.
        return null;
    }

    ;

    // 数据解析
    public abstract Object getData() throws Exception;

    /** 设置临时数据(用于分包) */
    public void setTempData(byte[] tempData) {
        this.tempData = tempData;
    }

    /** 取请求编号 */
    public int getRequestID() {
        // Returns the shared field that subclass constructors assign. A subclass that declares its
        // own requestID, as BuyContactPackage does, must override this method to expose that field
        // instead.
        return requestID;
    }

    protected int requestID;

    /** 取Header中的state索引 */
    public int getState() {
        return state;
    }

    /** 取cookie */
    public String getCookie() {
        return cookie;
    }

    /**
     * Decodes tempData as UTF-8, splits it on ";" into records and then splits each record on ","
     * into fields, giving one row per record. tempData is cleared after decoding, so a second call
     * returns null. Null is also returned when tempData is null, when the decoded string is null
     * or empty, or when the outer split yields null.
     */
    protected String[][] requestSplit() throws Exception {
        String str = null;
        String[][] result = null;
        if (tempData != null) {
            str = CommonUtils.toUTF8Str(tempData);
            tempData = null;
            if (str != null && !"".equals(str)) {
                result = null;
                String[] tempSplit = CommonUtils.split(str, COMPARTA);
                if (tempSplit != null) {
                    result = new String[tempSplit.length][];
                    for (int ii = 0; ii < result.length; ii++) {
                        result[ii] = CommonUtils.split(tempSplit[ii], COMPARTB);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 将返回的字节 数组数据转为String
     * 
     * @param encoding
     * @return
     * @throws Exception
     */
    public String getDataToStr(String encoding) throws Exception {
        String result = null;

        // Returns null when there is no data or the array is empty. Otherwise it decodes with the
        // given encoding, drops the tempData reference and requests garbage collection before
        // returning the text, so a later call returns null.
        if (tempData != null && tempData.length > 0) {
            StringBuffer sbf = new StringBuffer();
            sbf.append(CommonUtils.toStr(tempData, encoding));

            tempData = null;
            System.gc();
            result = sbf.toString();
        }
        return result;
    }
}
