/*
 * Builds the POST body for online feedback. It sends the same question, content, email, device,
 * version, network, channel and IP fields as the leave-message request, plus the user's uid and
 * account name. The area key is always sent with an empty value. The reply bytes are returned as a
 * UTF-8 string without parsing.
 */
package com.talrilia.fund.com.data.request;

import android.os.Build;

import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.util.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * <p>
 * Title:FeedBackOnlinePackge
 * </p>
 * <p>
 * Description: 在线反馈请求报文封装
 * </p>
 * 
 */
public class FeedBackOnlinePackge extends DataPackage
{
    /**
     * uid标签
     */
    private static final String UID_TAG = "uid";

    /**
     * account标签
     */
    private static final String ACOUNT_TAG = "account";
    /**
     * 问题类型标签
     */
    private static final String QUSETION_TAG = "questionType";

    /**
     * 发送内容标签
     */
    private static final String CONTENT_TAG = "content";
    /**
     * 设备id标签
     */
    private static final String DEVICEID_TAG = "deviceId";
    /**
     * 产品id标签
     */
    private static final String PRODUCTID_TAG = "productId";
    /**
     * email标签
     */
    private static final String EMAIL_TAG = "email";
    /**
     * 版本号标签
     */
    private static final String VERSIONNAME_TAG = "versionName";
    /**
     * device标签
     */
    private static final String DEVICE_TAG = "device";
    /**
     * os系统标签
     */
    private static final String OS_TAG = "os";
    /**
     * 网络类型标签
     */
    private static final String NETWORKTYPE_TAG = "networkType";
    /**
     * 渠道标签
     */
    private static final String CHANNEL_TAG = "channel";
    /**
     * 地区标签
     */
    private static final String AREA_TAG = "area";
    /**
     * ip标签
     */
    private static final String IP_TAG = "ip";

    private static final long serialVersionUID = 1L;

    /**
     * uid字段
     */
    private String uid;

    /**
     * uName字段
     */
    private String uName;

    /**
     * 问题类型字段
     */
    private String questionType;

    /**
     * 发送内容字段
     */
    private String content;

    /**
     * 邮箱
     */
    private String email;

    /**
     * Argument order is content, email, questionType, uid, uName. All five are Strings, so swapped
     * arguments compile and silently send values under the wrong keys.
     */
    public FeedBackOnlinePackge(int requestID, String content, String email,
            String questionType, String uid, String uName)
    {
        this.requestID = requestID;
        this.content = content;
        this.email = email;
        this.questionType = questionType;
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
        return REQUEST_POST;// 指定请求方式为POST
    }

    @Override
    public String getRequestData()
    {
        StringBuffer param = new StringBuffer();
        try
        {

            // questionType, content and uName are URL-encoded; uid, email and the Utility values
            // go in unencoded. A null in any of the three encoded values throws
            // NullPointerException, which the catch below does not handle. The area value is an
            // empty string, giving "&area=&ip=", so the key arrives with no value. Example:
            // questionType "2", content "ok", uid "7" and uName "x y" start the body with
            // "questionType=2&content=ok&uid=7&account=x+y&deviceId=".
            param.append(QUSETION_TAG).append(NAME_VALUE_SEPARATOR)
                    .append(URLEncoder.encode(questionType, "UTF-8"))
                    .append(PARAMETER_SEPARATOR).append(CONTENT_TAG)
                    .append(NAME_VALUE_SEPARATOR)
                    .append(URLEncoder.encode(content, "UTF-8"))
                    .append(PARAMETER_SEPARATOR).append(UID_TAG)
                    .append(NAME_VALUE_SEPARATOR).append(uid)
                    .append(PARAMETER_SEPARATOR).append(ACOUNT_TAG)
                    .append(NAME_VALUE_SEPARATOR)
                    .append(URLEncoder.encode(uName, "UTF-8"))
                    .append(PARAMETER_SEPARATOR).append(DEVICEID_TAG)
                    .append(NAME_VALUE_SEPARATOR).append(Utility.DEVICEID)
                    .append(PARAMETER_SEPARATOR).append(EMAIL_TAG)
                    .append(NAME_VALUE_SEPARATOR).append(email)
                    .append(PARAMETER_SEPARATOR).append(PRODUCTID_TAG)
                    .append(NAME_VALUE_SEPARATOR).append(Utility.PRODUCTID)
                    .append(PARAMETER_SEPARATOR).append(VERSIONNAME_TAG)
                    .append(NAME_VALUE_SEPARATOR).append(Utility.VERSIONNAME)
                    .append(PARAMETER_SEPARATOR).append(DEVICE_TAG)
                    .append(NAME_VALUE_SEPARATOR).append(Utility.DEVICE)
                    .append(PARAMETER_SEPARATOR).append(OS_TAG)
                    .append(NAME_VALUE_SEPARATOR).append(Build.VERSION.RELEASE)
                    .append(PARAMETER_SEPARATOR).append(NETWORKTYPE_TAG)
                    .append(NAME_VALUE_SEPARATOR).append(Utility.netWorkType)
                    .append(PARAMETER_SEPARATOR).append(CHANNEL_TAG)
                    .append(NAME_VALUE_SEPARATOR).append(Utility.CHANNEL)
                    .append(PARAMETER_SEPARATOR).append(AREA_TAG)
                    .append(NAME_VALUE_SEPARATOR).append("")
                    .append(PARAMETER_SEPARATOR).append(IP_TAG)
                    .append(NAME_VALUE_SEPARATOR).append(Utility.ip);

        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is always supported, so this does not run in practice; if it did, the partly
            // built body would still be returned.
            e.printStackTrace();
        }
        return param.toString();
    }

    // 数据解析
    @Override
    public Object getData() throws Exception
    {

        // Returns the reply exactly as decoded by CommonUtils.toUTF8Str from the bytes last stored
        // by setTempData.
        String responseStr = CommonUtils.toUTF8Str(tempData);
        return responseStr;
    }
}
