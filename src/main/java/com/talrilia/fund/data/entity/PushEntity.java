/*
 * Turns push notification text into a small value object. createIntance(message) parses a JSON
 * message whose "aps" entry holds the fields. createIntance(message, extras) keeps message as the
 * alert and reads the fields from the extras JSON, and both overloads tag the result MSG_NEWS.
 * paresCLH reads stock fields instead and sets the kind from a "mis" code. Each parser returns
 * null for empty or malformed input, or when its key field (nid, or mis for paresCLH) is empty,
 * and the private constructor means instances come only from these parsers.
 */
package com.talrilia.fund.data.entity;

import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.util.LogUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送实体类
 */

public class PushEntity implements Serializable {

    public static final int MSG_INVALID = -1;
    public static final int MSG_NEWS = 41;

    /**
     * paresCLH maps a "mis" code of 91 to MSG_CLH and 92 to MSG_CLH_JY.
     */
    public static final int MSG_CLH = 42;

    public static final int MSG_CLH_JY = 92;
    private static final long serialVersionUID = 1L;
    /**
     * Stays 0 when a parser stops before setting it.
     */
    private int msg; // 消息种类

    private String pid;
    private String alert;
    private String time;
    private String stockName;
    private String stockCode;
    private String innerCode;

    private PushEntity() {
    }

    /**
     * @return the msg
     */
    public int getMsg() {
        return msg;
    }

    /**
     * @param msg the msg to set
     */
    public void setMsg(int msg) {
        this.msg = msg;
    }

    /**
     * @return the pid
     */
    public String getPid() {
        return pid;
    }

    /**
     * @param pid the pid to set
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getTime() {
        return time;
    }

    /**
     * Returns the second part when splitting on single spaces yields exactly two parts, e.g. "day
     * 10:30" gives "10:30". Null or empty gives "", and any other split returns time unchanged.
     */
    public String getShowTime() {
        String result = "";
        if (time == null || "".equals(time)) {
            result = "";
        } else {
            String times[] = time.split(" ");
            if (times == null || times.length != 2) {
                result = time;
            } else {
                result = times[1];
            }
        }
        return result;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public static PushEntity createIntance(String message) {
        // No parsing is attempted when CommonUtils.isNull reports the message, and the result is
        // then null.
        PushEntity mPushEntity = CommonUtils.isNull(message) ? null : paresNews(message);
        return mPushEntity;
    }

    /**
     * @param message 推送的提示文字
     * @param extras 推送附带的JSON内容
     * @return 返回PushEntity对象
     */
    public static PushEntity createIntance(String message, String extras) {
        // Only extras is checked here; message is not parsed and becomes the alert as is.
        PushEntity mPushEntity = CommonUtils.isNull(extras) ? null : paresJGNews(message, extras);
        return mPushEntity;
    }

    private static PushEntity paresJGNews(String message, String extras) {
        PushEntity result = null;
        if (CommonUtils.isNull(extras)) {
            result = null;
        } else {
            JSONObject obj = null;
            try {
                obj = new JSONObject(extras);
            } catch (JSONException e1) {
                LogUtils.d("", "推送格式不对");
                return null;
            }

            result = new PushEntity();
            // getString throws JSONException on a missing key, and that exception is swallowed
            // below, so the partly filled entity is still returned. Without nid its pid stays
            // null, and without time only time is null.
            try {
                result.setMsg(MSG_NEWS);
                result.setAlert(message);
                String pid = obj.getString("nid");
                result.setPid(pid);
                if (pid == null || pid.equals("")) {
                    result = null;
                } else {
                    String time = obj.getString("time");
                    result.setTime(time);
                }

            } catch (JSONException e) {

            }
        }

        return result;
    }

    private static PushEntity paresNews(String message) {
        PushEntity result = null;
        if (CommonUtils.isNull(message)) {
            result = null;
        } else {
            JSONObject obj = null;
            try {
                obj = new JSONObject(message);
            } catch (JSONException e1) {
                LogUtils.d("", "推送格式不对");
                return null;
            }

            JSONObject obj1 = null;
            try {
                // The aps value is read as text and parsed as a second JSON object that holds nid,
                // alert and time.
                String tempJsonStr = obj.getString("aps");
                if (CommonUtils.isNull(tempJsonStr)) {
                    return null;
                }
                obj1 = new JSONObject(tempJsonStr);
            } catch (JSONException e1) {
                LogUtils.d("", "推送的内容格式不对");
                return null;

            }

            result = new PushEntity();
            try {
                result.setMsg(MSG_NEWS);
                String pid = obj1.getString("nid");
                result.setPid(pid);
                if (pid == null || pid.equals("")) {
                    result = null;
                } else {
                    // If alert or time is missing, the entity is returned with those fields null.
                    String alert = obj1.getString("alert");
                    result.setAlert(alert);
                    String time = obj1.getString("time");
                    result.setTime(time);
                }

            } catch (JSONException e) {

            }
        }

        return result;
    }

    private static PushEntity paresCLH(String message) {
        PushEntity result = null;
        if (CommonUtils.isNull(message)) {
            result = null;
        } else {
            JSONObject obj = null;
            try {
                obj = new JSONObject(message);
            } catch (JSONException e1) {
                LogUtils.d("", "推送格式不对");
                return null;
            }

            JSONObject obj1 = null;
            try {
                String tempJsonStr = obj.getString("aps");
                if (CommonUtils.isNull(tempJsonStr)) {
                    return null;
                }
                obj1 = new JSONObject(tempJsonStr);
            } catch (JSONException e1) {
                LogUtils.d("", "推送的内容格式不对");
                return null;

            }

            result = new PushEntity();
            try {
                // Keys are read in the order name, code, hid, alert, time, mis. A missing one ends
                // reading there, and the entity is returned with the later fields unset and msg at
                // 0.
                String stockName = obj1.getString("name");
                result.setStockName(stockName);
                String stockCode = obj1.getString("code");
                result.setStockCode(stockCode);
                String innerCode = obj1.getString("hid");
                result.setInnerCode(innerCode);
                String alert = obj1.getString("alert");
                result.setAlert(alert);
                String time = obj1.getString("time");
                String pushType = obj1.getString("mis");
                // An empty mis gives null, while any mis other than 91 or 92 keeps msg at 0 but
                // still sets time.
                if (pushType == null || pushType.equals("")) {
                    result = null;
                    return result;
                } else if (pushType.equals("91")) {
                    result.setMsg(MSG_CLH);
                } else if (pushType.equals("92")) {
                    result.setMsg(MSG_CLH_JY);
                }
                result.setTime(time);

            } catch (JSONException e) {

            }
        }

        return result;
    }

}
