/*
 * Builds a GET request whose only parameter is a fund code, and returns the response bytes in
 * tempData as a string via Utility.toUTFStr.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.util.Utility;

public class SingleGradePackage extends DataPackage {
	private static final String FundCODE_TAG="code";

	private static final long serialVersionUID = 1L;
	private String fundCode;

	public SingleGradePackage(int requestId, String code) {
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
		// E.g. code 000001 gives code=000001, and a null code is sent as code=null.
		param.append(FundCODE_TAG)
				.append("=").append(fundCode);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return Utility.toUTFStr(tempData);
	}

}
