/*
 * Handles the reply to a leave-message feedback submission. It closes the activity's progress
 * dialog, then reports success with getData(true) only when the first list element is the string
 * "1". A null or empty list, or any other value, reports failure through getData(false).
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;

import com.talrilia.fund.R;
import com.talrilia.fund.SubmitLeaveFeedBack;
import com.talrilia.fund.com.CommonUtils;

import java.util.ArrayList;

/***
 * 提交留言反馈数据
 * 
 */
public class SubmitLeaveFeedBackEventImpl {
	private SubmitLeaveFeedBack activity;

	/***
	 * 
	 * @param mactivity
	 *            与此事件绑定的Activity
	 * @param requestID
	 *            请求编号
	 * @param state
	 *            定时刷新标识
	 * @param dataList
	 *            与此事件相关的数据
	 * @param isRefresh
	 *            刷新标识
	 */
	public void onDataRefeshHandle(Activity mactivity, int requestID,
			int state, ArrayList<?> dataList, boolean isRefresh) {
		this.activity = (SubmitLeaveFeedBack) mactivity;
		// Runs before the switch, so the dialog closes for any request ID, including ones the
		// switch ignores.
		activity.closeDialog(0);
		switch (requestID) {
		case R.string.COMMAND_FEEDBACK_LEAVEMESSAGE:
			if (dataList == null || dataList.size() == 0) {
				activity.getData(false);
				break;
			}
			String result = (String) dataList.get(0);
			if (CommonUtils.isNull(result)) {
				activity.getData(false);
			}
			if ("1".equals(result)) {
				activity.getData(true);
			} else
				activity.getData(false);
			break;
		default:
			break;
		}
	}
}
