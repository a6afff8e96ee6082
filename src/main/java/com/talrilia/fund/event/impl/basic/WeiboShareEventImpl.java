/*
 * Handles the reply to a microblog share request by closing the activity's share dialog with the
 * outcome. A first element of "1" means success. Otherwise the second element is taken as the
 * failure reason, so a failure reply needs at least two elements. Other request IDs are ignored.
 */
package com.talrilia.fund.event.impl.basic;

import com.talrilia.fund.R;
import com.talrilia.fund.WeiboShareActivity;
import com.talrilia.fund.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 和讯微博分享
 *
 */
public class WeiboShareEventImpl {
	WeiboShareActivity activity;

	/**
	 * 数据刷新回调
	 * @param viewHashMap  事件生成的对象集合
	 * @param requestID    请求编号
	 * @param state        数据状态
	 * @param dataList     数据集合
	 * @param isRefresh    刷新状态
	 */
	@SuppressWarnings("unchecked")
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		
		if (requestID == R.string.NEWS_COMMAND_SHARE_NEWS) {
			if (dataList != null) {
				ArrayList<String> result = (ArrayList<String>) dataList;
				String resultCode = result.get(0);
				if ("1".equals(resultCode)) {//true
					activity.weiboCloseDialog(2, true, null);
					LogUtils.d("sharestate", "和讯微博分享成功");
				} else {//false
					// Index 1 holds the reason text, which is also written to the debug log.
					String failReason = result.get(1);
					activity.weiboCloseDialog(2, false, failReason);
					LogUtils.d("sharestate", "和讯微博分享失败："+failReason);
				}
			}else {//没有返回数据
				// A null list is reported as a failure with an empty reason.
				activity.weiboCloseDialog(2, false, "");
			}
		} 
		
	}

}
