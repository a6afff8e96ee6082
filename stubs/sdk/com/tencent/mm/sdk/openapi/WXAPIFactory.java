// Stand-in for the WeChat SDK's WXAPIFactory: makes the IWXAPI stand-in, which asks the PackageManager whether WeChat (com.tencent.mm) is installed and hands a request to WeChat's entry activity, never over a network.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {

	/**
	 * appId and checkSignature are ignored here; the WeChat SDK keeps the app id and, when
	 * checkSignature is true, checks the signature of the installed WeChat.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context.getApplicationContext());
	}

	/**
	 * Everything depends on whether the WeChat package is installed on the device: with it the
	 * API level is that of timeline sharing (0x21020001) and a request is handed to WeChat's entry
	 * activity, as the SDK does; without it the level is 0 and requests are refused.
	 */
	private static class WXApi implements IWXAPI {

		private static final String WECHAT_PACKAGE = "com.tencent.mm";
		private static final int SUPPORTED_API = 0x21020001;
		private static final String ENTRY_ACTIVITY = "com.tencent.mm.plugin.base.stub.WXEntryActivity";
		private static final int COMMAND_SENDMESSAGE_TO_WX = 2;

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

		/**
		 * Starts WeChat's entry activity with the request in the SDK's extras: the transaction, the
		 * scene, the message's title, description and thumbnail, the kind of media object and its
		 * web page URL or image path.
		 */
		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			if (!isWXAppInstalled()) {
				return false;
			}
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(WECHAT_PACKAGE, ENTRY_ACTIVITY));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("_mmessage_appPackage", context.getPackageName());
			intent.putExtra("_wxapi_command_type", COMMAND_SENDMESSAGE_TO_WX);
			intent.putExtra("_wxapi_basereq_transaction", req.transaction);
			intent.putExtra("_wxapi_sendmessagetowx_req_scene", req.scene);
			WXMediaMessage msg = req.message;
			if (msg != null) {
				intent.putExtra("_wxobject_title", msg.title);
				intent.putExtra("_wxobject_description", msg.description);
				intent.putExtra("_wxobject_thumbdata", msg.thumbData);
				if (msg.mediaObject != null) {
					intent.putExtra("_wxobject_identifier_", msg.mediaObject.getClass().getName());
				}
				if (msg.mediaObject instanceof WXWebpageObject) {
					intent.putExtra("_wxwebpageobject_webpageUrl", ((WXWebpageObject) msg.mediaObject).webpageUrl);
				} else if (msg.mediaObject instanceof WXImageObject) {
					intent.putExtra("_wximageobject_imagePath", ((WXImageObject) msg.mediaObject).imagePath);
				}
			}
			context.startActivity(intent);
			return true;
		}
	}
}
