// Stand-in for the Huawei push SDK's PushService: a plain Service that relays the channel code's broadcasts to the app's own receivers while it runs; it opens no push connection itself.
package com.huawei.android.pushagent;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * The running instance is kept so that the channel threads can broadcast through it.
 */
public class PushService extends Service {

	private static final String TAG = "PushService";
	private static PushService instance;

	/** The running service, or null when none runs. */
	public static synchronized PushService getInstance() {
		return instance;
	}

	/**
	 * Sends the intent to this app's receivers. With no running service there is no context to
	 * send from, and the intent is dropped.
	 */
	public static void broadcast(Intent intent) {
		PushService service = getInstance();
		if (service == null) {
			Log.d(TAG, "no running service, dropped " + intent.getAction());
			return;
		}
		intent.setPackage(service.getPackageName());
		service.sendBroadcast(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		synchronized (PushService.class) {
			instance = this;
		}
	}

	@Override
	public void onDestroy() {
		synchronized (PushService.class) {
			if (instance == this) {
				instance = null;
			}
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
