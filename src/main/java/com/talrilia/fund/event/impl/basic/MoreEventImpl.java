/*
 * Routes results for the more, registration and buy-contact screens by request id, casting the
 * activity to the type each case expects. Feedback status sets Utility.idFeedBackRead and then
 * calls setFeedBackResult directly. Login and login-check copy the first entry into a new User
 * stored in Utility.userinfo and Login.cookie. Registration reports the state together with the
 * form fields. Contact data replaces a static list. Every case except feedback posts message 1 to
 * the matching activity's handler.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.talrilia.fund.BuyContactActivity;
import com.talrilia.fund.Login;
import com.talrilia.fund.MoreActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.data.resolver.impl.User;
import com.talrilia.fund.util.Utility;

import java.util.ArrayList;

public class MoreEventImpl{
	
	private MoreActivity activity;
	private BuyContactActivity buyActivity;
	private Login loginActivity;

	@SuppressWarnings("unchecked")
	public void onDataRefeshHandle(Activity activity, int requestID, int state,
			ArrayList<?> dataList,boolean isRefresh) {
		switch(requestID){
		case R.string.COMMAND_FEEDBACK_GETISREAD:
			// The flag is true only for the result "1"; any other string, or a null or empty one,
			// gives false. A null or empty list leaves the flag unchanged, but setFeedBackResult
			// is still called.
			if(dataList != null){
				if(dataList.size()!=0){
				String result = (String) dataList.get(0);
				if(!CommonUtils.isNull(result)){
					if("1".equals(result)){
						Utility.idFeedBackRead = true;
					}else{
						Utility.idFeedBackRead = false;
					}
				}else{
					Utility.idFeedBackRead = false;
				}
				}
			}
			MoreActivity mActivity=(MoreActivity) activity;
			mActivity.setFeedBackResult();
			break;
		case R.string.COMMAND_LOGIN:
			this.activity = (MoreActivity) activity;
			ArrayList<EntityData>  userInfo =  (ArrayList<EntityData>) dataList;
			// The state from the first entry goes into the bundle under "state", with the user
			// name under "name". Login.cookie and the new User's token hold the same value.
			int stateo = userInfo.get(0).getState();
			Login.cookie = userInfo.get(0).getUserToken();			
			User user = new User();
			user.setUsertoken(Login.cookie);
			user.setState(userInfo.get(0).getState());
			user.setUserid(userInfo.get(0).getUserID());
			user.setUsername(userInfo.get(0).getUser());
			user.setLoginStateCookie(userInfo.get(0).getLoginStateCookie());
			user.setSnapCookie(userInfo.get(0).getSnapCookie());
			Utility.userinfo = user;
			Message m = new Message();
			m.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("name", userInfo.get(0).getUser());
			bundle.putInt("state", stateo);
			m.setData(bundle);
			this.activity.handler.sendMessage(m);
			break;
		case R.string.COMMAND_REG:
			loginActivity = (Login) activity;
			// The bundle carries the server state plus the name, password and phone read back from
			// the Login form's fields when the response arrives.
			ArrayList<EntityData>  rigestInfo =  (ArrayList<EntityData>) dataList;
			int state1 = rigestInfo.get(0).getState();
			Login.cookie = rigestInfo.get(0).getUserToken();
			Message m1 = new Message();
			m1.what = 1;
			Bundle bundle1 = new Bundle();
			bundle1.putInt("state", state1);
			bundle1.putString("name", loginActivity.mUserName.getText().toString());
			bundle1.putString("password", loginActivity.mPassword.getText().toString());
			bundle1.putString("phone", loginActivity.mPhoneNum.getText().toString());
			m1.setData(bundle1);
			loginActivity.mhandler.sendMessage(m1);
			break;
		case R.string.COMMAND_CHECK_LOGIN:
			this.activity = (MoreActivity) activity;
			// Does the same as COMMAND_LOGIN, but the source entries are User objects, so the
			// getters differ.
			ArrayList<User>  userInfo1 =  (ArrayList<User>) dataList;
			int stateo1 = userInfo1.get(0).getState();
			Login.cookie = userInfo1.get(0).getUsertoken();			
			User user1 = new User();
			user1.setUsertoken(Login.cookie);
			user1.setState(userInfo1.get(0).getState());
			user1.setUserid(userInfo1.get(0).getUserid());
			user1.setUsername(userInfo1.get(0).getUsername());
			user1.setLoginStateCookie(userInfo1.get(0).getLoginStateCookie());
			user1.setSnapCookie(userInfo1.get(0).getSnapCookie());
			Utility.userinfo = user1;
			Message m2 = new Message();
			m2.what = 1;
			Bundle bundle2 = new Bundle();
			bundle2.putString("name", userInfo1.get(0).getUsername());
			bundle2.putInt("state", stateo1);
			m2.setData(bundle2);
			this.activity.handler.sendMessage(m2);
			break;
		case R.string.COMMAND_BUYCONTACT:
			buyActivity = (BuyContactActivity) activity;
			ArrayList<EntityData>  buyInfo =  (ArrayList<EntityData>) dataList;
			// The static list is replaced by reference, and the handler message carries no data.
			BuyContactActivity.listdata = buyInfo;
			Message m3 = new Message();
			m3.what = 1;
			buyActivity.handler.sendMessage(m3);
			break;
		}
	}

}
