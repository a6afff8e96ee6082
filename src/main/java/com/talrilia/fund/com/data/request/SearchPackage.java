/*
 * Builds a POST search request from a query string and a start/end index window, and hands
 * response handling to the inherited requestSplit. Nothing in this class sets total, so it stays 0
 * until a caller records a count with setTotal after the response is read.
 */
package com.talrilia.fund.com.data.request;

public class SearchPackage extends DataPackage {

	private static final String SEARCH_STR_TAG = "q";
	private static final String START_TAG = "start";
	private static final String END_TAG = "end";

	private String searchStr;
	private int startIndex;
	private int endIndex;
	private int total;

	public SearchPackage(int requestID, String searchStr, int start, int end) {
		this.requestID = requestID;
		this.searchStr = searchStr;
		this.startIndex = start;
		this.endIndex = end;
	}

	@Override
	public int headerSize() {
		return 2;
	}


	@Override
	public String getRequestData() {

		StringBuffer param = new StringBuffer();

		// E.g. searchStr fund, start 0 and end 19 give q=fund&start=0&end=19.
		param.append(SEARCH_STR_TAG).append("=").append(searchStr).append("&")
				.append(START_TAG).append("=").append(startIndex).append("&")
				.append(END_TAG).append("=").append(endIndex);

		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		// Delegates to requestSplit instead of turning tempData into a plain string as most other
		// packages do.
		return requestSplit();
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
}
