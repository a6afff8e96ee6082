// Stand-in for the WeChat SDK's IWXAPI: the app's handle on WeChat; see WXAPIFactory.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	public boolean registerApp(String appId);

	public boolean isWXAppInstalled();

	/** The WeChat API level the installed WeChat supports; 0 when WeChat is not installed. */
	public int getWXAppSupportAPI();

	/** Hands the request to WeChat; false when WeChat is not installed. */
	public boolean sendReq(SendMessageToWX.Req req);
}
