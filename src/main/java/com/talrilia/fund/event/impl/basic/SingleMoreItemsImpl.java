/*
 * Routes finished fund-detail requests to SingleMoreItemsActivity. Each request ID picks a static
 * field on that activity in which to store the parsed EntityData. It then sends a Message to the
 * activity's handler, and the message's what code tells the handler which section to redraw. Code
 * 10 means the request returned nothing, and codes 0 through 9 each belong to one request. The
 * activity reads the static fields when the message arrives, so every case writes its field before
 * calling sendMessage.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;
import android.os.Message;

import com.talrilia.fund.R;
import com.talrilia.fund.SingleMoreItemsActivity;
import com.talrilia.fund.data.resolver.impl.EntityData;

import java.util.ArrayList;

public class SingleMoreItemsImpl{
	/**
	 * Reassigned from the argument on every handled request, while unhandled IDs leave it as it
	 * was.
	 */
	private SingleMoreItemsActivity activity;
	public void onDataRefeshHandle(Activity activity, int requestID,
			int state, ArrayList<?> dataList, boolean isRefresh) {
		// One Message is built per call, but it is sent only from a matching case; the default
		// branch drops it.
		Message m = new Message();
		switch (requestID) {
		case R.string.COMMAND_SINGLEGRADEGK:
			this.activity = (SingleMoreItemsActivity) activity;
			// Single-record requests store only the first element, and only when the list is
			// non-empty, so an empty reply keeps the previous record on the activity.
			if(dataList.size()<=0)
			{
				m.what = 10;
			}else{
				SingleMoreItemsActivity.gkInfo = (EntityData) dataList.get(0);
				m.what = 0;
			}
			this.activity.handler.sendMessage(m);
			break;
		case R.string.COMMAND_NEWSZHONGCANGGU:
			this.activity = (SingleMoreItemsActivity) activity;
			// List requests store the list before the size check, so an empty reply replaces the
			// old list with the empty one and then sends 10.
			SingleMoreItemsActivity.listdata = (ArrayList<EntityData>) dataList;
			if(dataList.size()<=0)
			{
				m.what = 10;
			}else{
				m.what = 4;
			}
			this.activity.handler.sendMessage(m);
			break;
		case R.string.COMMAND_SINGLEGRADE:
			this.activity = (SingleMoreItemsActivity) activity;
			if(dataList.size()<=0)
			{
				m.what = 10;
			}else{
				SingleMoreItemsActivity.gradeInfo = (EntityData) dataList.get(0);
				m.what = 1;
			}
			this.activity.handler.sendMessage(m);
			break;
		case R.string.COMMAND_MANAGERPJ:
			this.activity = (SingleMoreItemsActivity) activity;
			if(dataList.size()<=0)
			{
				m.what = 10;
			}else{
				m.what = 2;
				SingleMoreItemsActivity.mpjInfo = (EntityData) dataList.get(0);
			}
			this.activity.handler.sendMessage(m);
			break;
		case R.string.COMMAND_SINGLEFENHONG:
			this.activity = (SingleMoreItemsActivity) activity;
			SingleMoreItemsActivity.fenhongData = (ArrayList<EntityData>) dataList;
			if(dataList.size()<=0)
			{
				m.what = 10;
			}else{
				m.what = 3;
			}
			this.activity.handler.sendMessage(m);
			break;
		case R.string.COMMAND_FUNDHANGYE:
			this.activity = (SingleMoreItemsActivity) activity;
			SingleMoreItemsActivity.hangYeData = (ArrayList<EntityData>) dataList;
			if(dataList.size()<=0)
			{
				m.what = 10;
			}else{
				m.what = 5;
			}
			this.activity.handler.sendMessage(m);
			break;
		case R.string.COMMAND_BOND:
			this.activity = (SingleMoreItemsActivity) activity;
			SingleMoreItemsActivity.bondData = (ArrayList<EntityData>) dataList;
			if(dataList.size()<=0)
			{
				m.what = 10;
			}else{
				m.what = 6;
			}
			this.activity.handler.sendMessage(m);
			break;
		case R.string.COMMAND_ZHONGBOND:
			this.activity = (SingleMoreItemsActivity) activity;
			SingleMoreItemsActivity.zhongBondData = (ArrayList<EntityData>) dataList;
			if(dataList.size()<=0)
			{
				m.what = 10;
			}else{
				m.what = 7;
			}
			this.activity.handler.sendMessage(m);
			break;
		case R.string.COMMAND_ZCGM:
			this.activity = (SingleMoreItemsActivity) activity;
			SingleMoreItemsActivity.zccgmData = (ArrayList<EntityData>) dataList;
			if(dataList.size()<=0)
			{
				m.what = 10;
			}else{
				m.what = 8;
			}
			this.activity.handler.sendMessage(m);
			break;
		case R.string.COMMAND_FEBD:
			this.activity = (SingleMoreItemsActivity) activity;
			SingleMoreItemsActivity.febdData = (ArrayList<EntityData>) dataList;
			// There is no empty check here, so this request always sends 9, even with an empty
			// list.
			m.what = 9;
			this.activity.handler.sendMessage(m);
			break;
		default:
			break;
		}
	}

}
