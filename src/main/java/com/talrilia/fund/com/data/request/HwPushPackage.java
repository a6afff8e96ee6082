/*
 * Builds the GET query that registers a device for push messages. It sends a fixed task and app
 * name, the app version, device id, device name, model and OS release, the caller's push token and
 * three push preference values, and a fixed client id. Getters and setters let a caller change
 * those four caller values on an existing object before the query is built. The reply is returned
 * as a UTF-8 string.
 */
package com.talrilia.fund.com.data.request;

import android.os.Build;

import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.util.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * <p>
 * Title:HwPushPackage DeviceToken, pushbadge，pushalert，pushsound
 * </p>
 * <p>
 * Description:华为推送注册请求数据报
 * </p>
 * **/
public class HwPushPackage extends DataPackage
{
    /**
     * TAG_DEVICETOKEN Field
     * 
     * @Type String
     */
    private static final String TAG_DEVICETOKEN = "devicetoken";
    /**
     * TAG_PUSHBADGE Field
     * 
     * @Type String
     */
    private static final String TAG_PUSHBADGE = "pushbadge";
    /**
     * TAG_PUSHALERT Field
     * 
     * @Type String
     */
    private static final String TAG_PUSHALERT = "pushalert";
    /**
     * TAG_PUSHSOUND Field
     * 
     * @Type String
     */
    private static final String TAG_PUSHSOUND = "pushsound";

    /**
     * devicetoken Field
     * 
     * @Type String
     */
    private String devicetoken;

    /**
     * pushbadge Field
     * 
     * @Type String
     */
    private String pushbadge;

    /**
     * pushalert Field
     * 
     * @Type String
     */
    private String pushalert;

    /**
     * pushsound Field
     * 
     * @Type String
     */
    private String pushsound;

    public HwPushPackage(int requestID, String devicetoken, String pushbadge,
            String pushalert, String pushsound)
    {
        // The four push values are Strings passed in the order token, badge, alert, sound. They
        // are stored as given and not checked for null.
        this.requestID = requestID;
        this.devicetoken = devicetoken;
        this.pushbadge = pushbadge;
        this.pushalert = pushalert;
        this.pushsound = pushsound;
    }

    @Override
    public int headerSize()
    {
        return HEADER_EMPTY;
    }

    @Override
    public String getRequestMethod()
    {
        return REQUEST_GET;
    }

    /**
     * 拼接推送注册的GET参数串
     */
    public String getRequestData()
    {
        StringBuffer param = new StringBuffer();
        try
        {

            // Only the app name is URL-encoded, because it contains non-ASCII characters. Every
            // other value, including devicetoken and the Utility fields, is appended unencoded,
            // and a null one appears as the text "null". The body begins with
            // "task=register&appname=" followed by the encoded name, then "&appversion=".
            param.append("task").append(NAME_VALUE_SEPARATOR)
                    .append("register").append(PARAMETER_SEPARATOR)
                    .append("appname").append(NAME_VALUE_SEPARATOR)
                    .append(URLEncoder.encode("和讯基金", "UTF-8"))
                    .append(PARAMETER_SEPARATOR).append("appversion")
                    .append(NAME_VALUE_SEPARATOR).append(Utility.VERSIONNAME)
                    .append(PARAMETER_SEPARATOR).append("deviceuid")
                    .append(NAME_VALUE_SEPARATOR).append(Utility.DEVICEID)
                    .append(PARAMETER_SEPARATOR).append("devicetoken")
                    .append(NAME_VALUE_SEPARATOR).append(devicetoken)
                    .append(PARAMETER_SEPARATOR).append("devicename")
                    .append(NAME_VALUE_SEPARATOR).append(Utility.DEVICE)
                    .append(PARAMETER_SEPARATOR).append("devicemodel")
                    .append(NAME_VALUE_SEPARATOR).append(Utility.OS)
                    .append(PARAMETER_SEPARATOR).append("deviceversion")
                    .append(NAME_VALUE_SEPARATOR).append(Build.VERSION.RELEASE)
                    .append(PARAMETER_SEPARATOR).append("pushbadge")
                    .append(NAME_VALUE_SEPARATOR).append(pushbadge)
                    .append(PARAMETER_SEPARATOR).append("pushalert")
                    .append(NAME_VALUE_SEPARATOR).append(pushalert)
                    .append(PARAMETER_SEPARATOR).append("pushsound")
                    .append(NAME_VALUE_SEPARATOR).append(pushsound)
                    .append(PARAMETER_SEPARATOR).append("clientid")
                    // 推送客户端id
                    .append(NAME_VALUE_SEPARATOR).append("1002")
                    .append(PARAMETER_SEPARATOR);

        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is always supported, so this branch does not run in practice; if it did, the
            // partly built query would be returned.
            e.printStackTrace();
        }
        // The query ends with a separator after "clientid=1002". trim removes only whitespace, so
        // that trailing & is kept and sent.
        return param.toString().trim();
    }

    /**
     * 获取devicetoken
     * 
     * @Return String
     */
    public String getDevicetoken()
    {
        return devicetoken;
    }

    /**
     * 设置devicetoken
     * 
     * @param devicetoken
     */
    public void setDevicetoken(String devicetoken)
    {
        // The new token is used the next time getRequestData builds the query.
        this.devicetoken = devicetoken;
    }

    /**
     * 获取pushbadge
     * 
     * @Return String
     */
    public String getPushbadge()
    {
        return pushbadge;
    }

    /**
     * 设置pushbadge
     * 
     * @param pushbadge
     */
    public void setPushbadge(String pushbadge)
    {
        this.pushbadge = pushbadge;
    }

    /**
     * 获取pushalert
     * 
     * @Return String
     */
    public String getPushalert()
    {
        return pushalert;
    }

    /**
     * 设置pushalert
     * 
     * @param pushalert
     */
    public void setPushalert(String pushalert)
    {
        this.pushalert = pushalert;
    }

    /**
     * 获取pushsound
     * 
     * @Return String
     */
    public String getPushsound()
    {
        return pushsound;
    }

    /**
     * 设置pushsound
     * 
     * @param pushsound
     */
    public void setPushsound(String pushsound)
    {
        this.pushsound = pushsound;
    }

    // 数据解析
    @Override
    public Object getData() throws Exception
    {
        // Returns the registration reply exactly as decoded from the bytes stored through
        // setTempData.
        String responseStr = CommonUtils.toUTF8Str(tempData);

        return responseStr;
    }
}
