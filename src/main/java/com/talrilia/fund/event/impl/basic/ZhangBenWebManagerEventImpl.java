/*
 * Turns a login or login-check reply into the app-wide signed-in user and notifies
 * ZhangBenWebManagerActivity. Both cases read the first list element and copy its token, state,
 * id, name and cookie fields into a new User. They store that User in Utility.userinfo and its
 * token in Login.cookie, then send handler message 1 carrying "name" and "state" in a Bundle. The
 * two cases differ only in the element type the list holds.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.talrilia.fund.Login;
import com.talrilia.fund.R;
import com.talrilia.fund.ZhangBenWebManagerActivity;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.data.resolver.impl.User;
import com.talrilia.fund.util.Utility;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class ZhangBenWebManagerEventImpl {
	
	private ZhangBenWebManagerActivity activity;
	public void onDataRefeshHandle(Activity activity, int requestID,
			int state, ArrayList<?> dataList, boolean isRefresh) {
		
		switch (requestID) {
		case R.string.COMMAND_LOGIN:
			this.activity = (ZhangBenWebManagerActivity) activity;
			// The list must hold at least one EntityData, because get(0) on an empty list throws
			// IndexOutOfBoundsException.
			ArrayList<EntityData> userInfo = (ArrayList<EntityData>) dataList;
			int userState = userInfo.get(0).getState();
			// Login.cookie is set first, so the new User takes its token from that same value.
			Login.cookie = userInfo.get(0).getUserToken();
			User user = new User();
			user.setUsertoken(Login.cookie);
			user.setState(userInfo.get(0).getState());
			user.setUserid(userInfo.get(0).getUserID());
			user.setUsername(userInfo.get(0).getUser());
			user.setLoginStateCookie(userInfo.get(0)
					.getLoginStateCookie());
			user.setSnapCookie(userInfo.get(0).getSnapCookie());
			Utility.userinfo = user;
			// The activity's handler reads the user name and the state from the bundle keys "name"
			// and "state".
			Message message = new Message();
			message.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("name", userInfo.get(0).getUser());
			bundle.putInt("state", userState);
			message.setData(bundle);
			this.activity.handler.sendMessage(message);
			break;
		case R.string.COMMAND_CHECK_LOGIN:
			this.activity = (ZhangBenWebManagerActivity) activity;
			// Here the reply already holds User objects, which are read through the User getters
			// instead of the EntityData ones.
			ArrayList<User> userInfo1 = (ArrayList<User>) dataList;
			int userState1 = userInfo1.get(0).getState();
			Login.cookie = userInfo1.get(0).getUsertoken();
			User user1 = new User();
			user1.setUsertoken(Login.cookie);
			user1.setState(userInfo1.get(0).getState());
			user1.setUserid(userInfo1.get(0).getUserid());
			user1.setUsername(userInfo1.get(0).getUsername());
			user1.setLoginStateCookie(userInfo1.get(0)
					.getLoginStateCookie());
			user1.setSnapCookie(userInfo1.get(0).getSnapCookie());
			Utility.userinfo = user1;
			Message message1 = new Message();
			message1.what = 1;
			Bundle bundle1 = new Bundle();
			bundle1.putString("name", userInfo1.get(0).getUsername());
			bundle1.putInt("state", userState1);
			message1.setData(bundle1);
			this.activity.handler.sendMessage(message1);
			break;
		default:
			break;
		}
	}

}
