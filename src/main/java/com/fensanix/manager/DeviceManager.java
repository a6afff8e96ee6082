/*
 * Does all its work in the constructor. It reads the stored user id from the USER_CONTEXT_KEY
 * preferences; gathers the channel, install time, screen size and build properties; stamps the
 * snapshot with the current time and uploaded=false; then calls syncDevice once. Each of the two
 * private readers falls back to "" when the package lookup fails, so a missing value still yields
 * a snapshot. The built DeviceInfo stays in this object after the constructor finishes.
 */
package com.fensanix.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Display;
import android.view.WindowManager;

import com.fensanix.db.DeviceInfo;

/**
 * Builds the current device snapshot and passes it to UploadManager for syncing. Any failure while
 * building it is swallowed, and then nothing is synced.
 */
public final class DeviceManager {

	private Context context;

	private SharedPreferences preferences;
	private DeviceInfo deviceInfo;

	private UploadManager uploader;

	public DeviceManager(Context context, String appKey, String channelKey,
			String deviceId, String appVersion) {
		this.context = context;
		uploader = UploadManager.getInstance(this.context);

		preferences = context.getSharedPreferences(
				"USER_CONTEXT_KEY", Context.MODE_PRIVATE);
		try {
			// Returns "" when no user id has been stored yet.
			String userId = preferences.getString("HX_USER_ID", "");

			deviceInfo = new DeviceInfo();
			deviceInfo.setUserId(userId);
			deviceInfo.setDeviceId(deviceId);
			deviceInfo.setAppKey(appKey);
            deviceInfo.setAppVersion(appVersion);
			deviceInfo.setLibVersion(FensaNix.libVersion);

			deviceInfo.setChannel(readChannel(channelKey));
			deviceInfo.setFirstInstallTime(readFirstInstallTime());

			WindowManager windowManager = (WindowManager) this.context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			// Height comes first: a portrait screen 1920 high and 1080 wide gives "1920x1080".
			String resolution = display.getHeight() + "x" + display.getWidth();
			deviceInfo.setResolution(resolution);

			deviceInfo.setOs("Android");
			deviceInfo.setOsVersion(android.os.Build.VERSION.RELEASE);
			deviceInfo.setModel(android.os.Build.MODEL);
			deviceInfo.setManufacturer(android.os.Build.MANUFACTURER);

			deviceInfo.setCreateTime(System.currentTimeMillis() + "");
			// Marked as not uploaded, so DatabaseManager.loadUnuploadedDevices can find this row
			// while the flag stays false.
			deviceInfo.setUploaded(false);

			uploader.syncDevice(deviceInfo);
		} catch (Exception ignored) {
		}
	}

	/**
	 * An empty channelKey falls back to the UMENG_CHANNEL meta-data entry; any other key is read
	 * directly. Returns "" if the package lookup fails or there is no meta-data, and returns null
	 * if meta-data exists but lacks the key.
	 */
	private String readChannel(String channelKey) {
		String channel = "";
		PackageManager packageManager = this.context.getPackageManager();
		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				if (applicationInfo.metaData != null) {
					if ("".equals(channelKey)) {
						channel = applicationInfo.metaData
								.getString("UMENG_CHANNEL");
					} else {
						channel = applicationInfo.metaData
								.getString(channelKey);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}

	private String readFirstInstallTime() {
		String firstInstallTime = "";
		PackageManager packageManager = this.context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					this.context.getPackageName(), 0);
			// Holds the first-install moment in milliseconds, written as decimal text.
			firstInstallTime = String.valueOf(packageInfo.firstInstallTime);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return firstInstallTime;
	}
}
