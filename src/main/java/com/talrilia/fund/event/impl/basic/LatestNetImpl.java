/*
 * Dispatches network results for LatestNetActivity by request id. Stock marks go to the activity's
 * tempList, a latest-net page is merged with the rows already loaded, a single fund is posted on
 * its own, a login check stores the user and then starts the favourites and push-token setup, and
 * favourites responses are parsed. Results reach the UI only as messages on the activity's
 * mHandler: 3 for marks, 2 for one fund, 1 for the list. Each call rebinds the activity field
 * first, and setDataList depends on that.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;
import android.os.Message;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.fund.LatestNetActivity;
import com.talrilia.fund.LoginActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.MyNewsCollectionPackge;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.data.resolver.impl.StockDataContext;
import com.talrilia.fund.data.resolver.impl.User;
import com.talrilia.fund.pushHuaWei.MyPushReceiver;
import com.talrilia.fund.pushHuaWei.SharedPrefHelper;
import com.talrilia.fund.util.FavNewsUtils;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.Utility;

import java.util.ArrayList;
import java.util.List;

public  class LatestNetImpl {
	
	private LatestNetActivity latestNetActivity;
	private int deletesum=0;

    private int dataListFirstIndexBeforeScroll;
    private int dataListLastIndexBeforeScroll;
    private int logCrrentFirstIndex;
    private int logCrrentLastIndex;

	@SuppressWarnings("unchecked")
	public  void onDataRefeshHandle(Activity activity, int requestID, int state,
			ArrayList<?> dataList,boolean isRefresh) {
		// Must run before any branch, because setDataList reads this field to reach the same
		// activity.
		latestNetActivity = (LatestNetActivity) activity;
		// A null or empty result closes dialog 0 whatever the request id is.
		if(dataList==null || dataList.isEmpty()){
			latestNetActivity.closeDialog(0);
		}
		// If the mark data is null, no handler message is sent at all.
		if(requestID==R.string.COMMAND_PMD_MARK){
			if(dataList!=null){
				latestNetActivity.tempList=(List<StockDataContext>) dataList;
				Message m = new Message();
				m.what = 3;
				latestNetActivity.mHandler.sendMessage(m);
			}
		}else if(requestID==R.string.COMMAND_LATESTNET){
			ArrayList<FundDataContext> mList = (ArrayList<FundDataContext>) dataList;
			setDataList(mList);
		}else if(requestID==R.string.COMMAND_MY_FUND){
			ArrayList<FundDataContext> mList = (ArrayList<FundDataContext>) dataList;
			
			// Only the first fund in the result is forwarded, as the obj of message 2.
			FundDataContext fc = mList.get(0);
			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = fc;
			latestNetActivity.mHandler.sendMessage(msg);
			
		}else if(requestID==R.string.COMMAND_CHECK_LOGIN){
			User user =null;
			if(dataList!=null&&!dataList.isEmpty()){
				user = (User) dataList.get(0);
			}
			// The user is stored even when it is null, so a failed check clears any earlier user.
			Utility.userinfo = user;
			
			if (user == null) {
				latestNetActivity.closeDialog(0);
				LogUtils.d("MyFundEventImpl", "登录失败！跳转到登录界面");
				LoginActivity.isLogin = false;
				
				Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
			} else if (Utility.userinfo.getState() == 1) {
				// 登录成功
				LoginActivity.isLogin = true;
				// The cookie string joins three user fields as
				// "userToken=…;loginStateCookie=…;snapCookie=…". Its response comes back through
				// the COMMAND_NEWS_GET_COLLECTION branch below.
				MyNewsCollectionPackge collectionPackge = new MyNewsCollectionPackge(R.string.COMMAND_NEWS_GET_COLLECTION,
						"userToken=" + Utility.userinfo.getUsertoken() + ";loginStateCookie="
								+ Utility.userinfo.getLoginStateCookie() + ";snapCookie="
								+ Utility.userinfo.getSnapCookie());
				latestNetActivity.addRequestToRequestCache(collectionPackge);
				
				// Runs off the UI thread. A fresh JPush registration ID is cached under
				// "deviceToken", then the cache is read back, so a token saved earlier is still
				// used when JPush returns none.
				new Thread(){
					@Override
					public void run(){
						// 0.初始化极光SDK
						JPushInterface.init(activity);
						// 1.尝试从极光中获取设备的token
						Utility.tmid = JPushInterface.getRegistrationID(activity);
						// 2.将token缓存到sp
						if (!CommonUtils.isNull(Utility.tmid)) {
							SharedPrefHelper.putString("deviceToken", Utility.tmid);
						}
						// 3.读取缓存的token
						String devicetoken = SharedPrefHelper.getString("deviceToken", "");
						// When neither JPush nor the cache gives a token, the token is requested
						// through MyPushReceiver.getToken instead.
						if (!CommonUtils.isNull(devicetoken)) {
							Utility.tmid = devicetoken;
							// 4.调用注册接口
							if (Utility.isZbfhPush) {
								// Nothing is registered when isZbfhPush is false. Otherwise the
								// last argument is 1 if isOpenZbfhPush is set and 0 if not.
								if (Utility.isOpenZbfhPush) {
									Utility.requestHuaWeiZBFHPush(
											Utility.userinfo.getUserid(),
											Utility.userinfo.getUsername(),
											Utility.tmid, 1);
								} else {
									Utility.requestHuaWeiZBFHPush(
											Utility.userinfo.getUserid(),
											Utility.userinfo.getUsername(),
											Utility.tmid, 0);
								}
							}
						} else {
							// 5.未获取到token，经华为推送服务器获取token
							MyPushReceiver.getToken(latestNetActivity);
	
						}
				
					}
				}.start();

			}else if(Utility.userinfo.getState() == -1){
				// State -1, and any state other than 1, takes the same failure path as a null
				// user.
				latestNetActivity.closeDialog(0);
				LogUtils.d("MyFundEventImpl", "登录失败！跳转到登录界面");
				LoginActivity.isLogin = false;
				
				Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
			}else{
				latestNetActivity.closeDialog(0);
				LogUtils.d("MyFundEventImpl", "登录失败！跳转到登录界面");
				LoginActivity.isLogin = false;
				
				Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
			}
		}else if(requestID == R.string.COMMAND_NEWS_GET_COLLECTION){
			if(dataList != null){
				if(dataList.size() > 0){
					// Only the first element is read, and it is cast to String.
					String response = (String) dataList.get(0);
					FavNewsUtils.parseServerFavNews(response);
				}
			}
		}

	
	}
	

	
    
	// 合并分页数据并通知界面刷新
	private void setDataList(ArrayList<FundDataContext> mList) {

		// 判断是否有数据
		if (mList == null || mList.size() == 0) {
			// For an empty page, message 1 is sent with no obj, so the handler gets a null list.
			latestNetActivity.closeDialog(0);			
            Message msg = Message.obtain();
            msg.what = 1;
			latestNetActivity.mHandler.sendMessage(msg);
			return;
		}
		
        // The index values are zero-based list positions, which the append check below relies on.
        // The log fields add one to them.
        int dataListFirstIndex = mList.get(0).getIndex();
        logCrrentFirstIndex = dataListFirstIndex + 1;
        latestNetActivity.pageCount = mList.get(0).getPageCount();
        int dataListLastIndex = mList.get(mList.size() - 1).getIndex();
        logCrrentLastIndex = dataListLastIndex + 1;
        // Checks whether the first visible row is more than 5 rows outside the received range. The
        // result is only logged and does not stop the merge.
        if (LatestNetActivity.firstItem > dataListLastIndex + 5 || LatestNetActivity.firstItem + LatestNetActivity.ItemCount < dataListFirstIndex - 5) {

            LogUtils.d("行情中心", "停止刷新");
        }

        LogUtils.d("行情中心", "刷新...");

		latestNetActivity.DataCount = mList.get(0).getTotal();
		
          // The merge builds a new list, so mlistData itself is not changed here. Example: with 20
          // rows loaded, a page indexed 20..39 is appended to give 40. A page starting at 0 or at
          // 40 is dropped, and the handler gets the same 20 rows.
          int currentDatalistLength = latestNetActivity.mlistData.size();
          ArrayList<FundDataContext> mListTemp = new ArrayList<FundDataContext>();
          mListTemp.addAll(latestNetActivity.mlistData);
          // 新数据紧接在已有数据之后时才追加
          if (currentDatalistLength == dataListFirstIndex) {
              mListTemp.addAll(mList);
               LogUtils.d("行情中心", "添加更多"+ "dataListFirstIndex" + dataListFirstIndex + "currentDatalistLength" + currentDatalistLength);
          }

          Message msg = Message.obtain();
          msg.what = 1;
          msg.obj = mListTemp;
		
		latestNetActivity.mHandler.sendMessage(msg);
	
		
	}
}
