// Stand-in for the Sina Weibo Android SDK's RequestListener: the answer of one Weibo API request.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {

	/** The API's JSON answer. */
	public void onComplete(String response);

	public void onIOException(IOException e);

	public void onError(WeiboException e);
}
