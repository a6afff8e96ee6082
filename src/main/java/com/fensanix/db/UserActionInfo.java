/*
 * Records one user action, with session, user, device and app identity, page and referrer, timing,
 * location and network fields. DatabaseManager stores it with insertOrReplace, finds one by
 * actionId through findUserActionBySession, and loadPendingUserActions picks the rows whose
 * startTime and endTime are both non-empty. The class only holds values: nothing here checks them
 * or keeps duration in step with the two times.
 */
package com.fensanix.db;

public class UserActionInfo {

    /**
     * The DatabaseManager lookup named after sessions does not read this field; that query matches
     * actionId.
     */
    private String sessionId;

    private String userId;

    private String deviceId;

    private String appKey;

    private String appVersion;

    private String actionType;

    private String actionName;

    private String pageName;

    private String referrer;

    private String channel;

    private String osVersion;

    /**
     * Together with endTime, this decides whether DatabaseManager.loadPendingUserActions returns
     * the row. Both must be non-empty. A null also fails the SQL "not equal to empty" test, so it
     * counts the same as "".
     */
    private String startTime;

    private String endTime;

    /**
     * This is boxed, like latitude and longitude, so an unknown value can stay null instead of
     * falling back to zero.
     */
    private Integer duration;

    /**
     * A null coordinate is stored as null and is not turned into 0.0.
     */
    private Double latitude;

    private Double longitude;

    private String province;

    private String city;

    private String network;

    private String carrier;

    /**
     * DatabaseManager.findUserActionBySession compares its sessionId argument with this field. It
     * expects at most one row per value, because it reads the result with unique().
     */
    private String actionId;

    /**
     * Assigns all 21 fields in the listed order. The no-argument constructor below leaves every
     * field null for setter-based filling.
     */
    public UserActionInfo(String sessionId, String userId, String deviceId,
                          String appKey, String appVersion, String actionType, String actionName,
                          String pageName, String referrer, String channel, String osVersion,
                          String startTime, String endTime, Integer duration, Double latitude,
                          Double longitude, String province, String city, String network,
                          String carrier, String actionId) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.actionType = actionType;
        this.actionName = actionName;
        this.pageName = pageName;
        this.referrer = referrer;
        this.channel = channel;
        this.osVersion = osVersion;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.network = network;
        this.carrier = carrier;
        this.actionId = actionId;
    }

    public UserActionInfo() {
    }

public final String getSessionId() {
    return sessionId;
}

public final void setSessionId(String sessionId) {
    this.sessionId = sessionId;
}

public final String getUserId() {
    return userId;
}

public final void setUserId(String userId) {
    this.userId = userId;
}

public final String getDeviceId() {
    return deviceId;
}

public final void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
}

public final String getAppKey() {
    return appKey;
}

public final void setAppKey(String appKey) {
    this.appKey = appKey;
}

public final String getAppVersion() {
    return appVersion;
}

public final void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
}

public final String getActionType() {
    return actionType;
}

public final void setActionType(String actionType) {
    this.actionType = actionType;
}

public final String getActionName() {
    return actionName;
}

public final void setActionName(String actionName) {
    this.actionName = actionName;
}

public final String getPageName() {
    return pageName;
}

public final void setPageName(String pageName) {
    this.pageName = pageName;
}

public final String getReferrer() {
    return referrer;
}

public final void setReferrer(String referrer) {
    this.referrer = referrer;
}

public final String getChannel() {
    return channel;
}

public final void setChannel(String channel) {
    this.channel = channel;
}

public final String getOsVersion() {
    return osVersion;
}

public final void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
}

public final String getStartTime() {
    return startTime;
}

public final void setStartTime(String startTime) {
    this.startTime = startTime;
}

public final String getEndTime() {
    return endTime;
}

public final void setEndTime(String endTime) {
    this.endTime = endTime;
}

public final Integer getDuration() {
    return duration;
}

public final void setDuration(Integer duration) {
    this.duration = duration;
}

public final Double getLatitude() {
    return latitude;
}

public final void setLatitude(Double latitude) {
    this.latitude = latitude;
}

public final Double getLongitude() {
    return longitude;
}

public final void setLongitude(Double longitude) {
    this.longitude = longitude;
}

public final String getProvince() {
    return province;
}

public final void setProvince(String province) {
    this.province = province;
}

public final String getCity() {
    return city;
}

public final void setCity(String city) {
    this.city = city;
}

public final String getNetwork() {
    return network;
}

public final void setNetwork(String network) {
    this.network = network;
}

public final String getCarrier() {
    return carrier;
}

public final void setCarrier(String carrier) {
    this.carrier = carrier;
}

public final String getActionId() {
    return actionId;
}

public final void setActionId(String actionId) {
    this.actionId = actionId;
}


}
