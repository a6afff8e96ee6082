/*
 * Handles server responses for the my-fund screen, branching on the request ID, and chains the
 * login flow. A LOGIN response saves its two cookies and queues a login check. A successful check
 * queues the saved-goods and news-collection requests and registers the push token on a background
 * thread. The goods list is turned into a comma-separated code string that drives a MY_FUND
 * request. The synBoo flag, set by the goods step and cleared by MY_FUND, decides whether a fund
 * list is merged into local records or handed to the activity's handler.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.fund.LoginActivity;
import com.talrilia.fund.MyFundActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.ResourceManagerUtils;
import com.talrilia.fund.com.data.request.FundDataPackage;
import com.talrilia.fund.com.data.request.LoginPackage;
import com.talrilia.fund.com.data.request.MyGoodsListPackage;
import com.talrilia.fund.com.data.request.MyNewsCollectionPackge;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.data.resolver.impl.MyGoodsListDataContext;
import com.talrilia.fund.data.resolver.impl.StockDataContext;
import com.talrilia.fund.data.resolver.impl.User;
import com.talrilia.fund.pushHuaWei.MyPushReceiver;
import com.talrilia.fund.pushHuaWei.SharedPrefHelper;
import com.talrilia.fund.util.FavNewsUtils;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFundEventImpl {
	/**
	 * Reassigned from the activity argument on every call; the push thread started during the
	 * login check also reads it.
	 */
	private MyFundActivity myFundActivity;
	// 标记当前的自选基金请求是否来自登录后的同步
	private boolean synBoo = false;

	/**
	 * Runs once per finished request; only the branch whose command ID matches requestID acts, and
	 * an unknown ID does nothing.
	 */
	public void onDataRefeshHandle(Activity activity, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		myFundActivity = (MyFundActivity) activity;
		// A null list posts nothing; otherwise the quote list goes into tempList before message 2
		// tells the handler to use it.
		if (requestID == R.string.COMMAND_PMD_MARK) {
			if (dataList != null) {
				myFundActivity.tempList =(List<StockDataContext>) dataList;
				Message m = new Message();
				m.what = 2;
				myFundActivity.mHandler.sendMessage(m);
			}

		} else if (requestID == R.string.COMMAND_MY_FUND) {
			ArrayList<FundDataContext> mList;
			// A null or empty result becomes an empty list, so the merge loop and the handler both
			// receive a non-null list.
			if (dataList != null && !dataList.isEmpty()) {
				mList = (ArrayList<FundDataContext>) dataList;
			} else {
				mList = new ArrayList<FundDataContext>();
			}

			// ////////////////////////////////同步////////////////////////////
			if (synBoo) {
				// 将服务端的自选基金加入本地记录
				int index;
				String code ;
				int fundType ;
				String fundName ;
				FundDataContext fdc;
				// Walks from last to first, so the first server entry is added last; entries whose
				// code CommonUtils.isNull flags are skipped.
				for (index = mList.size() - 1; index >= 0; index--) {
					fdc = mList.get(index);
					code = fdc.getFundcode();
					fundType = fdc.getFundType();
					fundName = fdc.getFundname();
					if (!CommonUtils.isNull(code)) {
						Utility.getInstance().addStockRecent(code, fundType,
								fundName,false);
					}
				}
				// 同步完成之后，请求行情数据或直接刷新列表
				FundDataPackage fp = myFundActivity.getFundDataPackage();
				// A null package from getFundDataPackage means no quote request is queued, so the
				// list is filled at once.
				if (fp != null) {
					myFundActivity.addRequestToRequestCache(fp);
				} else {
					myFundActivity.fillListView();
				}
				// Cleared so later MY_FUND responses take the handler path below.
				synBoo = false;
			} else {
				// Outside a sync, the list travels as obj on message 1 to the activity's handler.
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = mList;
				myFundActivity.mHandler.sendMessage(msg);
			}

		} else if (requestID == R.string.COMMAND_CHECK_LOGIN) {//判断是否登录
			User user = null;
			if (dataList != null && !dataList.isEmpty()) {
				user = (User) dataList.get(0);
			}
			// Overwritten on every check, so a failed check leaves the global user null.
			Utility.userinfo = user;

			if (user == null) {
				// 未登录，登录失败
				myFundActivity.closeDialog(0);
				LogUtils.d("MyFundEventImpl", "登录失败！跳转到登录界面");
				LoginActivity.isLogin = false;
				Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
			} else {
				// Only state 1 counts as logged in; -1 and every other state take the same failure
				// steps.
				if (Utility.userinfo.getState() == 1) {
					// 登陆成功
					LogUtils.d("MyFundEventImpl", "登录成功！跳转到我的自选");
					LoginActivity.isLogin = true;
					SharedPreferences sp = ResourceManagerUtils
							.getAppContext().getSharedPreferences(
									"user_infohunt", Context.MODE_PRIVATE);
					// Once the login is confirmed, a stored non-empty PASSWORD is replaced by an
					// empty string; an already empty value causes no write.
					if (!CommonUtils.isNull(sp.getString(
							"PASSWORD", ""))) {
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("PASSWORD", "");
						editor.commit();
					}
					// 发送_命令 用于获取我的自选的基金信息
					MyGoodsListPackage mp = new MyGoodsListPackage(
							R.string.COMMAND_GET_MYGOODS, Utility.userinfo
									.getUserid());
					myFundActivity.addRequestToRequestCache(mp);
					// Cookie header built as
					// "userToken=<token>;loginStateCookie=<state>;snapCookie=<snap>".
					MyNewsCollectionPackge collectionPackge =new MyNewsCollectionPackge(R.string.COMMAND_NEWS_GET_COLLECTION, "userToken="+Utility.userinfo.getUsertoken()+";loginStateCookie="+Utility.userinfo.getLoginStateCookie()+";snapCookie="+ Utility.userinfo.getSnapCookie());//获取服务端收藏新闻列表
					myFundActivity.addRequestToRequestCache(collectionPackge);
					// token的上传
					new Thread() {
						public void run() {
							// JPush setup and the registration ID lookup run on this worker
							// thread, not the UI thread.
							JPushInterface.init(activity);
							Utility.tmid = JPushInterface
									.getRegistrationID(activity);// 推送注册ID
							// A non-empty new registration ID overwrites the stored deviceToken;
							// if it is empty, the value read back next is the one saved by an
							// earlier run.
							if (!CommonUtils.isNull(Utility.tmid)) {
								SharedPrefHelper
										.putString("deviceToken", Utility.tmid);
							}
							String devicetoken = SharedPrefHelper.getString(
									"deviceToken", ""); // 本地保存的推送token
							if (!CommonUtils.isNull(devicetoken)) {
								// 已有保存在推送设备中的推送token
								Utility.tmid = devicetoken;
								// The push request is sent only when isZbfhPush is set; its last
								// argument is 1 when isOpenZbfhPush is true and 0 otherwise.
								if (Utility.isZbfhPush) {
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
								// No token from either source, so it is requested through
								// MyPushReceiver.
								MyPushReceiver
										.getToken(myFundActivity);
							}
						}
					}.start();

				} else if (Utility.userinfo.getState() == -1) {
					myFundActivity.closeDialog(0);
					LogUtils.d("MyFundEventImpl", "登录失败！跳转到登录界面");
					LoginActivity.isLogin = false;
					Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
				} else {
					// 未登录，登录失败
					myFundActivity.closeDialog(0);
					LogUtils.d("MyFundEventImpl", "登录失败！跳转到登录界面");
					LoginActivity.isLogin = false;
					Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestID == R.string.COMMAND_GET_MYGOODS) {
			if (dataList != null && !dataList.isEmpty()) {
				// The map is reused and cleared, or created, so ids from an earlier sync never
				// remain.
				if (Utility.getInstance().syncFundIDMap != null) {
					Utility.getInstance().syncFundIDMap.clear();
				} else {
					Utility.getInstance().syncFundIDMap = new HashMap<String, String>();
				}
				ArrayList<MyGoodsListDataContext> myGoodList = (ArrayList<MyGoodsListDataContext>) dataList;
				StringBuffer sb = new StringBuffer();
				int i = 0;
				String code ;
				String id ;
				String codes = "";
				MyGoodsListDataContext mdc;
				for (; i < myGoodList.size(); i++) {
					mdc = myGoodList.get(i);
					code = mdc.getStockCode();
					id = mdc.getId();
					// Null codes and codes of two characters or fewer are skipped; longer ones
					// lose their first two characters, e.g. "AB123456" becomes "123456".
					if (code == null || code.length() <= 2) {
						continue;
					} else {
						code = code.substring(2);
						// For a repeated code only the first id is kept, but the code is still
						// appended to the string again.
						if (!Utility.getInstance().syncFundIDMap
								.containsKey(code)) {
							Utility.getInstance().syncFundIDMap.put(code, id);
						}
						sb.append(code).append(",");
					}
				}
				// Drops the trailing comma, e.g. "123456,654321," becomes "123456,654321".
				if (sb.length() > 1) {
					codes = sb.substring(0, sb.length() - 1);
				}
				// 根据codes请求自选基金信息，codes为空时直接请求行情或刷新列表
				synBoo = true;
				if (!CommonUtils.isNull(codes)) {
					// 发送_命令 用于获取自选的基金信息
					FundDataPackage fp = new FundDataPackage(
							R.string.COMMAND_MY_FUND, codes);
					myFundActivity.addRequestToRequestCache(fp);
				} else {
					// 没有有效的基金代码
					FundDataPackage fp = myFundActivity.getFundDataPackage();
					if (fp != null) {
						myFundActivity.addRequestToRequestCache(fp);
					} else {
						myFundActivity.fillListView();
					}
				}

			} else {
				// 当没有数据的时候
				FundDataPackage fp = myFundActivity.getFundDataPackage();
				if (fp != null) {
					myFundActivity.addRequestToRequestCache(fp);
				} else {
					myFundActivity.fillListView();
				}
			}

		} else if(requestID==R.string.COMMAND_NEWS_GET_COLLECTION){//获取服务端收藏新闻完成
			// Closes the dialog whether or not a response came back; parsing happens only for a
			// non-empty list.
			myFundActivity.closeDialog(0);
			
			if(dataList != null && dataList.size() > 0) {
				String response = (String) dataList.get(0);
				FavNewsUtils.parseServerFavNews(response);
			}
			
		} else if (requestID == R.string.COMMAND_LOGIN) {
			try {
				User user = null;
				if (dataList != null && !dataList.isEmpty()) {
					// Copies state, id, name, token and both cookies from the first entry into a
					// new User.
					EntityData ed = (EntityData) dataList.get(0);
					user = new User();
					user.setState(ed.getState());
					user.setUserid(ed.getUserID());
					user.setUsername(ed.getUser());
					user.setUsertoken(ed.getUserToken());
					user.setLoginStateCookie(ed.getLoginStateCookie());
					user.setSnapCookie(ed.getSnapCookie());
				}
				// A check is queued only when both cookies are present; they are saved as
				// SNAPCOOKIE and STATECOOKIE and sent as
				// "SnapCookie=<snap>;LoginStateCookie=<state>".
				if (user != null && !CommonUtils.isNull(user.getSnapCookie())
						&& !CommonUtils.isNull(user.getLoginStateCookie())) {
					SharedPreferences sp = ResourceManagerUtils.getAppContext().getSharedPreferences("user_infohunt", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("SNAPCOOKIE",	user.getSnapCookie());
					editor.putString(	"STATECOOKIE",user.getLoginStateCookie());
					editor.commit();
					LoginPackage lp = new LoginPackage(R.string.COMMAND_CHECK_LOGIN,"SnapCookie=" + user.getSnapCookie()
							+ ";LoginStateCookie="	+ user.getLoginStateCookie());
					myFundActivity.addRequestToRequestCache(lp);
				}
				// The dialog is closed on both the normal and the exception path, even when no
				// check was queued.
				myFundActivity.closeDialog(0);
			} catch (Exception e) {
				e.printStackTrace();
				myFundActivity.closeDialog(0);
			}
		}
	}

}
