/*
 * Builds a GET query code=<fundcode> for one fund, and decodes the reply as UTF-8 text.
 * getRequestData rebuilds the string on each call, so setFundcode changes the code that the next
 * call sends.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

/*
 * 新发基金
 */
public class NewFundDetailPackage extends DataPackage {
	private static final String CODE_TAG = "code";
	private String fundcode;

	public NewFundDetailPackage(int requestId, String fundcode) {
		super();
		this.requestID = requestId;
		this.fundcode = fundcode;
	}

	public String getFundcode() {
		return fundcode;
	}

	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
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
		StringBuffer paramrq = new StringBuffer();
		// The code is appended unencoded, so a null code is sent as code=null.
		paramrq.append(CODE_TAG).append("=").append(fundcode);
		return  paramrq.toString();
	}

	@Override
	public Object getData() throws Exception {
		String s = CommonUtils.toUTF8Str(tempData);
		return s;
	}


}
