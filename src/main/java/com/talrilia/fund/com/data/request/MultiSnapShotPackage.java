/*
 * Builds a POST query for a snapshot list in one of two shapes, chosen by requestID. For
 * COMMAND_PMD_MARK it sends the given code list with sort and type. Otherwise it sends a block
 * with sort, type and a start..end index range. The reply is handed to the inherited
 * requestSplit(). total is a caller-set slot that this class never fills itself.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.R;

public class MultiSnapShotPackage extends DataPackage {
	private static final String BLOCK_TAG = "block";
	private static final String SORT_TAG = "sort";
	private static final String TYPE_TAG = "type";
	private static final String START_TAG = "start";
	private static final String END_TAG = "end";
	private static final String CODE_TAG = "code";
	private int block;
	private int sort;
	private int type;
	private int startIndex;
	private int endIndex;
	private String innerCodes; 

	private int total;

	/**
	 * @param requestID
	 * @param block
	 * @param sort
	 * @param type
	 * @param startIndex
	 * @param endIndex
	 */
	public MultiSnapShotPackage(int requestID, int block, int sort, int type,
			int startIndex, int endIndex) {
		super();
		this.requestID = requestID;
		this.block = block;
		this.sort = sort;
		this.type = type;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}
	/**
	 * @param requestID
	 * @param innercodes
	 * @param sort
	 * @param type
	 */
	public MultiSnapShotPackage(int requestID, String innercodes, int sort, int type) {
		// This form leaves block, startIndex and endIndex at 0, and the other form leaves
		// innerCodes null. The constructor used should therefore match the requestID branch taken
		// in getRequestData.
		super();
		this.requestID = requestID;
		this.innerCodes = innercodes;
		this.sort = sort;
		this.type = type;
	}

	@Override
	public int headerSize() {
		return 3;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		if (requestID == R.string.COMMAND_PMD_MARK){
			param.append(CODE_TAG).append("=").append(innerCodes).append("&")
			.append(SORT_TAG).append("=").append(sort).append("&")
			.append(TYPE_TAG).append("=").append(type);
		}else{
			// Example: block=1, sort=2, type=0, start=0 and end=19 give
			// block=1&sort=2&type=0&start=0&end=19.
			param.append(BLOCK_TAG).append("=").append(block).append("&")
					.append(SORT_TAG).append("=").append(sort).append("&")
					.append(TYPE_TAG).append("=").append(type).append("&")
					.append(START_TAG).append("=").append(startIndex)
					.append("&").append(END_TAG).append("=").append(endIndex);
			
		}

		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return requestSplit();
	}

	@Override
	public String getRequestMethod() {
		return "POST";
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
}
