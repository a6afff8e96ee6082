/*
 * Builds a GET request in which codeStr, Currentpage and pagesize go out as code, p and c, and
 * getData decodes tempData as UTF-8 via CommonUtils. The constructor's Pid argument is the value
 * that becomes pagesize and is sent as c.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

public class SingleInforPackage extends DataPackage {
	
	private static final long serialVersionUID = 7585275844386038295L;
	private static final String CODESTR_TAG = "code";
	private static final String O_TAG = "p";
	private static final String Pid_TAG = "c";
	private String codeStr;
	private int Currentpage;
	private int pagesize;

	public SingleInforPackage(int requestID, String codeStr, int page, int Pid) {
		this.requestID = requestID;
		this.codeStr = codeStr;
		this.Currentpage = page;
		this.pagesize = Pid;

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
		// E.g. code 600000, page 1 and Pid 10 give code=600000&p=1&c=10.
		param.append(CODESTR_TAG).append("=").append(codeStr).append("&")
				.append(O_TAG).append("=").append(Currentpage).append("&")
				.append(Pid_TAG).append("=").append(pagesize);

		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		String data = CommonUtils.toUTF8Str(tempData);
		
		return data;
	}

	/**
	 * Changing codeStr alters the next getRequestData result, while Currentpage and pagesize stay
	 * as they were constructed.
	 */
	public void setCodeStr(String codeStr) {
		this.codeStr = codeStr;
	}
	public String getCodeStr() {
		return this.codeStr;
	}


}
