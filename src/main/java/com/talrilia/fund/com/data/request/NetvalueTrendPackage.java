/*
 * Builds a GET query for the net-value trend of one code, and decodes the reply as UTF-8 text. The
 * query is rebuilt from the fields on each getRequestData call, so the code and count setters
 * change what the next call sends.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

/**
 * 净值走势数据包
 * 
 */
public class NetvalueTrendPackage extends DataPackage {

	private static final long serialVersionUID = 1L;
	private static final String CODE_TAG = "code";
	private static final String COUNT_TAG = "c";
	private String code;
	private int count;
	
	/**
	 * 
	 * @param requestID
	 * @param code
	 * @param count
	 */
	public NetvalueTrendPackage(int requestID, String code, int count) {
		super();
		this.requestID = requestID;
		this.code = code;
		this.count = count;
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
		// Example: code 000001 and count 30 give code=000001&c=30.
		param.append(CODE_TAG).append("=").append(this.code)
				.append("&").append(COUNT_TAG).append("=").append(this.count);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
}
