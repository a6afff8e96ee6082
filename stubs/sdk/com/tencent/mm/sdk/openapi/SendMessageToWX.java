// Stand-in for the WeChat SDK's SendMessageToWX: the share request (message, scene) handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req {

		/** Share into a chat. */
		public static final int WXSceneSession = 0;
		/** Share to the timeline (moments). */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene = WXSceneSession;
	}
}
