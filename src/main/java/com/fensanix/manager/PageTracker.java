/*
 * Keeps one database row per page visit and fills it in while the visit lasts. trackActivity with
 * status 1 opens a row under a fresh visit id. trackPageName and trackUrl write into that same
 * object and save it again. Any other status reloads the row by its id, stamps the end time and
 * hands the row to UploadManager. trackPageName and trackUrl use the current row, so they must
 * follow a status-1 call.
 */
package com.fensanix.manager;

import android.app.Activity;
import android.content.Context;

import com.fensanix.db.UserActionInfo;

import java.net.URI;
import java.util.UUID;

public final class PageTracker {
    private UploadManager uploader;
    private Context context;
    private String appKey, deviceId, version, sessionId, userAgent;

    private String pageSessionId;

    private StringBuffer pageNameBuffer;
    private StringBuffer urlBuffer;
    private StringBuffer hostBuffer;
    private UserActionInfo pageEvent;

    public PageTracker(Context context, String appKey, String deviceId, String version, String sessionId, String userAgent) {

        // The context parameter is used here because this.context is assigned below.
        DatabaseManager.getInstance(context).clearUserActions();

        uploader = UploadManager.getInstance(context);
        this.context = context;
        this.appKey = appKey;
        this.deviceId = deviceId;
        this.version = version;
        this.sessionId = sessionId;
        this.userAgent = userAgent;
    }

    public final void trackActivity(Activity activity, int status) {

        String nowTime = System.currentTimeMillis() + "";

        if (status == 1) {
            // Each visit gets its own upper-case UUID. It is stored as the action id and is the
            // key used to find the row again when the visit ends.
            this.pageSessionId = UUID.randomUUID().toString().toUpperCase();

            // Clearing these lets the next trackPageName record a name again. Because hostBuffer
            // becomes null, the next trackUrl also recreates urlBuffer, so the URL list starts
            // over for each visit.
            pageNameBuffer = null;
            hostBuffer = null;

            pageEvent = new UserActionInfo();
            String userId = UserSession.getInstance().getUserId();
            pageEvent.setSessionId(sessionId);
            pageEvent.setUserId(userId);
            pageEvent.setDeviceId(deviceId);
            pageEvent.setAppKey(appKey);
            pageEvent.setAppVersion(version);
            pageEvent.setCarrier("2.0");

            pageEvent.setActionType(NetworkUtils.getIpAddress());
            pageEvent.setActionName("80");
            pageEvent.setCity(context.getPackageName());
            pageEvent.setProvince(activity.getClass().getSimpleName());
            pageEvent.setPageName("");
            pageEvent.setReferrer("");
            pageEvent.setChannel("");
            pageEvent.setOsVersion(userAgent);
            pageEvent.setStartTime(nowTime);
            pageEvent.setEndTime("");
            pageEvent.setDuration(1);
            pageEvent.setLatitude(0D);
            pageEvent.setLongitude(0D);
            pageEvent.setNetwork(nowTime);
            pageEvent.setActionId(pageSessionId);

            DatabaseManager.getInstance(context).saveUserAction(pageEvent);
        } else {
            // If no row with the current visit id is found, nothing is uploaded for this visit.
            String actionId = this.pageSessionId;
            pageEvent = DatabaseManager.getInstance(context).findUserActionBySession(actionId);

            if (pageEvent != null) {
                long startTime = Long.valueOf(pageEvent.getStartTime());
                long endTime = System.currentTimeMillis();

                // Example: a start time of 10000 and an end time of 10400 give 400 ms. That is
                // under the 1000 ms limit, so the duration becomes 2. At 1000 ms or more the
                // duration keeps its stored value.
                if ((endTime - startTime) < 1000) {
                    pageEvent.setDuration(2);
                }

                pageEvent.setUserId(UserSession.getInstance().getUserId());
                pageEvent.setEndTime(String.valueOf(endTime));
                pageEvent.setNetwork(nowTime);
                uploader.uploadUserAction(pageEvent);
            }
        }
    }

    /**
     * Only the first name after a visit opens is kept, in the referrer field. Later calls find a
     * non-empty buffer and do nothing until the next status-1 call.
     */
    public final void trackPageName(String pageName) {
        if (pageNameBuffer == null) {
            pageNameBuffer = new StringBuffer();
        }
        if (pageNameBuffer.length() == 0) {
            pageNameBuffer.append(pageName);
            pageEvent.setReferrer(pageNameBuffer.toString());
            DatabaseManager.getInstance(context).saveUserAction(pageEvent);
        }
    }

    /**
     * Appends the URL and its host to comma-separated lists on the current row, then saves the
     * row. For example, URLs with hosts h1 and h2 give a page name of "h1,h2". A third URL with no
     * readable host makes it "h1,h2,".
     */
    public final void trackUrl(String url) {
        if (urlBuffer == null || hostBuffer == null) {
            urlBuffer = new StringBuffer();
            hostBuffer = new StringBuffer();
        }

        if (urlBuffer.length() == 0) {
            urlBuffer.append(url);
            // A host that cannot be read from the URL is recorded as empty.
            hostBuffer.append(hostOf(url));
        } else {
            urlBuffer.append(",").append(url);
            hostBuffer.append(",").append(hostOf(url));
        }
        pageEvent.setChannel(urlBuffer.toString());
        pageEvent.setPageName(hostBuffer.toString());
        DatabaseManager.getInstance(context).saveUserAction(pageEvent);
    }

    /**
     * URI.create reports bad syntax as IllegalArgumentException, and getHost returns null for URIs
     * that have no host.
     */
    private static String hostOf(String url) {
        try {
            String host = URI.create(url).getHost();
            return host == null ? "" : host;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
