/*
 * Copies an AppStatusInfo row into an object whose fields use upper-case spellings such as APPId
 * and UA. Each value passes through unchanged except createTime, which goes through
 * TimeFormatter.formatTimestamp. The only constructor needs the source row, and a null argument
 * throws NullPointerException on the first getter call. After that, the setters change only this
 * copy's fields and never the source object.
 */
package com.fensanix.entity;

import com.fensanix.db.AppStatusInfo;
import com.fensanix.manager.TimeFormatter;

public class AppStatusEntity {

    private String sessionId;
    private String userId;
    private String deviceId;
    private String APPId;
    private String APPVersion;
    private String HXSDKVersion;
    private String clientIP;
    private String clientPort;
    /**
     * Holds whatever status value the source row had. DatabaseManager.findAppStatusBySession looks
     * up rows where this value is 2, but the value is copied here without any check.
     */
    private Integer APPStatus;
    /**
     * Holds the text produced by TimeFormatter, not the raw value stored in AppStatusInfo.
     */
    private String createTime;
    /**
     * This and isFirstLogin are boxed Integers copied as they are, so a null in the source stays
     * null here.
     */
    private Integer isFirstStart;
    private Integer isFirstLogin;
    private String loginDate;
    private String UA;
    private String bundleId;

    /**
     * Reads each getter of the source once. Field names and getter names differ in spelling:
     * getHxSdkVersion fills HXSDKVersion, getClientIp fills clientIP and getUa fills UA.
     */
    public AppStatusEntity(AppStatusInfo appStatus) {
        sessionId = appStatus.getSessionId();
        userId = appStatus.getUserId();
        deviceId = appStatus.getDeviceId();
        APPId = appStatus.getAppId();
        APPVersion = appStatus.getAppVersion();
        HXSDKVersion = appStatus.getHxSdkVersion();
        clientIP = appStatus.getClientIp();
        clientPort = appStatus.getClientPort();
        APPStatus = appStatus.getAppStatus();
        // This is the only converted field; the output format is whatever
        // TimeFormatter.formatTimestamp produces.
        createTime = TimeFormatter.formatTimestamp(appStatus.getCreateTime());
        isFirstStart = appStatus.getIsFirstStart();
        isFirstLogin = appStatus.getIsFirstLogin();
        loginDate = appStatus.getLoginDate();
        UA = appStatus.getUa();
        bundleId = appStatus.getBundleId();
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The accessors follow the upper-case field names. Any tool that reads getters therefore sees
     * the property as APPId, APPVersion, HXSDKVersion or UA rather than the source's camel-case
     * names.
     */
    public String getAPPId() {
        return APPId;
    }

    public void setAPPId(String APPId) {
        this.APPId = APPId;
    }

    public String getAPPVersion() {
        return APPVersion;
    }

    public void setAPPVersion(String APPVersion) {
        this.APPVersion = APPVersion;
    }

    public String getHXSDKVersion() {
        return HXSDKVersion;
    }

    public void setHXSDKVersion(String HXSDKVersion) {
        this.HXSDKVersion = HXSDKVersion;
    }

    public String getClientIP() {
        return clientIP;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public String getClientPort() {
        return clientPort;
    }

    public void setClientPort(String clientPort) {
        this.clientPort = clientPort;
    }

    public Integer getAPPStatus() {
        return APPStatus;
    }

    public void setAPPStatus(Integer APPStatus) {
        this.APPStatus = APPStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getIsFirstStart() {
        return isFirstStart;
    }

    public void setIsFirstStart(Integer isFirstStart) {
        this.isFirstStart = isFirstStart;
    }

    public Integer getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(Integer isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public String getLoginDate() {
        return loginDate;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }

    public String getUA() {
        return UA;
    }

    public void setUA(String UA) {
        this.UA = UA;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }
}
