/*
 * Holds one fund-flow entry that the setters fill field by field after it is built with its
 * request ID. Each entry also carries the total, the page count and the update time of the
 * response it came from.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.Serializable;

/**
 * @description 资金流向条目类，每条带上返回数据的分页信息和更新时间
 */
public class FundFlowDataContext implements Serializable {
	/**
	 * Kept fixed so serialized entries still load while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int requestID;
	private int total, pageCount;
	private String updateTime;
	private String symbol, code, hxsymbol, stockName;
	private String days, flow, rate;

	/**
	 * requestID is set only here; every other field stays null or 0 until its setter runs.
	 */
	public FundFlowDataContext(int requestID) {
		this.requestID = requestID;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setHxsymbol(String hxsymbol) {
		this.hxsymbol = hxsymbol;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
