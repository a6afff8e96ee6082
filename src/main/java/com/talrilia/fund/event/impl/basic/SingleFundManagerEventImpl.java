/*
 * Handles the fund manager info result. For COMMAND_MANAGERINFOR only, it stores the list in the
 * static SingleFundManagerActivity.managerData and posts what = 3 to that activity's handler.
 * Other request IDs send nothing.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;
import android.os.Message;

import com.talrilia.fund.R;
import com.talrilia.fund.SingleFundManagerActivity;
import com.talrilia.fund.data.resolver.impl.EntityData;

import java.util.ArrayList;

/**
 * 
 * @ClassName: SingleFundManagerEventImpl
 * 
 */
public class SingleFundManagerEventImpl {
	
	private SingleFundManagerActivity activity;
	public void onDataRefeshHandle(Activity context, int requestID,
			int requestType, ArrayList<?> result, boolean isRefresh) {
		Message m = new Message();
		switch (requestID) {
		case R.string.COMMAND_MANAGERINFOR:
			activity = (SingleFundManagerActivity) context;
			// The handler reads this field after the message, and the list is the caller's
			// reference, not a copy.
			SingleFundManagerActivity.managerData = (ArrayList<EntityData>) result;
			m.what = 3;
			activity.handler.sendMessage(m);
			break;

		default:
			break;
		}

		
	}
}
