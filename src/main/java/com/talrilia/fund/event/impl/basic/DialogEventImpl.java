/*
 * Reacts to the OK and NO buttons of the app's standard dialog, picking the action by the type of
 * the activity found under the activity key of the map.
 */
package com.talrilia.fund.event.impl.basic;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.talrilia.fund.MyFundActivity;
import com.talrilia.fund.Splash;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.util.Utility;

import java.util.HashMap;

/**
 * 此类为自定义的标准Dialog的回调处理类
 */
public class DialogEventImpl {

	/**
	 * @param dialog
	 *            Dialog对象
	 * @param viewHashMap
	 *            传入的参数
	 * */
	public void onClickOK(DialogInterface dialog,
			HashMap<String, Object> viewHashMap) {
		SystemBasicActivity activity = (SystemBasicActivity) viewHashMap
				.get("activity");
		// On the splash screen OK closes it and, when Splash.isCheckNetwork is false, opens the
		// system wireless settings; on MyFundActivity it only dismisses the dialog; any other
		// screen moves to MyFundActivity with the default move type.
		if (activity instanceof Splash) {
			activity.finish();
			if (!Splash.isCheckNetwork) {
				activity.startActivity(new Intent(
						Settings.ACTION_WIRELESS_SETTINGS));
			}

		} else if (activity instanceof MyFundActivity) {
			dialog.dismiss();
		} else {
			activity.moveNextActivity(MyFundActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
		}
	}

	/**
	 * @param dialog
	 *            Dialog对象
	 * @param viewHashMap
	 *            传入的参数
	 * */
	public void onClickNO(DialogInterface dialog,
			HashMap<String, Object> viewHashMap) {
		SystemBasicActivity activity = (SystemBasicActivity) viewHashMap
		.get("activity");
		// NO on the splash screen continues to the grid through moveToGrid; on any other screen it
		// finishes the current activity.
		if (activity instanceof Splash) {
			Splash sActivity = (Splash)activity;
			sActivity.moveToGrid();
		}else{
			activity.finish();
		}
		
	}
}
