// Stand-in for the Umeng analytics SDK: page and event calls are written to the device log only; nothing is recorded or sent outside the app.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Page starts, page ends and events the app reports. Each call leaves one log line and nothing
 * else.
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "onEvent " + eventId + " " + label);
	}
}
