/*
 * Passes the income guide result to SingleIncomeGuideActivity. It closes the activity's loading
 * dialog and sends the list as msg.obj with what = 1 to mHandler.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;
import android.os.Message;

import com.talrilia.fund.R;
import com.talrilia.fund.SingleIncomeGuideActivity;
import com.talrilia.fund.data.resolver.impl.IncomeGuideDataContext;

import java.util.ArrayList;

/**
 * @ClassName: SingleIncomeGuideEventImpl
 * 
 */
public class SingleIncomeGuideEventImpl {

	private SingleIncomeGuideActivity sActivity;

	public void onDataRefeshHandle(Activity context, int requestID,
			int dataSourceType, ArrayList<?> resultList, boolean isBasicData) {

		sActivity = (SingleIncomeGuideActivity) context;
		// An empty or null result closes the dialog but does not return. For the income guide ID,
		// closeDialog(0) then runs a second time and the empty or null list is still sent.
		if(null==resultList || resultList.isEmpty()) {
			//没有返回数据，表示这一次的request已结束
			
			sActivity.closeDialog(0);
		}
		if ( requestID == R.string.COMMAND_INCOME_GUIDE ) {
			//关闭Dialog
			sActivity.closeDialog(0);
			ArrayList<IncomeGuideDataContext> mList =(ArrayList<IncomeGuideDataContext>)resultList;
			Message msg = Message.obtain();
			msg.obj = mList;
			msg.what = 1;
			sActivity.mHandler.sendMessage(msg);
		}
		
	}
	
}
