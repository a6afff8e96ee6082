/*
 * Builds a GET query with a single parameter, s, that carries a code string, and returns the reply
 * as a UTF-8 string. The code can be replaced through setCodeStr before the query is built.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

/**
 * <p>
 * 基金数据请求数据报
 * </p>
 * 
 */
public class FundDataPackage extends DataPackage
{
    /** 代码标签 */
    private static final String CODESTR_TAG = "s";
    /** 代码字符串 */
    private String codeStr;

    /**
     * 构造函数
     * 
     * @param requestID
     * @param codeStr
     */
    public FundDataPackage(int requestID, String codeStr)
    {
        this.requestID = requestID;
        this.codeStr = codeStr;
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

        // Example: codeStr "abc,def" gives "s=abc,def". The value is not URL-encoded, a null
        // codeStr produces "s=null", and trim drops any whitespace at the end of codeStr.
        param.append(CODESTR_TAG).append(NAME_VALUE_SEPARATOR)
                .append(codeStr);

        return param.toString().trim();
    }

    // 数据解析
    @Override
    public Object getData() throws Exception
    {
        String responseStr = CommonUtils.toUTF8Str(tempData);

        return responseStr;
    }

    /**
     * Takes effect the next time getRequestData runs, because the query is rebuilt from this field
     * on each call.
     */
    public void setCodeStr(String codeStr)
    {
        this.codeStr = codeStr;
    }

    public String getCodeStr()
    {
        return codeStr;
    }
}
