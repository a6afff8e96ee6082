/*
 * Makes a GET request identified only by its requestID, and returns the reply decoded as UTF-8
 * text. getRequestData returns null rather than an empty string.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

public class NewFundPackage extends DataPackage {


	public NewFundPackage(int requestId) {
		super();
		this.requestID = requestId;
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

		return null;
	}

	@Override
	public Object getData() throws Exception {
		String s = CommonUtils.toUTF8Str(tempData);
		return s;
	}

}
