/*
 * Builds a GET request carrying only the OS and device values from Utility, as mos=...&ua=..., and
 * decodes the response bytes as UTF-8 via CommonUtils.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.util.Utility;

public class UserIDRequestPackage extends DataPackage{
	
	public static final String MOS_TAG = "mos";
	public static final String UA_TAG = "ua";
	
	public UserIDRequestPackage(int requestID){
		this.requestID = requestID;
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
		
		// Values are read at call time, so later changes to Utility.OS or Utility.DEVICE show up
		// in the next request.
		param.append(MOS_TAG).append("=").append(Utility.OS)
		.append("&").append(UA_TAG).append("=").append(Utility.DEVICE);
		
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
