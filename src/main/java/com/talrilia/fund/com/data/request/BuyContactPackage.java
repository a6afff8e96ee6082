/*
 * Describes a GET request that sends no query parameters and hands back the reply bytes as a UTF-8
 * string. It declares its own private requestID, which hides the inherited field, so the
 * constructor, getRequestID and setRequestID all work on this copy and DataPackage.requestID stays
 * at 0.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

/**
 * <p>
 * Title:BuyContactPackage
 * </p>
 * <p>
 * Description: 购买联系请求数据报
 * </p>
 * 
 */
public class BuyContactPackage extends DataPackage
{
    private static final long serialVersionUID = 1L;

    /** 本类自己的请求编号，由 getRequestID() 返回 */
    private int requestID;

    /**
     * 构造函数
     * 
     * @param requestID
     */
    public BuyContactPackage(int requestID)
    {
        this.requestID = requestID;
    }

    @Override
    public int headerSize()
    {
        return HEADER_EMPTY;
    }

    @Override
    public String getRequestMethod()
    {
        return REQUEST_GET;// 指定请求方式为GET
    }

    @Override
    public String getRequestData()
    {
       
        // There is no query string to send, so null is returned rather than an empty string.
        return null;
    }

    // 数据解析
    @Override
    public Object getData() throws Exception
    {
        // tempData holds the raw reply stored through setTempData; it is decoded as-is with no
        // further parsing.
        String responseStr = CommonUtils.toUTF8Str(tempData);

        return responseStr;
    }

    @Override
    public int getRequestID()
    {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }
}
