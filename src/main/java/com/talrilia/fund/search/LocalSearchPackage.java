/*
 * Request package for the incremental local-search update. The constructor stores the inherited
 * requestID, a version timestamp and a code, and getRequestData turns the last two into a GET
 * query. After the network layer has run the package, getStringData decodes the inherited tempData
 * buffer as UTF-8 so the caller can parse it.
 */
package com.talrilia.fund.search;

import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.DataPackage;

/**
 * 本地查询
 */
public class LocalSearchPackage extends DataPackage
{
    /**
     * Parameter names of the query built in getRequestData.
     */
    private final static String TIME_TAG = "time";
    private final static String CODE_TAG = "code";
    private String timeString;
    private String codeString;

    /**
     * version is sent as the time parameter and code as the code parameter.
     */
    public LocalSearchPackage(int requestID, String version, String code)
    {
        this.requestID = requestID;
        this.timeString = version;
        this.codeString = code;
    }

    /**
     * This request carries no header bytes.
     */
    public int headerSize()
    {
        return 0;
    }

    /**
     * 获取请求方式
     * 
     * @return String 请求方式
     */
    public String getRequestMethod()
    {
        return "GET";
    }

    /**
     * 获取请求包的发送数据
     * 
     * @return String 请求包的发送数据
     */
    public String getRequestData()
    {
        StringBuffer param = new StringBuffer();
        // Yields code=<code>&time=<version>; the values are appended without escaping.
        param.append(CODE_TAG).append("=").append(codeString).append("&").append(TIME_TAG).append("=").append(timeString);
        return param.toString();
    }

    /**
     * 获取数据中的Data域
     * 
     * @return Object xml 对象
     * @throws Exception
     *             异常
     */
    public Object getData() throws Exception
    {
        // Returns whatever the inherited requestSplit produces from the received data.
        return requestSplit();
    }

    /**
     * 获取数据的UTF-8字符串
     * 
     * @return String 数据字符串
     * @throws Exception
     *             异常
     */
    public String getStringData() throws Exception
    {
        String s = CommonUtils.toUTF8Str(tempData);
        return s;
    }

    /**
     * 时间字符串
     * 
     * @return 时间字符串
     */
    public String getTimeString()
    {
        return timeString;
    }

    /**
     * 时间字符串
     * 
     * @param timeString
     */
    public void setTimeString(String timeString)
    {
        this.timeString = timeString;
    }

    /**
     * 代码字符串
     * 
     * @return 代码字符串
     */
    public String getCodeString()
    {
        return codeString;
    }

    /**
     * 代码字符串
     * 
     * @param codeString
     */
    public void setCodeString(String codeString)
    {
        this.codeString = codeString;
    }
}
