/*
 * Refreshes the saved-news screen when the server's collection list arrives. The response text is
 * parsed into FavNewsUtils, its array goes to the activity, and the activity's newsMirror list is
 * rebuilt from the news ids.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;

import com.talrilia.fund.MyNewsCollectionActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.data.resolver.impl.NewsContentDataContext;
import com.talrilia.fund.util.FavNewsUtils;

import java.util.ArrayList;

public class MyNewsCollectionImpl {
	private MyNewsCollectionActivity myNewsCollectionActivity;
	/**
	 * 根据返回的结果，更新UI列表
	 */
	public void onDataRefeshHandle(Activity activity, int requestID, int state,
			ArrayList<?> dataList, boolean isRefresh) {
		myNewsCollectionActivity = (MyNewsCollectionActivity) activity;
		if(requestID == R.string.COMMAND_NEWS_GET_COLLECTION){
			myNewsCollectionActivity.closeDialog(0);
			String response = null;
			if(dataList != null && dataList.size() > 0) {
				response = (String) dataList.get(0);
			}

			// Called even with a null response when the list is null or empty.
			FavNewsUtils.parseServerFavNews(response);
			myNewsCollectionActivity.setData(requestID, FavNewsUtils.getFavNewsArray());
			myNewsCollectionActivity.closeDialog(0);
			// newsMirror is created or cleared before any return, so an empty collection leaves it
			// empty rather than stale.
			if (myNewsCollectionActivity.newsMirror == null) {
				myNewsCollectionActivity.newsMirror = new ArrayList<String>();
			} else {
				myNewsCollectionActivity.newsMirror.clear();
			}
			if (FavNewsUtils.getFavNewsArray() == null
					|| FavNewsUtils.getFavNewsArray().size() == 0) {
				return;
			}
			// Collects only each item's id, in array order.
			for (NewsContentDataContext object : FavNewsUtils
					.getFavNewsArray()) {
				myNewsCollectionActivity.newsMirror.add(object.getId());
			}
	
		}
	}

}
