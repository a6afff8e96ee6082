// Stand-in for the Sina Weibo Android SDK's StatusesAPI: statuses/update and statuses/upload answer the posted text as the new status of the token's user, never over a network.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusesAPI extends WeiboAPI {

	public StatusesAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/** statuses/update: posts text. lat and long are not kept. */
	public void update(String content, String lat, String lon, RequestListener listener) {
		String name = accountName(listener);
		if (name == null) {
			return;
		}
		try {
			listener.onComplete(status(name, content).toString());
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.getMessage()));
		}
	}

	/**
	 * statuses/upload: posts text with the picture file at file; a missing file ends in
	 * onIOException.
	 */
	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		String name = accountName(listener);
		if (name == null) {
			return;
		}
		File pic = new File(file);
		if (!pic.isFile()) {
			listener.onIOException(new FileNotFoundException(file));
			return;
		}
		try {
			JSONObject status = status(name, content);
			// Here original_pic is the local file's URI, not a Weibo picture URL.
			status.put("original_pic", pic.toURI().toString());
			listener.onComplete(status.toString());
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.getMessage()));
		}
	}
}
