/*
 * Handles the reply to a feedback request: dialog 0 is closed on every call, and for
 * COMMAND_FEEDBACK_REPLY the screen's getData is called with true only when the first item is the
 * string "1", and with false for any other value or for a null or empty list.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;

import com.talrilia.fund.FeedBackDetailActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.com.CommonUtils;

import java.util.ArrayList;

public class FeedBackDetailActivityEventImpl {
	private FeedBackDetailActivity activity;
	
	@SuppressWarnings("unchecked")
	public void onDataRefeshHandle(Activity mactivity, int requestID,
			int state, ArrayList<?> dataList, boolean isRefresh) {
		activity = (FeedBackDetailActivity) mactivity;
		activity.closeDialog(0);
		if (requestID == R.string.COMMAND_FEEDBACK_REPLY) {
			if (dataList != null && dataList.size() != 0) {
				String result = ((ArrayList<String>) dataList).get(0);
				if(CommonUtils.isNull(result)){
					activity.getData(false);
				}
				if("1".equals(result)){
					activity.getData(true);
				}else{
					activity.getData(false);
				}
			}else{
				activity.getData(false);
			}
		}
	}
	
}
