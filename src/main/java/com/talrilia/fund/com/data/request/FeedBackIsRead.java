/*
 * Builds a GET query asking whether feedback has been read for a given user id and account name,
 * and returns the reply as a UTF-8 string without parsing it.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * <p>
 * Title:FeedBackIsRead
 * </p>
 * <p>
 * Description: 反馈是否已读请求报文封装
 * </p>
 * 
 */
public class FeedBackIsRead extends DataPackage
{

    /**
     * uid标签
     */
    private static final String UID_TAG = "uid";

    /**
     * account标签
     */
    private static final String ACOUNT_TAG = "account";

    private static final long serialVersionUID = 1L;

    /**
     * uid字段
     */
    private String uid;

    /**
     * uName字段
     */
    private String uName;

    public FeedBackIsRead(int requestID, String uid, String uName)
    {
        this.requestID = requestID;
        this.uid = uid;
        this.uName = uName;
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
        try
        {
            // Example: uid "42" and account name "a b" give "action=getIsRead&uid=42&account=a+b".
            // Only the account is URL-encoded; uid is appended as given. A null uName makes
            // URLEncoder.encode throw NullPointerException, which this catch does not handle.
            param.append("action=getIsRead").append(PARAMETER_SEPARATOR)
                    .append(UID_TAG).append(NAME_VALUE_SEPARATOR).append(uid)
                    .append(PARAMETER_SEPARATOR).append(ACOUNT_TAG)
                    .append(NAME_VALUE_SEPARATOR)
                    .append(URLEncoder.encode(uName, "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is always supported by the platform, so this branch does not run in practice;
            // if it did, the partly built string would still be returned.
            e.printStackTrace();
        }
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
