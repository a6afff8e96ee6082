/*
 * Holds one row of a tracked event. EventTracker.trackEvent writes either a single row or a group.
 * A group has a parent row, whose parentEventId, paramKey and paramValue are empty, then one child
 * row per parameter: the child's parentEventId holds the parent's eventId, and its paramKey and
 * paramValue hold that parameter. All rows from one call share a timestamp. DatabaseManager saves
 * a single row with insertOrReplace and a group in one transaction.
 */
package com.fensanix.db;

public class UserEventInfo {

    private String deviceId;

    private String userId;

    private String appKey;

    private String channel;

    private String appVersion;

    private String packageName;

    private String eventName;

    /**
     * Holds milliseconds since the epoch as text. EventTracker gives the parent row and all its
     * child rows the same value.
     */
    private String timestamp;

    /**
     * Holds the simple class name of the activity that was passed to trackEvent.
     */
    private String pageClass;

    private String libVersion;

    /**
     * EventTracker generates a fresh random UUID string for each row, parent and child alike.
     */
    private String eventId;

    /**
     * This is empty for a standalone or parent row. In a parameter row it equals the parent's
     * eventId. That link is how a map such as {a=1, b=2} becomes three rows: the parent and two
     * children that point to it.
     */
    private String parentEventId;

    /**
     * This is empty except in parameter rows. There it holds one map key, and paramValue holds
     * that key's value, which can be null if the map stored null.
     */
    private String paramKey;

    private String paramValue;

    public UserEventInfo(String deviceId, String userId, String appKey,
                         String channel, String appVersion, String packageName,
                         String eventName, String timestamp, String pageClass,
                         String libVersion, String eventId, String parentEventId,
                         String paramKey, String paramValue) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.appKey = appKey;
        this.channel = channel;
        this.appVersion = appVersion;
        this.packageName = packageName;
        this.eventName = eventName;
        this.timestamp = timestamp;
        this.pageClass = pageClass;
        this.libVersion = libVersion;
        this.eventId = eventId;
        this.parentEventId = parentEventId;
        this.paramKey = paramKey;
        this.paramValue = paramValue;
    }

    public UserEventInfo() {
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final String getChannel() {
        return channel;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getEventName() {
        return eventName;
    }

    public final void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public final String getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public final String getPageClass() {
        return pageClass;
    }

    public final void setPageClass(String pageClass) {
        this.pageClass = pageClass;
    }

    public final String getLibVersion() {
        return libVersion;
    }

    public final void setLibVersion(String libVersion) {
        this.libVersion = libVersion;
    }

    public final String getEventId() {
        return eventId;
    }

    public final void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public final String getParentEventId() {
        return parentEventId;
    }

    public final void setParentEventId(String parentEventId) {
        this.parentEventId = parentEventId;
    }

    public final String getParamKey() {
        return paramKey;
    }

    public final void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public final String getParamValue() {
        return paramValue;
    }

    public final void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }


}
