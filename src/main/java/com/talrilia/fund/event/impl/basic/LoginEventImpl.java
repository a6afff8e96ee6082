/*
 * Handles only COMMAND_NEWS_GET_COLLECTION for the login screen. It passes the first element of a
 * non-empty result, as a String, to FavNewsUtils.parseServerFavNews, and any other request id
 * returns with no effect.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;

import com.talrilia.fund.LoginActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.util.FavNewsUtils;

import java.util.ArrayList;

public class LoginEventImpl {
	private LoginActivity activity;

	@SuppressWarnings("unchecked")
	public void onDataRefeshHandle(Activity activity, int requestID, int state,
			ArrayList<?> dataList,boolean isRefresh) {
		this.activity = (LoginActivity) activity;
		//绑定收藏
		if(requestID == R.string.COMMAND_NEWS_GET_COLLECTION){
			if(dataList != null){
				if(dataList.size() > 0){
					String response = (String) dataList.get(0);
					FavNewsUtils.parseServerFavNews(response);
				}
			}
			return;
		}
	}


}
