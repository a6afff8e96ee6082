/*
 * Builds a GET query id=<param> for one news item's detail, and decodes the reply via
 * Utility.toUTFStr. setParam replaces the id that the next getRequestData call sends.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.util.Utility;

/**
 * 基金新闻详情数据包
 * 
 */
public class NewsDetalPackage extends DataPackage {

	private static final long serialVersionUID = 1L;
	private static final String ID_TAG="id";
	private String param;

	public NewsDetalPackage(int requestId,String param) {
		super();
		requestID = requestId;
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
		// A null param is sent as id=null.
		paramrq.append(ID_TAG).append("=").append(param);
		return  paramrq.toString();
	}

	@Override
	public Object getData() throws Exception {
		return Utility.toUTFStr(tempData);
	}


}
