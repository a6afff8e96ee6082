/*
 * Reports the result of a share request to WeiboShareActivity by closing dialog 2 with a success
 * flag and, on failure, a message string.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;
import android.widget.Toast;

import com.talrilia.fund.R;
import com.talrilia.fund.WeiboShareActivity;
import com.talrilia.fund.util.LogUtils;

import java.util.ArrayList;

public class TalriliaWeiBoEventImpl {
	public static Toast syntoast;
	private WeiboShareActivity mActivity;

	@SuppressWarnings("unchecked")
	public void onDataRefeshHandle(Activity activity, int requestID,
			int state, ArrayList<?> dataList, boolean isRefresh) {
		mActivity = (WeiboShareActivity) activity;
		if (requestID == R.string.NEWS_COMMAND_SHARE_NEWS) {
			if (dataList != null) {		
				ArrayList<String> result = (ArrayList<String>) dataList;
				// The first item is the result code and "1" means success; for any other code the
				// second item is passed on as the failure text, so such a reply must hold at least
				// two items. A null list is reported as a failure with empty text.
				String resultCode = result.get(0);
				if("1".equals(resultCode)){
					mActivity.weiboCloseDialog(2,true,null);
					LogUtils.d("sharestate","和讯微博分享成功");
				}else{
					String resultCode1 = result.get(1);
					mActivity.weiboCloseDialog(2,false,resultCode1);
					LogUtils.d("sharestate","和讯微博分享失败："+resultCode1);
				}
			} else {
				mActivity.weiboCloseDialog(2,false,"");
			}

		}
	}
}
