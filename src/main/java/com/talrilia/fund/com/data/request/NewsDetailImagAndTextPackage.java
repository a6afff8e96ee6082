/*
 * Builds a GET query for one news item's image-and-text detail, and decodes the reply via
 * Utility.toUTFStr. The constructor's first argument is the requestID. param is the news id, which
 * setParam can replace before the next getRequestData call.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.util.Utility;

/**
 * 基金新闻图文详情数据包
 * 
 */
public class NewsDetailImagAndTextPackage extends DataPackage {

	private static final long serialVersionUID = 1L;
	private static final String ID_TAG="newsId";
	private String param;

	public NewsDetailImagAndTextPackage(int id,String param) {
		super();
		requestID = id;
		this.param = param;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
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
		// Example: param abc gives appId=3&newsId=abc&from=fundsappa.
		paramrq.append("appId").append("=").append("3").append("&").append(ID_TAG).append("=").append(param).
				append("&").append("from=fundsappa");
		return  paramrq.toString();
	}

	@Override
	public Object getData() throws Exception {
		return Utility.toUTFStr(tempData);
	}


}
