/*
 * Builds a GET request that deletes an item by its dbid, and decodes the reply as UTF-8 text. It
 * sends dbid=<value> as the query and the token, prefixed with usertoken=, as the cookie.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

/**
 * 
 * MyGoodsDelPackage.java
 * Description:删除自选股数据包
 *
 */
public class MyGoodsDelPackage extends DataPackage {

	private static final long serialVersionUID = 1L;

	private static final String DBID_TAG = "dbid";
	private String dbid;

	public MyGoodsDelPackage(int requestID, String dbid, String cookie) {
		super();
		this.requestID = requestID;
		this.dbid = dbid;
		this.cookie = "usertoken=" + cookie;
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
		// dbid is appended unencoded, so null becomes dbid=null.
		param.append(DBID_TAG).append("=").append(dbid);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
