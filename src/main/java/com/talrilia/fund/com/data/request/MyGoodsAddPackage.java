/*
 * Builds a GET request that adds one stock to the default group. The stock goes as a
 * single-element stockdata list, with the token as the cookie. The reply is decoded as GBK text.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.util.LogUtils;

/**
 * 
 * MyGoodsAddPackage.java
 * 
 * Description:添加自选股数据包
 * 
 */
public class MyGoodsAddPackage extends DataPackage {

	private static final long serialVersionUID = 1L;
	private String codes;
	private String codetype;
	/**
	 * codes 添加股票的 'code'
	 * codetype 添加股票的 'codetype'
	 */
	private static final String STOCKDATA_TAG = "stockdata";

	public MyGoodsAddPackage(int requestID, String codes, String codeType,
			String cookie) {
		super();
		this.requestID = requestID;
		this.codes = codes;
		this.codetype = codeType;
		// The prefix means a null token becomes usertoken=null.
		this.cookie="usertoken="+cookie;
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
		// Example: codes 600000 and codetype 1 give
		// stockdata=[{gid:0,gname:'default',gsort:0,groupid:0,code:'600000',codetype:'1'}]. Values
		// go in unescaped.
		param.append(STOCKDATA_TAG).append("=")
			 .append("[{gid:0,gname:'default',gsort:0,groupid:0,code:'")
			 .append(codes).append("',codetype:'").append(codetype).append("'}]");
		return param.toString();
	}
	

	@Override
	public Object getData() throws Exception {
		String ss = "";
		try{
			// On a decoding failure the error is logged and an empty string is returned instead of
			// throwing.
			ss = new String(tempData,"GBK");
		}catch(Exception e){
			LogUtils.d("getLoginInfo", "username:decode failed！");
		}
		return ss;
	}

}
