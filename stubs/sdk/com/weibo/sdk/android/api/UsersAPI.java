// Stand-in for the Sina Weibo Android SDK's UsersAPI: users/show answers the user of the token, never over a network.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;

public class UsersAPI extends WeiboAPI {

	public UsersAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/** users/show: the user uid, named as the token's account. */
	public void show(long uid, RequestListener listener) {
		String name = accountName(listener);
		if (name == null) {
			return;
		}
		try {
			listener.onComplete(user(uid, name).toString());
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.getMessage()));
		}
	}
}
