/*
 * Helpers for QQ login and sharing. getLoginUrl builds the mobile OAuth authorize URL from fixed
 * settings and device details, and getParam turns those parameters into an encoded query string.
 * ready checks that the shared Tencent session is valid and has an open ID. The getContent
 * overloads strip HTML from news text and shorten it to a preview.
 */
package com.talrilia.fund.qqzone;

import android.os.Build;
import android.os.Bundle;

import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.util.Filter;
import com.talrilia.fund.util.LogUtils;
import com.tencent.tauth.Tencent;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Enumeration;

public class QQZoneUtils {
    private static String APP_ID = "YOUR_QQ_APP_ID";
    /**
     * The permissions requested at login, as one comma-separated value.
     */
    private static String SCOPE = "get_simple_userinfo,add_share";

    public static Tencent mTencent;
    public static String qqzone_name = "";
    private static String REDIRECT_URI = "auth://tauth.qq.com/";
    public static String QQZONEAPPID = "YOUR_QQ_APP_ID";

    public static String getLoginUrl() {

        Bundle paramBundle = new Bundle();
        paramBundle.putString("display", "mobile");
        // response_type=token asks the authorize endpoint to return an access token directly on
        // the redirect rather than an authorization code.
        paramBundle.putString("response_type", "token");
        paramBundle.putString("scope", SCOPE);
        paramBundle.putString("redirect_uri", REDIRECT_URI);
        paramBundle.putString("status_userip", GetIpAddress());// 获取当前设备的ip
        paramBundle.putString("status_os", Build.VERSION.RELEASE);// 获取当前设备的系统版本号
        paramBundle.putString("status_machine", Build.MODEL);// 获取当前设备的机器型号。
        paramBundle.putString("status_version", Build.VERSION.SDK);// 获取当前设备sdk的版本号
        paramBundle.putString("switch", "1");
        paramBundle.putString("sdkv", "1.4");
        paramBundle.putString("client_id", APP_ID);
        paramBundle.putString("sdkp", "a");

        String targetUrl = "https://openmobile.qq.com/oauth2.0/m_authorize?"
                + getParam(paramBundle);

        return targetUrl;
    }

    //将参数拼接为URL查询字符串
    public static String getParam(Bundle paramBundle) {
        String paramStr = "";
        if (paramBundle != null) {
            StringBuilder paramBuilder = new StringBuilder();
            boolean first = true;
            // Pairs come out in the order keySet iterates, and values that are neither String nor
            // String[] are skipped. The first flag keeps a leading "&" off the string, so {"a":"x
            // y"} gives "a=x+y".
            for (String key : paramBundle.keySet()) {
                Object obj = paramBundle.get(key);
                if (!(obj instanceof String) && !(obj instanceof String[])) {
                    continue;
                }
                if (obj instanceof String[]) {
                    if (first) {
                        first = false;
                    } else {
                        paramBuilder.append("&");
                    }

                    paramBuilder.append(URLEncoder.encode(key) + "=");
                    String[] paramValues = paramBundle.getStringArray(key);
                    for (int i = 0; i < paramValues.length; i++) {
                        if (i == 0) {
                            paramBuilder.append(URLEncoder
                                    .encode(paramValues[i]));
                        } else {
                            // Array elements are joined with encoded commas, so ["p","q"] under
                            // key k gives "k=p%2Cq".
                            paramBuilder.append(URLEncoder.encode("," + paramValues[i]));
                        }
                    }
                } else {
                    if (first) {
                        first = false;
                    } else {
                        paramBuilder.append("&");
                    }
                    paramBuilder.append(URLEncoder.encode(key) + "="
                            + URLEncoder.encode(paramBundle.getString(key)));
                }
            }

            paramStr = paramBuilder.toString();
        }
        return paramStr;
    }

    public static boolean ready() {
        // mTencent must be assigned before this call; ready is true only when the session is valid
        // and an open ID is known.
        boolean ready = mTencent.isSessionValid()
                && mTencent.getOpenId() != null;
        if (!ready)
            LogUtils.d("qqzone", "login and get openId first, please!");
        return ready;
    }


    public static String GetIpAddress() { //获取本机的IP地址
        String result="127.0.0.1";
        try {
            // Returns the first non-loopback address in interface enumeration order, which may be
            // IPv6. If there is none or the lookup throws, it returns 127.0.0.1.
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                System.out.println("DisplayName:" + intf.getDisplayName());
                System.out.println("Name:" + intf.getName());
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getContent(String newscontent){
        String content="";
        if (!CommonUtils.isNull(newscontent)) {
            newscontent=Filter.htmlFilter(newscontent);
            // Text longer than 75 characters keeps its first 74 plus "...", so a 100-character
            // body becomes 77 characters.
            if (newscontent.length()>75){
                content=Filter.WeiXinFilter(newscontent.substring(0,74))+"...";
            }else {
                content=Filter.WeiXinFilter(newscontent);
            }
        }
        return content;
    }

    public static String getContent(String newscontent,int length){
        String content="";
        if (!CommonUtils.isNull(newscontent)) {
            newscontent=Filter.htmlFilter(newscontent);
            // A length below 1 returns an empty string. Longer text keeps length-1 characters plus
            // "...", so with length 20 a 30-character body keeps 19 characters.
            if (length>=1) {
                if (newscontent.length() > length) {
                    content = Filter.WeiXinFilter(newscontent.substring(0, length - 1)) + "...";
                } else {
                    content = Filter.WeiXinFilter(newscontent);
                }
            }
        }
        return content;
    }
}
