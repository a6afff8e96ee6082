// Stand-in for the Huawei push SDK's AlarmUtils: schedules a broadcast of the given intent to this app after a delay (AlarmManager).
package com.huawei.android.pushagent.utils.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AlarmUtils {

	/** Replaces an alarm already set for an equal intent. */
	public static void setDelayedAlarm(Context context, Intent intent, long delayMs) {
		intent.setPackage(context.getPackageName());
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + Math.max(0L, delayMs), pi);
	}
}
