/*
 * Stores grading-related results in static fields of SingleGradeActivity and posts a what code
 * from 1 to 4 telling its handler which field was just written.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;
import android.os.Message;

import com.talrilia.fund.R;
import com.talrilia.fund.SingleGradeActivity;
import com.talrilia.fund.data.resolver.impl.EntityData;

import java.util.ArrayList;

public class SingleGradeIml {
	private SingleGradeActivity activity;
	/**
	 * Each field is set before its message is sent, so the handler sees the new value. Unknown IDs
	 * send nothing.
	 */
	public void onDataRefeshHandle(Activity context, int requestID,
			int requestType, ArrayList<?> result, boolean isRefresh) {
		Message m = new Message();
		switch (requestID) {
		case R.string.COMMAND_SINGLEGRADE:
			activity = (SingleGradeActivity) context;
			// Single-entity cases keep only the first element, and an empty list throws from
			// get(0).
			SingleGradeActivity.gradeInfo = (EntityData) result.get(0);
			m.what = 1;
			activity.handler.sendMessage(m);
			break;
		case R.string.COMMAND_SINGLEGRADEGK:
			activity = (SingleGradeActivity) context;
			SingleGradeActivity.gkInfo = (EntityData) result.get(0);
			m.what = 2;
			activity.handler.sendMessage(m);
			break;
		case R.string.COMMAND_MANAGERINFOR:
			activity = (SingleGradeActivity) context;
			// Manager info keeps the whole list, unlike the three single-entity cases.
			SingleGradeActivity.managerData = (ArrayList<EntityData>) result;
			m.what = 3;
			activity.handler.sendMessage(m);
			break;
		case R.string.COMMAND_MANAGERPJ:
			activity = (SingleGradeActivity) context;
			SingleGradeActivity.mpjInfo = (EntityData) result.get(0);
			m.what = 4;
			activity.handler.sendMessage(m);
			break;
		default:
			break;
		}
	}
}
