/*
 * Builds a POST request for one code, with type and count fixed in the body, and decodes the
 * response bytes in tempData as UTF-8 via CommonUtils.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

public class SingleSnapshotPackage extends DataPackage{
	
	private static final String INNERCODE_TAG = "code";
	private static final String TYPE_TAG = "type";
	private static final String COUNT_TAG = "count";
	
	private String innerCode;
	
	/**
	 * 构造函数
	 */
	public SingleSnapshotPackage(int requestID, String innerCode){
		this.requestID = requestID;
		this.innerCode = innerCode;
	}
	
	@Override
	public int headerSize() {
		return 2;
	}

	@Override
	public String getRequestData(){
		StringBuffer param = new StringBuffer();
        // type is always 5 and count always 10, so innerCode is the only input that varies; e.g.
        // innerCode 1A0001 gives code=1A0001&type=5&count=10.
        param.append(INNERCODE_TAG).append("=").append(innerCode)
        .append("&").append(TYPE_TAG).append("=").append(5)
        .append("&").append(COUNT_TAG).append("=").append(10);
		return param.toString();
	}
	
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	
	@Override
	public String getRequestMethod() {
		return "POST";
	}
}
