/*
 * Turns one trackEvent call into UserEventInfo rows and stores them through DatabaseManager. For a
 * non-empty parameter map it writes a parent row plus one child row per entry, all sharing one
 * timestamp and linked by parentEventId, in a single insertInTx. For a null or empty map it writes
 * one row with empty parent and parameter fields. Creating the tracker also asks UploadManager to
 * upload events stored earlier. The constructor's identity fields are copied into every row.
 */
package com.fensanix.manager;

import android.app.Activity;
import android.content.Context;

import com.fensanix.db.UserEventInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public final class EventTracker {

    private Context context;
    private UploadManager uploader;

    private String appKey;

    private String channel;

    private String appVersion;

    private String deviceId;

    private String platform;

    /**
     * uploadUserEvents is called before any identity field is assigned, and this object passes it
     * no values.
     */
    public EventTracker(Context context, String channel, String appKey, String appVersion, String deviceId, String platform) {
        this.context = context;

        uploader = UploadManager.getInstance(this.context);
        uploader.uploadUserEvents();

        this.appKey = appKey;

        this.channel = channel;

        this.appVersion = appVersion;

        this.deviceId = deviceId;

        this.platform = platform;
    }

    public final void trackEvent(Activity pageContext, String eventName, HashMap<String, String> params) {
        // Taken once per call, so the parent and every child row carry the same timestamp.
        String timestamp = System.currentTimeMillis() + "";
        if (params != null && params.size() > 0) {
            ArrayList<UserEventInfo> list = new ArrayList<>();

            // The parent's id becomes the parentEventId of each child. For example, params {a=1,
            // b=2} produce three rows, the parent and two children pointing to it.
            String eventId = UUID.randomUUID().toString();
            UserEventInfo parentEvent = new UserEventInfo();
            // Read once per call, so all rows of the group share one user id even if the session's
            // user changes while the rows are built.
            String userId = UserSession.getInstance().getUserId();

            parentEvent.setDeviceId(this.deviceId);
            parentEvent.setUserId(userId);
            parentEvent.setAppKey(this.appKey);
            parentEvent.setChannel(this.channel);
            parentEvent.setAppVersion(this.appVersion);
            parentEvent.setLibVersion(FensaNix.libVersion);

            parentEvent.setPackageName(this.context.getPackageName());
            parentEvent.setEventName(eventName);
            // pageContext must be non-null; its simple class name labels the page on every row.
            parentEvent.setPageClass(pageContext.getClass().getSimpleName());

            parentEvent.setTimestamp(timestamp);
            parentEvent.setEventId(eventId);
            parentEvent.setParentEventId("");
            parentEvent.setParamKey("");
            parentEvent.setParamValue("");
            list.add(parentEvent);

            // Child rows follow the HashMap's iteration order, which need not match the order in
            // which the caller put the entries.
            for (String key : params.keySet()) {
                String eventTempId = UUID.randomUUID().toString();
                UserEventInfo userEvent = new UserEventInfo();

                String value = params.get(key);

                userEvent.setDeviceId(this.deviceId);
                userEvent.setUserId(userId);
                userEvent.setAppKey(this.appKey);
                userEvent.setChannel(this.channel);
                userEvent.setAppVersion(this.appVersion);
                userEvent.setLibVersion(FensaNix.libVersion);

                userEvent.setPackageName(this.context.getPackageName());
                userEvent.setEventName(eventName);
                userEvent.setPageClass(pageContext.getClass().getSimpleName());

                userEvent.setTimestamp(timestamp);
                userEvent.setEventId(eventTempId);
                userEvent.setParentEventId(eventId);
                userEvent.setParamKey(key);
                userEvent.setParamValue(value);

                list.add(userEvent);
            }
            // The whole group goes in as one transaction.
            DatabaseManager.getInstance(context).saveUserEvents(list);
        } else {
            // Reached when params is null or empty; one row is built with the same identity fields
            // but no parameter data.
            String eventId = UUID.randomUUID().toString();
            UserEventInfo userEvent = new UserEventInfo();
            String userId = UserSession.getInstance().getUserId();

            userEvent.setDeviceId(this.deviceId);
            userEvent.setUserId(userId);
            userEvent.setAppKey(this.appKey);
            userEvent.setChannel(this.channel);
            userEvent.setAppVersion(this.appVersion);
            userEvent.setLibVersion(FensaNix.libVersion);

            userEvent.setPackageName(this.context.getPackageName());
            userEvent.setEventName(eventName);
            userEvent.setPageClass(pageContext.getClass().getSimpleName());

            userEvent.setTimestamp(timestamp);
            userEvent.setEventId(eventId);
            userEvent.setParentEventId("");
            userEvent.setParamKey("");
            userEvent.setParamValue("");
            // A single row is saved with insertOrReplace rather than inside a transaction.
            DatabaseManager.getInstance(context).saveUserEvent(userEvent);
        }
    }
}
