/*
 * Holds one entry of the user's watch list as plain serializable fields. The constructor records
 * the request id the entry answers, and the stock fields are filled in afterwards through setters,
 * so each field stays null or 0 until its setter runs.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.Serializable;

/**
 * @description 我的关注（自选）条目类，由stockItem解析而来
 */
public class MyGoodsListDataContext implements Serializable {
	private static final long serialVersionUID = 1L;
	private int requestID;
	private String id;
	private String stockCode;
	private String code;
	private String stockName;
	private String stockMarket;
	// 类型，解析失败时为-1
	private int stockType;

	/**
	 * requestID is fixed here; no setter changes it later.
	 */
	public MyGoodsListDataContext(int requestID) {
		this.requestID = requestID;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setStockMarket(String stockMarket) {
		this.stockMarket = stockMarket;
	}

	public int getStockType() {
		return stockType;
	}

	public void setStockType(int stockType) {
		this.stockType = stockType;
	}
}
