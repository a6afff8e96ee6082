/*
 * Builds a GET query code=<fundCode> for one fund, and decodes the reply via Utility.toUTFStr.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.util.Utility;

/**
 * 重仓股数据包
 * 
 */
public class PostionPackage extends DataPackage {

	private static final long serialVersionUID = 1L;
	private static final String FundCODE_TAG = "code";
	/**
	 * fundcode
	 */
	private  String fundCode;

	public PostionPackage(int requestId, String code) {
		super();
		this.requestID = requestId;
		this.fundCode = code;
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
		// fundCode is set only by the constructor and is appended unencoded, so a null code is
		// sent as code=null.
		param.append(FundCODE_TAG).append("=").append(fundCode);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return Utility.toUTFStr(tempData);
	}
}
