/*
 * Handles the history push list reply: dialog 0 is closed on every call, and for
 * COMMAND_LISHI_TUISONG the raw list is converted by NewsContentDataContextParseUtil and passed to
 * the screen.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;

import com.talrilia.fund.FundLiShiTuiSongActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.data.resolver.impl.NewsContentDataContext;
import com.talrilia.fund.util.NewsContentDataContextParseUtil;

import java.util.ArrayList;

public class FundLiShiTuiSongEventImpl {
	private FundLiShiTuiSongActivity fundLiShiTuiSongActivity;

	public void onDataRefeshHandle(Activity activity, int requestID,
			int state, ArrayList<?> dataList, boolean isRefresh) {
		fundLiShiTuiSongActivity = (FundLiShiTuiSongActivity) activity;
		fundLiShiTuiSongActivity.closeDialog(0);
		if (requestID == R.string.COMMAND_LISHI_TUISONG) {
			ArrayList<NewsContentDataContext> newsList = null;
			if (dataList != null&&dataList.size()>0) {
				newsList = NewsContentDataContextParseUtil.getNewsContentList(dataList);
			}
			// setData is called with null when the reply is null or empty, so the screen gets that
			// call in both the empty and the filled case.
			fundLiShiTuiSongActivity.setData(newsList);
		} 
	}
}
