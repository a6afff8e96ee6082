/*
 * Turns one stored UserActionInfo row into a flat object for upload. The constructor reads every
 * field from the row once, formats the two time values as strings and copies the rest as returned.
 * Only the constructor is declared, so the values are fixed once it returns.
 */
package com.fensanix.entity;

import com.fensanix.db.UserActionInfo;
import com.fensanix.manager.TimeFormatter;

/**
 * Upload view of a UserActionInfo row, one page visit.
 */
public class UserActionEntity {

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
     * Held as formatted text rather than in the row's own time type, so readers of this object
     * never see the raw value.
     */
    private String startTime;
    private String endTime;
    /**
     * Boxed types, so a null returned by the row is kept as null here instead of failing on
     * unboxing.
     */
    private Integer duration;
    private Double latitude;
    private Double longitude;
    private String province;
    private String city;
    private String network;
    private String carrier;
    private String actionId;

    /**
     * Copies the fields of the stored row; startTime and endTime are converted through
     * TimeFormatter, the rest pass through unchanged.
     */
    public UserActionEntity(UserActionInfo userAction) {
        // The row must not be null, since every getter is called on it directly.
        sessionId = userAction.getSessionId();
        userId = userAction.getUserId();
        deviceId = userAction.getDeviceId();
        appKey = userAction.getAppKey();
        appVersion = userAction.getAppVersion();
        actionType = userAction.getActionType();
        actionName = userAction.getActionName();
        pageName = userAction.getPageName();
        referrer = userAction.getReferrer();
        channel = userAction.getChannel();
        osVersion = userAction.getOsVersion();
        startTime = TimeFormatter.formatTimestamp(userAction.getStartTime());
        endTime = TimeFormatter.formatTimestamp(userAction.getEndTime());
        duration = userAction.getDuration();
        latitude = userAction.getLatitude();
        longitude = userAction.getLongitude();
        province = userAction.getProvince();
        city = userAction.getCity();
        network = userAction.getNetwork();
        carrier = userAction.getCarrier();
        actionId = userAction.getActionId();
    }
}
