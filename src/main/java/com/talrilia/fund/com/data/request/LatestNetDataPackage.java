/*
 * Builds a GET query for one page of latest net-value rows of a fund kind, and decodes the reply
 * as UTF-8 text. Either constructor can be used. The query always carries k, sc, ad, p and c, in
 * that order.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

public class LatestNetDataPackage extends DataPackage {
	private static final String FUND_KIND_TAG = "k";

	private static final String PAGE_TAG = "p";
	private static final String COUNT_TAG = "c";
	private static final String SC_TAG="sc";
	private static final String AD_TAG = "ad";
	private String fundKind;
	
	private int sc;
	private int ad;	
	/**
	 * 请求的页码
	 */
	private int page;

	/**
	 * 请求的返回数据条数
	 */
	private int count;

	/**
	 * @param requestID
	 * @param fundKind
	 * @param page
	 * @param count
	 */
	public LatestNetDataPackage(int requestID, String fundKind, int page,
			int count) {
		super();
		// This form leaves sc and ad at their default 0, so the query still sends sc=0&ad=0.
		this.requestID = requestID;
		this.fundKind = fundKind;
		this.page = page;
		this.count = count;
	}
	
	// sc 大于10时减去10
	public LatestNetDataPackage(int requestID, String fundKind,int sc,int ad, int page,
			int count) {
		super();
		this.requestID = requestID;
		this.fundKind = fundKind;
		this.sc=sc;
		// Only one subtraction is made. sc=13 becomes 3, but sc=25 becomes 15, and a value of 10
		// or less is kept as given.
		if(this.sc>10){
			this.sc=sc-10;
		}
		this.ad=ad;
		this.page = page;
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
		// Example: kind x, sc=3, ad=1, page=2 and count=20 give k=x&sc=3&ad=1&p=2&c=20. fundKind
		// is appended unencoded, so a null kind is sent as the text null.
		StringBuffer param = new StringBuffer();
		param.append(FUND_KIND_TAG).append("=").append(this.fundKind)
				.append("&").append(SC_TAG).append("=").append(this.sc)
				.append("&").append(AD_TAG).append("=").append(this.ad)
				.append("&").append(PAGE_TAG).append("=").append(this.page)
				.append("&").append(COUNT_TAG).append("=").append(this.count);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		// tempData is the inherited byte buffer, turned into a String by CommonUtils.toUTF8Str.
		String s = CommonUtils.toUTF8Str(tempData);
		return s;
	}

	public String getFundKind() {
		return fundKind;
	}

	public void setFundKind(String fundKind) {
		this.fundKind = fundKind;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
