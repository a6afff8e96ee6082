/*
 * Processes the responses for the fund grade screen and routes them by request ID. Grade pages are
 * merged into the screen's list and posted to its handler as message 1, and a my-fund result is
 * posted as message 2. A login check stores the user globally and, on success, queues a
 * favourite-news request and registers for push on a background thread. The favourite-news reply
 * is then parsed into the stored favourites. The activity is kept in a field that each call sets
 * and that the helper and the background thread read.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;
import android.os.Message;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.fund.FundGradeActivity;
import com.talrilia.fund.LoginActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.MyNewsCollectionPackge;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.data.resolver.impl.GradeDataContext;
import com.talrilia.fund.data.resolver.impl.User;
import com.talrilia.fund.pushHuaWei.MyPushReceiver;
import com.talrilia.fund.pushHuaWei.SharedPrefHelper;
import com.talrilia.fund.util.FavNewsUtils;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.Utility;

import java.util.ArrayList;

public class FundGradeEventImpl {
	private FundGradeActivity fActivity;
	private int dataListFirstIndexBeforeScroll;
	private int dataListLastIndexBeforeScroll;
	private int logCrrentFirstIndex;
	private int logCrrentLastIndex;
	private int deletesum;
	@SuppressWarnings("unchecked")
	public void onDataRefeshHandle(final Activity activity, int requestID,
			int state, ArrayList<?> dataList, boolean isRefresh) {
		fActivity = (FundGradeActivity) activity;
		// This runs before routing by request ID, so a null or empty reply closes dialog 0
		// whichever branch then handles it.
		if (dataList == null || dataList.isEmpty()) {
			fActivity.closeDialog(0);
		}
		if (requestID == R.string.COMMAND_FUND_GRADE) {
			ArrayList<GradeDataContext> mList = (ArrayList<GradeDataContext>) dataList;
			setDataList(mList);
		}
		else if(requestID == R.string.COMMAND_MY_FUND){
			ArrayList<FundDataContext> mList = (ArrayList<FundDataContext>) dataList;
			FundDataContext fc = mList.get(0);
			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = fc;
			fActivity.mHandler.sendMessage(msg);
		}else if(requestID == R.string.COMMAND_CHECK_LOGIN){
			User user = null;
			if (dataList != null && !dataList.isEmpty()) {
				user = (User) dataList.get(0);
			}
			// The global user is replaced even when the reply is empty, in which case
			// Utility.userinfo becomes null.
			Utility.userinfo = user;
			// 判断用户是否登录成功（1：用户登录成功，-1：用户登录失败）
			if (user == null) {
				fActivity.closeDialog(0);
				LogUtils.d("MyFundEventImpl", "登录失败！跳转到登录界面");
				LoginActivity.isLogin = false;
				Toast.makeText(activity, "登录失败", 0).show();
			}

			else if (Utility.userinfo.getState() == 1) {

				LoginActivity.isLogin = true;
				// The token and the two cookies are joined into one cookie-style string, for
				// example userToken=T;loginStateCookie=L;snapCookie=S.
				MyNewsCollectionPackge collectionPackge = new MyNewsCollectionPackge(R.string.COMMAND_NEWS_GET_COLLECTION,
						"userToken=" + Utility.userinfo.getUsertoken() + ";loginStateCookie=" +
						Utility.userinfo.getLoginStateCookie() + ";snapCookie=" + 
						Utility.userinfo.getSnapCookie());
				fActivity.addRequestToRequestCache(collectionPackge);
				// Push registration runs off the UI thread and reads Utility.userinfo when it
				// executes, so it uses whatever user is stored at that moment.
				new Thread(){
					@Override
					public void run() {
						JPushInterface.init(activity);
						Utility.tmid=JPushInterface.getRegistrationID(activity);
						if(!CommonUtils.isNull(Utility.tmid)){
							SharedPrefHelper.putString("deviceToken", Utility.tmid);
						}
						// A non-empty new registration ID is saved under deviceToken first, so
						// reading it back yields the new ID, or an earlier saved token when the
						// new one is empty.
						String devicetoken = SharedPrefHelper.getString("deviceToken", "");	
						if(!CommonUtils.isNull(devicetoken)){
							Utility.tmid=devicetoken;
							// isZbfhPush decides whether the server call is made at all, and
							// isOpenZbfhPush picks its last argument, 1 or 0.
							if(Utility.isZbfhPush){
								if(Utility.isOpenZbfhPush){
									Utility.requestHuaWeiZBFHPush(Utility.userinfo.getUserid(),Utility.userinfo.getUsername(),Utility.tmid,1);
								}else{
									Utility.requestHuaWeiZBFHPush(Utility.userinfo.getUserid(),Utility.userinfo.getUsername(),Utility.tmid,0);
								}
							}
						}else{
							// With neither a new ID nor a saved token, a token is requested from
							// MyPushReceiver using the activity.
							MyPushReceiver.getToken(fActivity);
						}
						
					}
				}.start();
			}

			else if (Utility.userinfo.getState() == -1) {
				fActivity.closeDialog(0);
				LogUtils.d("MyFundEventImpl", "登录失败！跳转到登录界面");
				LoginActivity.isLogin = false;
				Toast.makeText(activity, "登录失败", 0).show();
			} else {
				fActivity.closeDialog(0);
				LogUtils.d("MyFundEventImpl", "登录失败！跳转到登录界面");
				LoginActivity.isLogin = false;
				Toast.makeText(activity, "登录失败", 0).show();
			}
		} else if (requestID == R.string.COMMAND_NEWS_GET_COLLECTION) {
			// Only the first item is read, as the raw response string handed to FavNewsUtils.
			if (dataList != null && dataList.size() > 0) {
				String response = (String) dataList.get(0);
				FavNewsUtils.parseServerFavNews(response);
			}
		}
	}

	/**
	 * An empty page closes the dialog and still posts message 1, but with no obj attached.
	 */
	private void setDataList(ArrayList<GradeDataContext> mList) {
		if (mList == null || mList.size() == 0) {
			fActivity.closeDialog(0);
			Message msg = Message.obtain();
			msg.what = 1;
			fActivity.mHandler.sendMessage(msg);
			return;
		}
		// The page count and the total are taken from the first item only; the first and last item
		// indexes give the span this page covers.
		int dataListFirstIndex = mList.get(0).getIndex();
		logCrrentFirstIndex = dataListFirstIndex + 1;
		fActivity.pageCount = mList.get(0).getPageCount();// 总页数;
		int dataListLastIndex = mList.get(mList.size() - 1).getIndex();
		logCrrentLastIndex = dataListLastIndex + 1;
		if (FundGradeActivity.firstItem > (dataListLastIndex + 5)
				|| (FundGradeActivity.firstItem + FundGradeActivity.ItemCount) < (dataListFirstIndex - 5)) {
			LogUtils.d("行情中心", "停止刷新");
		}
		LogUtils.d("行情中心", "刷新...");
		fActivity.DataCount = mList.get(0).getTotal();// 总记录数
		int currentDatalistLength = fActivity.mlistData.size();
		ArrayList<GradeDataContext> mListTemp = new ArrayList<GradeDataContext>();
		// A copy is built so the handler receives a new list instead of the activity's own
		// mlistData.
		mListTemp.addAll(fActivity.mlistData);
		// Items are appended only when the page starts exactly where the held list ends: with 20
		// items held, a page whose first index is 20 is added, while a page starting at 0 or 40 is
		// dropped and the unchanged copy is posted.
		if (currentDatalistLength == dataListFirstIndex) {
			mListTemp.addAll(mList);
			LogUtils.d("行情中心", "添加更多dataListFirstIndex" + dataListFirstIndex
					+ "currentDatalistLength" + currentDatalistLength);
		} 
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = mListTemp;
		fActivity.mHandler.sendMessage(msg);
		
	}
}
