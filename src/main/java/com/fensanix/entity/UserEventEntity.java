package com.fensanix.entity;

import com.fensanix.db.UserEventInfo;
import com.fensanix.manager.TimeFormatter;

/**
 * Upload view of a UserEventInfo row, a custom event or one of its parameters.
 */
public class UserEventEntity {

    private String deviceId;
    private String userId;
    private String appKey;
    private String channel;
    private String appVersion;
    private String packageName;
    private String eventName;
    private String timestamp;
    private String pageClass;
    private String libVersion;
    /**
     * eventId, parentEventId and the paramKey/paramValue pair are copied as stored. This class
     * does not link a parameter row to its event.
     */
    private String eventId;
    private String parentEventId;
    private String paramKey;
    private String paramValue;

    /**
     * Copies the fields of the stored row; only timestamp is converted, through TimeFormatter, the
     * rest pass through unchanged.
     */
    public UserEventEntity(UserEventInfo userEvent) {
        deviceId = userEvent.getDeviceId();
        userId = userEvent.getUserId();
        appKey = userEvent.getAppKey();
        channel = userEvent.getChannel();
        appVersion = userEvent.getAppVersion();
        packageName = userEvent.getPackageName();
        eventName = userEvent.getEventName();
        // timestamp is the only time field and goes through the same formatter as the other upload
        // views.
        timestamp = TimeFormatter.formatTimestamp(userEvent.getTimestamp());
        pageClass = userEvent.getPageClass();
        libVersion = userEvent.getLibVersion();
        eventId = userEvent.getEventId();
        parentEventId = userEvent.getParentEventId();
        paramKey = userEvent.getParamKey();
        paramValue = userEvent.getParamValue();
    }
}
