/*
 * Builds a GET query for a fund notice's detail, naming the notice by param and the page by page,
 * and decodes the reply via Utility.toUTFStr. Setters can replace both values before
 * getRequestData, which rebuilds the query on every call.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.util.Utility;

/**
 * 基金公告详情数据包
 * 
 */
public class NoticDetalPackage extends DataPackage {

	private static final long serialVersionUID = 1L;
	/**
	 * ID
	 */
	private static final String ID_TAG="id";
	private String param;
	/**
	 * 当前页码
	 */
	private static final String P_TAG="p";
	private int page;



	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * @param requestId
	 * @param param
	 * @param pageS
	 */
	public NoticDetalPackage(int requestId,String param,int pageS) {
		super();
		requestID = requestId;
		this.param = param;
		page = pageS;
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
		// Example: param 42 and page 1 give id=42&p=1.
		paramrq.append(ID_TAG).append("=").append(param).append("&").append(P_TAG).append("=").append(page);
		return  paramrq.toString();
	}

	@Override
	public Object getData() throws Exception {
		return Utility.toUTFStr(tempData);
	}


}
