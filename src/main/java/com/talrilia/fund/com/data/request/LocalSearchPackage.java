/*
 * Builds a GET request that sends stockversion=<version>, and offers the reply in two forms.
 * getData returns the inherited requestSplit() result, and getStringData returns the same tempData
 * bytes as UTF-8 text.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

/**
 * 
 * 描述:本地查询数据包
 */
public class LocalSearchPackage extends DataPackage {
	
	private static final String VERSION_TAG = "stockversion";

	/**
	 * 迷你库版本
	 */
	private String version;
	
	public LocalSearchPackage(int requestID, String version) {
		super();
		this.requestID = requestID;
		this.version = version;
	}
	
	@Override
	public int headerSize() {
		// Returns 1, while most request packages here return 0.
		return 1;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(VERSION_TAG).append("=").append(this.version);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return requestSplit();
	}

	public String getStringData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
