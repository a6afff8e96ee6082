/*
 * Builds a GET request whose single parameter is the code field, sent as code=value, and decodes
 * the response bytes in tempData as UTF-8 via CommonUtils.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

/**
 * 基金估值行情 
 */
public class ValuationTrendPackage extends DataPackage{
	
	private static final String CODE_TAG = "code";
	
	private String code;
	
	public ValuationTrendPackage(int requestID,String code){
		this.requestID = requestID;
		this.code = code;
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
		param.append(CODE_TAG).append("=").append(code);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public String getCode() {
		return code;
	}

	/**
	 * Changes the code used by the next getRequestData call, so one instance can be sent again for
	 * another code.
	 */
	public void setCode(String code) {
		this.code = code;
	}
}
