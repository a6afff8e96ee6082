/*
 * Builds a GET registration query holding task=registeruser, the global device id, the caller's
 * device token, user id and user name, a status word and pushalert=enabled. The constructor maps
 * its int status to that word once, and the response is decoded as UTF-8 via CommonUtils.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.util.Utility;

public class ZbfhPushPackage extends DataPackage {
	private static final String TAG_USERNAME = "username";
	private static final String TAG_DEVICETOKEN 		= "devicetoken";
	private static final String TAG_DEVICEID			= "deviceuid";
	private static final String TAG_STATUS 			= "status";
	private static final String TAG_USERID			= "userid";
	private static final String TAG_PUSHALERT         = "pushalert";

	private String devicetoken;
	private String username;
	private String userid;
	private String status;

	public ZbfhPushPackage(int requestID,String devicetoken, String userid,String userName, int status){
		this.requestID = requestID;
		this.devicetoken = devicetoken;
		this.userid = userid;
		this.username = userName;
		// Only 1 maps to active; every other value, including 0 and negatives, maps to offline.
		if (status == 1) {
			this.status = "active";
		} else {
			this.status = "offline";
		}

	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// Order is task, deviceuid, devicetoken, status, userid, username, pushalert. The device
		// id is read from Utility.DEVICEID at call time, not taken from the constructor, and it is
		// sent under the key deviceuid.
		param.append("task").append("=").append("registeruser").append("&")
		     .append(TAG_DEVICEID).append("=").append(Utility.DEVICEID).append("&")
		     .append(TAG_DEVICETOKEN).append("=").append(devicetoken).append("&")
		     .append(TAG_STATUS).append("=").append(status).append("&")
		     .append(TAG_USERID).append("=").append(userid).append("&")
		     .append(TAG_USERNAME).append("=").append(username).append("&")
		     .append(TAG_PUSHALERT).append("=").append("enabled");
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		String data = CommonUtils.toUTF8Str(tempData);

		return data;
	}

}
