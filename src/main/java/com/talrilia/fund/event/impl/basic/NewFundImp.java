/*
 * Passes new-fund results to the screen that asked for them. The listing result lands in a static
 * field on NewfundActivity, and each detail result lands in its own field on
 * NewFundDetailActivity. A message whose what value names the data kind then goes to that screen's
 * handler.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;
import android.os.Message;

import com.talrilia.fund.NewFundDetailActivity;
import com.talrilia.fund.NewfundActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.data.resolver.impl.EntityData;

import java.util.ArrayList;

/**
 * 
 * 新基金数据刷新处理
 */
public class NewFundImp {
	private NewfundActivity activity;
	private NewFundDetailActivity acitivtyDetail;

	/**
	 * 刷新事件
	 * 
	 * @param activity
	 *            当前界面
	 * @param requestID
	 *            请求ID
	 * @param state
	 *            状态
	 * @param dataList
	 *            数据
	 */
	public void onDataRefeshHandle(Activity activity, int requestID, int state,
			ArrayList<?> dataList, boolean isRefresh) {
		// One message is built per call; the default branch discards it unsent.
		Message m = new Message();
		switch (requestID) {
		case R.string.COMMAND_NEWFUND:// 新基金首发
			this.activity = (NewfundActivity) activity;
			// A static field, so the listing outlives this activity instance; the list is stored
			// as given, null included.
			NewfundActivity.dataNewFund = (ArrayList<EntityData>) dataList;
			m.what = 1;
			this.activity.mhandler.sendMessage(m);
			break;
		case R.string.COMMAND_NEWFUNDDETAIL:// 基金简况
			acitivtyDetail = (NewFundDetailActivity) activity;
			acitivtyDetail.detailData = (ArrayList<EntityData>) dataList;
			// Detail uses what 2, director profiles 3 and sales agents 4; all three are posted to
			// the same handler.
			m.what = 2;
			acitivtyDetail.handler.sendMessage(m);
			break;
		case R.string.COMMAND_NEWFUNDDIRE:// 董事简介
			acitivtyDetail = (NewFundDetailActivity) activity;
			acitivtyDetail.direData = (ArrayList<EntityData>) dataList;
			m.what = 3;
			acitivtyDetail.handler.sendMessage(m);
			break;
		case R.string.COMMAND_NEWFUNDAGENT:// 销售代理
			acitivtyDetail = (NewFundDetailActivity) activity;
			acitivtyDetail.agentData = (ArrayList<EntityData>) dataList;
			m.what = 4;
			acitivtyDetail.handler.sendMessage(m);
			break;
		default:
			break;
		}
	}

}
