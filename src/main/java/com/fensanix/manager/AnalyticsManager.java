/*
 * Records one app session and routes page and event tracking for it. The constructor reads the
 * WebView user agent and creates an upper-case UUID session id, which both trackers and every
 * status record share. It then records state 1 at once, and that record is sent to the server. A
 * successful send records state 2 through SessionFlushListener, and onPageEnd records state 2
 * again. State 2 records stay in the local database until the next state 1 upload carries them.
 * UserSession.init must have run before construction, because recording a state reads the current
 * user from it.
 */
package com.fensanix.manager;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fensanix.db.AppStatusInfo;

import java.util.HashMap;
import java.util.UUID;

public final class AnalyticsManager {
    private UploadManager uploader;
    private Context context;
    private String appKey, deviceId, version, userAgent;

    private String sessionId;

    private AppStatusInfo cachedStatus;

    private PageTracker pageTracker;
    private EventTracker eventTracker;

    public AnalyticsManager(Context context, String appKey, String deviceId, String version) {

        uploader = UploadManager.getInstance(context);
        this.context = context;
        this.appKey = appKey;
        this.deviceId = deviceId;
        this.version = version;

        // Android only allows a WebView to be created on the main thread, so this constructor must
        // be called there. The view is used only to read the default user agent, and a null agent
        // is stored as an empty string.
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        String ua = settings.getUserAgentString();
        this.userAgent = (ua == null) ? "" : ua;

        // 初始化session id
        sessionId = UUID.randomUUID().toString().toUpperCase();
        pageTracker = new PageTracker(context, appKey, deviceId, version, sessionId, userAgent);
        eventTracker = new EventTracker(context, appKey, deviceId, version, sessionId, userAgent);
        recordSessionState(1);
    }

    /**
     * Builds a full status record from the session, the stored user, fixed SDK version "2.0" and
     * port "80", and the current time in milliseconds. State 1 goes to upload at once, and any
     * other state is stored locally by saveStatus.
     */
    void recordSessionState(int state) {
        if (state == 1) {
            AppStatusInfo status = new AppStatusInfo();
            String userId = UserSession.getInstance().getUserId();
            status.setSessionId(sessionId);
            status.setUserId(userId);
            status.setDeviceId(deviceId);
            status.setAppId(appKey);
            status.setAppVersion(version);
            status.setHxSdkVersion("2.0");
            status.setClientIp(NetworkUtils.getIpAddress());
            status.setClientPort("80");
            status.setAppStatus(state);
            status.setCreateTime("" + System.currentTimeMillis());
            status.setIsFirstStart(UserSession.getInstance().isFirstStart() ? 1 : 0);
            status.setIsFirstLogin(UserSession.getInstance().hasLoggedIn() ? 1 : 0);
            status.setLoginDate(UserSession.getInstance().getLoginDate());
            status.setUa(userAgent);
            status.setBundleId(context.getPackageName());

            saveStatus(status);
        } else {
            AppStatusInfo status = new AppStatusInfo();
            String userId = UserSession.getInstance().getUserId();
            status.setSessionId(sessionId);
            status.setUserId(userId);
            status.setDeviceId(deviceId);
            status.setAppId(appKey);
            status.setAppVersion(version);
            status.setHxSdkVersion("2.0");
            status.setClientIp(NetworkUtils.getIpAddress());
            status.setClientPort("80");
            status.setAppStatus(state);
            status.setCreateTime("" + System.currentTimeMillis());
            status.setIsFirstStart(UserSession.getInstance().isFirstStart() ? 1 : 0);
            status.setIsFirstLogin(UserSession.getInstance().hasLoggedIn() ? 1 : 0);
            status.setLoginDate(UserSession.getInstance().getLoginDate());
            status.setUa(userAgent);
            status.setBundleId(context.getPackageName());
            saveStatus(status);
        }
    }

    public final void trackPage(String pageName) {
        pageTracker.trackPageName(pageName);
    }

    public final void trackUrl(String url) {
        pageTracker.trackUrl(url);
    }

    public final void trackEvent(Activity activity, String eventType, HashMap<String, String> params) {
        eventTracker.trackEvent(activity, eventType, params);
    }

    /**
     * The lookup runs again while cachedStatus is null. The first non-1 record for a session is
     * therefore saved as a new row. Once a stored row for the session is found, the field keeps
     * it, and later records replace that row.
     */
    private void saveStatus(AppStatusInfo status) {
        if (status.getAppStatus() == 1) {
            uploader.uploadStatus(status, new SessionFlushListener(this));
        } else {
            if (cachedStatus == null) {
                cachedStatus = DatabaseManager.getInstance(context).findAppStatusBySession(status.getSessionId());
            }

            if (cachedStatus == null) {
                DatabaseManager.getInstance(context).saveAppStatus(status);
            } else {
                DatabaseManager.getInstance(context).replaceAppStatus(status);
            }
        }
    }

    public final void onPageStart(Activity activity) {
        pageTracker.trackActivity(activity, 1);
    }

    /**
     * Order matters here. The page record is closed and uploaded first, then the session is marked
     * state 2 locally, and then stored user events are sent.
     */
    public final void onPageEnd(Activity activity) {
        pageTracker.trackActivity(activity, 2);

        recordSessionState(2);
        uploader.uploadUserEvents();
    }

}
