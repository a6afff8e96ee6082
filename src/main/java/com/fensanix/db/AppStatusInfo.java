/*
 * Holds one app status record as a mutable bean of fifteen nullable fields: session, user and
 * device ids, app id and version, client address, status code, first-start and first-login flags,
 * dates, ua, bundleId and hxSdkVersion. AppStatusInfoDao builds it from a cursor row through the
 * full constructor or refills it through the setters, and reads it back through the getters when
 * binding a statement. Every field is a reference type, so a missing value stays null here and
 * maps to SQL NULL in the table.
 */
package com.fensanix.db;

/**
 * app状态实体
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class AppStatusInfo {
    private String sessionId; // 会话ID
    private String userId; // 用户Id
    private String deviceId; // 设备ID
    // Bound as TEXT and read back with getString, like every String field here.
    private String appId;
    private String appVersion; //APP版本号
    private String clientIp;
    // Kept as a String rather than a number, so it is stored in a TEXT column and no range check
    // is applied.
    private String clientPort;
    // Integer rather than int, so an unset status can be null; the DAO stores it in an INTEGER
    // column and skips binding when it is null.
    private Integer appStatus;
    // A plain string in whatever format the caller supplies; nothing here parses or validates it.
    private String createTime;//创建时间
    // Integer, so null is allowed and is kept distinct from any numeric flag value when it passes
    // through the database.
    private Integer isFirstStart; // app首次启动
    private Integer isFirstLogin; // 用户首次登陆
    private String loginDate; // 用户登陆日期
    private String ua; // 用户客户端信息
    private String bundleId;
    // Last of the fifteen columns, position 14 in the DAO's column order.
    private String hxSdkVersion;

    // Leaves every field null; saving such an object through the DAO binds nothing and yields a
    // row of all NULLs.
    public AppStatusInfo() {
    }

    // Parameter order is the table's column order, because AppStatusInfoDao.readEntity passes
    // cursor columns offset through offset + 14 positionally. Swapping two String parameters would
    // compile and silently put values in the wrong fields.
    public AppStatusInfo(String sessionId, String userId, String deviceId, String appId, String appVersion,
                         String clientIp, String clientPort, Integer appStatus, String createTime, Integer isFirstStart,
                         Integer isFirstLogin, String loginDate, String ua, String bundleId, String hxSdkVersion) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.appId = appId;
        this.appVersion = appVersion;
        this.clientIp = clientIp;
        this.clientPort = clientPort;
        this.appStatus = appStatus;
        this.createTime = createTime;
        this.isFirstStart = isFirstStart;
        this.isFirstLogin = isFirstLogin;
        this.loginDate = loginDate;
        this.ua = ua;
        this.bundleId = bundleId;
        this.hxSdkVersion = hxSdkVersion;
    }

    // Accessors are final so subclasses cannot change what the DAO reads in bindValues or writes
    // in readEntity.
    public final String getSessionId() {
        return sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final String getClientIp() {
        return this.clientIp;
    }

    public final void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public final String getClientPort() {
        return this.clientPort;
    }

    public final void setClientPort(String clientPort) {
        this.clientPort = clientPort;
    }

    public final Integer getAppStatus() {
        return this.appStatus;
    }

    public final void setAppStatus(Integer appStatus) {
        this.appStatus = appStatus;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final Integer getIsFirstStart() {
        return this.isFirstStart;
    }

    public final void setIsFirstStart(Integer isFirstStart) {
        this.isFirstStart = isFirstStart;
    }

    public final Integer getIsFirstLogin() {
        return this.isFirstLogin;
    }

    public final void setIsFirstLogin(Integer isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public final String getLoginDate() {
        return this.loginDate;
    }

    public final void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }

    public final String getUa() {
        return this.ua;
    }

    public final void setUa(String ua) {
        this.ua = ua;
    }

    public final String getBundleId() {
        return this.bundleId;
    }

    public final void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public final String getHxSdkVersion() {
        return hxSdkVersion;
    }

    public final void setHxSdkVersion(String hxSdkVersion) {
        this.hxSdkVersion = hxSdkVersion;
    }
}
