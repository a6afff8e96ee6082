/*
 * Posts a reply to an existing feedback entry, identified by feedbackId, together with the reply
 * text and account name, and returns the server's answer as a UTF-8 string.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * <p>
 * Title:FeedBackReply
 * </p>
 * <p>
 * Description: 反馈回复请求报文封装
 * </p>
 * 
 */
public class FeedBackReply extends DataPackage
{
    /**
     * account标签
     */
    private static final String ACOUNT_TAG = "account";

    private static final String FEEDBACKID = "feedbackId";

    private static final String CONTENT_TAG = "content";

    private static final long serialVersionUID = 1L;

    /**
     * uName字段
     */
    private String uName;

    /**
     * feedbackId字段
     */
    private String feedbackId;

    /**
     * 发送内容字段
     */
    private String content;

    /**
     * Argument order is content, uName, feedbackId. All three are Strings, so a misordered call
     * compiles and sends the values under the wrong keys.
     */
    public FeedBackReply(int requestID, String content, String uName,
            String feedbackId)
    {
        this.requestID = requestID;
        this.content = content;
        this.uName = uName;
        this.feedbackId = feedbackId;
    }

    @Override
    public int headerSize()
    {
        return HEADER_EMPTY;
    }

    @Override
    public String getRequestMethod()
    {
        return REQUEST_POST;// 指定请求方式为POST
    }

    @Override
    public String getRequestData()
    {
        StringBuffer param = new StringBuffer();
        try
        {
            // Example: feedbackId "15", content "thanks!" and uName "abc" give
            // "feedbackId=15&content=thanks%21&account=abc". feedbackId is appended unencoded,
            // while content and account are URL-encoded. A null content or uName throws
            // NullPointerException, which this method does not catch.
            param.append(FEEDBACKID).append(NAME_VALUE_SEPARATOR)
                    .append(feedbackId).append(PARAMETER_SEPARATOR)
                    .append(CONTENT_TAG).append(NAME_VALUE_SEPARATOR)
                    .append(URLEncoder.encode(content, "UTF-8"))
                    .append(PARAMETER_SEPARATOR).append(ACOUNT_TAG)
                    .append(NAME_VALUE_SEPARATOR)
                    .append(URLEncoder.encode(uName, "UTF-8"));

        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is always supported, so this branch does not run in practice.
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
