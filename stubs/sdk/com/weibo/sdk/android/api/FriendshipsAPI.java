// Stand-in for the Sina Weibo Android SDK's FriendshipsAPI: friendships/create answers the followed user, never over a network.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendshipsAPI extends WeiboAPI {

	public FriendshipsAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/** friendships/create: the token's account follows screen_name. */
	public void create(String screen_name, RequestListener listener) {
		if (accountName(listener) == null) {
			return;
		}
		try {
			// The followed user's id is always 0 here, not a Weibo uid.
			JSONObject followed = user(0L, screen_name);
			followed.put("following", true);
			listener.onComplete(followed.toString());
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.getMessage()));
		}
	}
}
