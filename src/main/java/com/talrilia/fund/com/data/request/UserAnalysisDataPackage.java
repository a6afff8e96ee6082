/*
 * Builds a GET query reporting client and device details. Almost every value is read from static
 * Utility fields at the moment getRequestData runs; only switchValue comes from the caller. The
 * user key falls back to the device id when CommonUtils.isNull reports it empty. The response is
 * decoded as UTF-8 via CommonUtils.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.util.Utility;

public class UserAnalysisDataPackage extends DataPackage{

	public static final String CHANNEL_TAG = "channel";
	public static final String MOS_TAG = "mos";
	public static final String SOFTID_TAG = "softid";
	public static final String SOFTVER_TAG = "softver";
	public static final String UA_TAG = "ua";
	public static final String SCREEN_TAG = "screen";
	public static final String USERKEY_TAG = "userkey";
	public static final String SWITCH_TAG = "switch";
	public static final String ENTER_TAG = "enter";
	public static final String DEVICEID_TAG = "deviceid";
	public static final String DEVICEMAC_TAG = "devicemac";
	
	/**
	 * Sent unchanged as the switch parameter.
	 */
	private int switchValue;
	
	public UserAnalysisDataPackage(int requestID, int switchValue){
		this.requestID = requestID;
		this.switchValue = switchValue;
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
		String userkey = Utility.USERKEY;
		// fall back to the device id when no user key is available
		if(CommonUtils.isNull(userkey)) {
			userkey = Utility.DEVICEID;
		}
		
		// Eleven parameters in a fixed order from channel through devicemac. Any of these Utility
		// values that is a null reference is appended as the text null.
		param.append(CHANNEL_TAG).append("=").append(Utility.CHANNEL)
		.append("&").append(MOS_TAG).append("=").append(Utility.OS)
		.append("&").append(SOFTID_TAG).append("=").append(Utility.PRODUCTID)
		.append("&").append(SOFTVER_TAG).append("=").append(Utility.VERSIONNAME)
		.append("&").append(UA_TAG).append("=").append(Utility.DEVICE)
		.append("&").append(SCREEN_TAG).append("=").append(Utility.SCREEN)
		.append("&").append(USERKEY_TAG).append("=").append(userkey)
		.append("&").append(SWITCH_TAG).append("=").append(switchValue)
		.append("&").append(ENTER_TAG).append("=").append(Utility.ENTER)
		.append("&").append(DEVICEID_TAG).append("=").append(Utility.DEVICEID)
		.append("&").append(DEVICEMAC_TAG).append("=").append(Utility.MACADD);
		
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
