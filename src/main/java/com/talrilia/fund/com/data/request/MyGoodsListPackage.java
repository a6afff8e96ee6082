/*
 * Builds a GET request with the single query userid=<userId>, and decodes the reply as UTF-8 text.
 * Unlike the add and delete packages, it sets no cookie.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

/**
 * 
 * MyGoodsListPackage.java
 * 
 * Description:自选股列表数据包
 * 
 */
public class MyGoodsListPackage extends DataPackage {


	private static final long serialVersionUID = 1L;

	private static final String USERID_TAG = "userid";

	private String userId;

	public MyGoodsListPackage(int requestID, String userId) {
		super();
		this.requestID = requestID;
		this.userId = userId;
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
		// A null userId is sent as the text null.
		param.append(USERID_TAG).append("=").append(userId);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
