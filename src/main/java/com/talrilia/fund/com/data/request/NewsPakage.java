/*
 * Builds a GET query for one page of headline news under a pid, and decodes the reply via
 * Utility.toUTFStr. At construction it also sets the inherited fund-news flag from the pid, so the
 * flag reflects the pid given to the constructor. pc=20, st=1 and ct=0 are fixed in every query.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.util.Utility;

/**
 * 新闻头条数据
 * 
 */
public class NewsPakage extends DataPackage {


	private static final long serialVersionUID = 1L;
	private static final String Pid_TAG = "pid";
	private static final String O_TAG = "pn";
	/**
	 * ID
	 */
	private String Pid;

	/**
	 * @param requetID
	 * @param pid
	 * @param page
	 */
	public NewsPakage(int requetID, String pid,
			int page) {
		super();
		requestID = requetID;
		Pid = pid;
		this.page = page;
		// setfund must run after Pid is assigned, because it reads the field rather than its
		// argument. setPid does not recompute the flag later.
		setfund(Pid);
	}
	/**
	 * 
	 * @return
	 */
	public String getPid() {
		return Pid;
	}
	/**
	 * 
	 * @param pid
	 */
	public void setPid(String pid) {
		Pid = pid;
	}
	/** 当前页码 */
	private int page;


	/**
	 * 获取当前页码
	 * @return
	 */
	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}


	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	/**
	 * Example: pid p1 and page 2 give appId=3&pid=p1&pc=20&pn=2&st=1&ct=0.
	 */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		if(Pid.contains("101767368"))
		{
			param.append("appId").append("=").append("3").append("&")
			.append(Pid_TAG).append("=").append(Pid).append("&")
			.append("pc=20").append("&")
			.append(O_TAG).append("=").append(page).append("&")
			.append("st=1&ct=0");
		}else
		{
			param.append("appId").append("=").append("3").append("&")
			.append(Pid_TAG).append("=").append(Pid).append("&")
			.append("pc=20").append("&")
			.append(O_TAG).append("=").append(page).append("&")
			.append("st=1&ct=0");
		}
			return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return Utility.toUTFStr(tempData);
	}
	private void setfund(String _pid)
	{
		if(Pid.contains("101767368"))
			super.setIsFundNews(true);
		else
			super.setIsFundNews(false);
	}

}
