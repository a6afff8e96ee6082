// Stand-in for the Huawei push SDK's PushReceiver: getToken makes and keeps a per-install token and delivers it through the REGISTRATION broadcast; onReceive hands tokens to onToken and messages to onPushMsg.
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Receiver for the two push intents. Both carry bytes: the REGISTRATION intent the token in
 * "device_token" (UTF-8), the RECEIVE intent the message in "msg_data".
 */
public abstract class PushReceiver extends BroadcastReceiver {

	public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
	public static final String EXTRA_DEVICE_TOKEN = "device_token";
	public static final String EXTRA_MSG_DATA = "msg_data";

	private static final String PREFS = "huawei_push_token";
	private static final String KEY_TOKEN = "device_token";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_REGISTRATION.equals(action)) {
			byte[] token = intent.getByteArrayExtra(EXTRA_DEVICE_TOKEN);
			onToken(context, token == null ? null : new String(token, StandardCharsets.UTF_8));
		} else if (ACTION_RECEIVE.equals(action)) {
			onPushMsg(context, intent.getByteArrayExtra(EXTRA_MSG_DATA),
					context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, ""));
		}
	}

	/** The token of this install, from the REGISTRATION intent. */
	public abstract void onToken(Context context, String token);

	/** A pushed message; token is this install's token. */
	public abstract void onPushMsg(Context context, byte[] msg, String token);

	/**
	 * Whether the push agent may stop without checking the app's entry screen. The stand-in has
	 * no agent that asks.
	 */
	public boolean canExit() {
		return true;
	}

	/**
	 * Asks for this install's token: the first call makes one and keeps it, and every call sends
	 * it to the app's own receivers as a REGISTRATION broadcast.
	 */
	public static void getToken(Context context) {
		String token;
		synchronized (PushReceiver.class) {
			SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			token = sp.getString(KEY_TOKEN, "");
			if (token.length() == 0) {
				token = UUID.randomUUID().toString().replace("-", "")
						+ UUID.randomUUID().toString().replace("-", "").substring(0, 8);
				sp.edit().putString(KEY_TOKEN, token).commit();
			}
		}
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_DEVICE_TOKEN, token.getBytes(StandardCharsets.UTF_8));
		context.sendBroadcast(intent);
	}
}
