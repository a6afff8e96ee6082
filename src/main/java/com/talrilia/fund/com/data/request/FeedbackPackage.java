package com.talrilia.fund.com.data.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.util.Utility;

/**
 * <p>
 * Title:FeedbackPackage
 * </p>
 * <p>
 * Description: 意见反馈内容
 * </p>
 * 
 */
public class FeedbackPackage extends DataPackage
{

    /**
     * 发送内容
     */
    private static final String CONTENT_TAG = "content";
    /**
     * 设备id
     */
    private static final String DEVICEID_TAG = "deviceId";
    /**
     * 产品id
     */
    private static final String PID_TAG = "pid";
    /**
     * email
     */
    private static final String EMAIL_TAG = "email";
    /**
     * 版本号
     */
    private static final String VERSION_TAG = "versionName";
    /**
     * device
     */
    private static final String DEVICE_TAG = "device";
    /**
     * os系统
     */
    private static final String OS_TAG = "os";

    /**
     * 发送内容字段
     */
    private String content;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 构造方法
     * 
     * @param requestID
     * @param content
     * @param email
     */
    public FeedbackPackage(int requestID, String content, String email)
    {
        // No serialVersionUID is declared here, so serialization uses a computed one that changes
        // whenever the class shape changes.
        this.requestID = requestID;
        this.content = content;
        this.email = email;
    }

    // 指定请求方式为POST
    @Override
    public String getRequestMethod()
    {
        // POST is used, so the string from getRequestData() is the body.
        return REQUEST_POST;
    }

    @Override
    public int headerSize()
    {
        return HEADER_EMPTY;
    }

    // 生成POST参数
    @Override
    public String getRequestData()
    {
        StringBuffer param = new StringBuffer();
        // The content is URL encoded; the other values are appended exactly as given. Here the os field takes
        // Utility.OS, whereas the other feedback requests send Build.VERSION.RELEASE. The product
        // id is sent under the key "pid".
        param.append(CONTENT_TAG).append(NAME_VALUE_SEPARATOR).append(encode(content))
                .append(PARAMETER_SEPARATOR).append(PID_TAG)
                .append(NAME_VALUE_SEPARATOR).append(Utility.PRODUCTID)
                .append(PARAMETER_SEPARATOR).append(VERSION_TAG)
                .append(NAME_VALUE_SEPARATOR).append(Utility.VERSIONNAME)
                .append(PARAMETER_SEPARATOR).append(DEVICE_TAG)
                .append(NAME_VALUE_SEPARATOR).append(Utility.DEVICE)
                .append(PARAMETER_SEPARATOR).append(DEVICEID_TAG)
                .append(NAME_VALUE_SEPARATOR).append(Utility.DEVICEID)
                .append(PARAMETER_SEPARATOR).append(OS_TAG)
                .append(NAME_VALUE_SEPARATOR).append(Utility.OS)
                .append(PARAMETER_SEPARATOR).append(EMAIL_TAG)
                .append(NAME_VALUE_SEPARATOR).append(email);

        return param.toString();
    }

    private static String encode(String value)
    {
        if (value == null)
        {
            return null;
        }
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return value;
        }
    }

    // 数据解析
    @Override
    public Object getData() throws Exception
    {

        // The reply is returned as a UTF-8 string.
        String responseStr = CommonUtils.toUTF8Str(tempData);
        return responseStr;
    }

}
