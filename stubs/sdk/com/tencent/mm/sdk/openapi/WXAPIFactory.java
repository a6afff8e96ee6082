// Stand-in for the WeChat SDK's WXAPIFactory: makes the IWXAPI stand-in, which asks the PackageManager whether WeChat (com.tencent.mm) is installed and sends nothing over a network.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context.getApplicationContext());
	}

	/**
	 * Everything depends on whether the WeChat package is installed on the device: with it the
	 * API level is that of timeline sharing (0x21020001) and requests are accepted; without it
	 * the level is 0 and requests are refused. No request leaves the app.
	 */
	private static class WXApi implements IWXAPI {

		private static final String WECHAT_PACKAGE = "com.tencent.mm";
		private static final int SUPPORTED_API = 0x21020001;

		private final Context context;

		WXApi(Context context) {
			this.context = context;
		}

		/** Any app id is accepted; registering succeeds when WeChat is installed. */
		@Override
		public boolean registerApp(String appId) {
			return isWXAppInstalled();
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public int getWXAppSupportAPI() {
			return isWXAppInstalled() ? SUPPORTED_API : 0;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			return isWXAppInstalled();
		}
	}
}
