/*
 * Builds a GET request whose only parameter is the product id, read from Utility.PRODUCTID each
 * time getRequestData runs, and decodes the response as UTF-8.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.util.Utility;

public class SoftwareUpdate extends DataPackage {
	
	private static final String PID_TAG = "pid";
	public SoftwareUpdate(int requestID){
		this.requestID = requestID;
		// Sets the inherited COMPARTA and COMPARTB fields on this instance only, so other packages
		// keep their own values.
		this.COMPARTA = "$|";
		this.COMPARTB = "";
	}
	
	
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestData(){
		StringBuffer param = new StringBuffer();
		param.append(PID_TAG).append("=").append(Utility.PRODUCTID);
		return param.toString();
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public int headerSize() {
		return 0;
	}

}
