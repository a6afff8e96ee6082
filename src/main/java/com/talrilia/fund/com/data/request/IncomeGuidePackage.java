/*
 * Builds a GET query with one parameter, code, and returns the reply bytes as a UTF-8 string.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

/**
 * <p>
 * Title:IncomeGuidePackage
 * </p>
 * <p>
 * Description: 收益指引请求报文封装
 * </p>
 * 
 */
public class IncomeGuidePackage extends DataPackage
{
    /**
     * code标签
     */
    private static final String CODE_TAG = "code";

    private static final long serialVersionUID = 1L;

    /**
     * code字段
     */
    private String code;

    /**
     * 构造函数
     * 
     * @param requestID
     * @param code
     */
    public IncomeGuidePackage(int requestID, String code)
    {
        this.requestID = requestID;
        // The code is stored as given and not checked, so a null or empty value is only seen when
        // the query is built.
        this.code = code;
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
        StringBuffer param = new StringBuffer();

        // Example: code "abc" gives "code=abc". Unlike FundDataPackage, the value is neither
        // URL-encoded nor trimmed, and a null code yields "code=null".
        param.append(CODE_TAG).append(NAME_VALUE_SEPARATOR).append(code);
        return param.toString();

    }

    // 数据解析
    @Override
    public Object getData() throws Exception
    {
        String responseStr = CommonUtils.toUTF8Str(tempData);

        return responseStr;
    }
}
