/*
 * Maps two broadcast actions to uploads: UPDATE_DEVICE_ACTION sends pending device snapshots,
 * UPDATE_PAGE_ACTION sends pending user actions, and any other action is ignored.
 */
package com.fensanix.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateBroadcast extends BroadcastReceiver {
	public UpdateBroadcast() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		UploadManager uploader = UploadManager.getInstance(context);
		if ("UPDATE_DEVICE_ACTION".equals(action)) {
			uploader.uploadPendingDevices();
		} else if ("UPDATE_PAGE_ACTION".equals(action)) {
			uploader.uploadPendingActions();
		}
	}
}
