/*
 * Entry point of the library. init builds one instance per process, and only when the current
 * process name equals the package name; any other process gets null and nothing is set up. The
 * constructor starts UserSession, reads the device id and version name, opens DatabaseManager,
 * then creates DeviceManager, which syncs the device snapshot, and AnalyticsManager. Every
 * callback except onEvent forwards to UserSession or the static AnalyticsManager inside a try
 * block, so a call made before init does nothing. onEvent has no try block, so its exceptions
 * reach the caller.
 */
package com.fensanix.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.HashMap;

public class FensaNix {

	private static FensaNix instance;
	private String deviceId;

	private String appVersion;
	private Context context;
	/**
	 * Static and shared by every static callback; it stays null until an init call succeeds.
	 */
	private static AnalyticsManager statusManager;
	private static DeviceManager deviceManager;
	/**
	 * Copied into every device snapshot and event row as the library version.
	 */
	public static final String libVersion = "2.0";
	private FensaNix(Context context, String appKey, String channelKey) {

		UserSession.init(context);
		// deviceId and appVersion must be computed here, before the managers below are built,
		// because both managers take them as constructor arguments.
		deviceId = getDeviceId(context);
		appVersion = getAppVersion(context);

		DatabaseManager.getInstance(context);
		deviceManager = new DeviceManager(context, appKey, channelKey,
				deviceId, appVersion);
		statusManager = new AnalyticsManager(context, appKey, deviceId,
				appVersion);
	}
	
	

	public static FensaNix init(Context context, String appKey) {
		// Only this overload swaps an Activity for its application context, so the singleton does
		// not keep the activity. The channel-key overload keeps whatever context it is given.
		if (context instanceof Activity) {
			context = context.getApplicationContext();
		}
		if (instance == null) {
			// A call from any other process returns null without creating an instance.
			if (getCurProcessName(context).equals(context.getPackageName())) {
				synchronized (FensaNix.class) {
					if (instance == null) {
						// An empty channelKey makes DeviceManager read the UMENG_CHANNEL meta-data
						// entry instead.
						instance = new FensaNix(context, appKey, "");
					}
				}
			}
		}
		return instance;
	}

	public static FensaNix init(Context context, String appKey,
			String channelKey) {
		if (instance == null) {
			if (getCurProcessName(context).equals(context.getPackageName())) {
				synchronized (FensaNix.class) {
					if (instance == null) {
						instance = new FensaNix(context, appKey,
								channelKey);
					}
				}
			}
		}
		return instance;
	}
	/**
	 * 登录
	 */
	public static void loginComplete(String userId) {
		try {
			UserSession.getInstance().login(userId);
		} catch (Exception e) {}
	}
	/**
	 * 登出
	 */
	public static void logoutComplete() {
		try {
			UserSession.getInstance().logout();
		} catch (Exception ignored) {}
	}
	/**
	 * 进入方法onResume()中运行
	 */
	public static void onResume(Activity activity) {
		try {
			statusManager.onPageStart(activity);
		} catch (Exception e) {}
	}
	/**
	 * 进入方法onPause()中运行
	 */
	public static void onPause(Activity activity) {

		try {
			statusManager.onPageEnd(activity);
		} catch (Exception e) {}
	}
	@Deprecated
	public static void setURL(String url) {
		try {
			statusManager.trackPage(url);
		} catch (Exception e) {}
	}

	/**
	 * Web请求路径
	 */
	public static void setWebURL(String url) {
		try {
			statusManager.trackPage(url);
		} catch (Exception e) {}
	}

	/**
	 * Api请求路径
	 */
	public static void setApiURL(String url) {
		try {
			statusManager.trackUrl(url);
		} catch (Exception e) {}
	}

	/**
	 * 添加事件，没有参数Map
	 */
	public static void onEvent(Activity activity, String eventName) {
		onEvent(activity, eventName, null);
	}
	/**
	 * 添加事件，有参数Map
	 */
	public static void onEvent(Activity activity, String eventName,
			HashMap<String, String> params) {
		statusManager.trackEvent(activity, eventName, params);
	}
	/**
	 * Finds this process by matching its pid among the running app processes; returns null when no
	 * entry matches.
	 */
	private static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}
	private String getDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A null id becomes "", while any exception, such as a missing phone-state permission,
			// returns "0" instead. The two fallback values therefore differ.
			String id = tm.getDeviceId();
			if (id == null) {
				id = "";
			}
			return id;
		} catch (Exception e) {
			return "0";
		}
	}

	private String getAppVersion(Context context) {
		String appVersion = "";
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			// String.valueOf turns a null versionName into the text "null", not "". A failed
			// package lookup leaves the result as "".
			appVersion = String.valueOf(packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appVersion;
	}
}
