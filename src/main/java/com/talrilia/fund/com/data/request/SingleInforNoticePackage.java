/*
 * Builds a GET request for a paged list keyed by a code string. The code, page and size go into
 * the query as code, p and c, and CommonUtils turns the response bytes into a UTF-8 string.
 * setCodeStr lets the same instance be reused for another code, with page and size unchanged.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

public class SingleInforNoticePackage extends DataPackage {
	
	private static final long serialVersionUID = 7585275844386038295L;
	private static final String CODESTR_TAG = "code";
	private static final String PAGE_TAG = "p";
	private static final String SIZE_TAG = "c";
	private String codeStr;
	private int page;
	private int size;

	public SingleInforNoticePackage(int requestID, String codeStr, int page,
			int size) {
		this.requestID = requestID;
		this.codeStr = codeStr;
		this.page = page;
		this.size = size;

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
		// E.g. code 600000, page 2 and size 20 give code=600000&p=2&c=20.
		param.append(CODESTR_TAG).append("=").append(codeStr).append("&")
				.append(PAGE_TAG).append("=").append(page).append("&")
				.append(SIZE_TAG).append("=").append(size);

		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public void setCodeStr(String codeStr) {
		this.codeStr = codeStr;
	}
	public String getCodeStr() {
		return this.codeStr;
	}


}
