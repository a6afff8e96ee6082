/*
 * Holds one row of fund return figures, tied to the request that produced it, with plain getters
 * and setters and no logic. IncomeGuideXml creates one per data element and fills the string
 * fields with the raw element text. Every rate is therefore kept exactly as it appeared, and any
 * field whose tag was absent stays null.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.Serializable;

public class IncomeGuideDataContext implements Serializable{
	/**
	 * An explicit version id stops Java serialization from deriving one from the class shape, so
	 * compatible edits do not break reading stored instances.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Set from the requestID passed to the parser; it is the only field the constructor fills.
	 */
	private int requestID;
	private String stock_name;// 基金名称
	private String fundcode;// 基金代码
	/**
	 * The rates are stored as text rather than numbers, so whatever the source held passes through
	 * unparsed.
	 */
	private String weekriserate;// 一个星期回报率
	private String monthriserate;// 一个月回报率
	private String month3riserate;//三个月回报率
	private String month6riserate;// 六个月回报率
	private String yearriserate;//一年回报率
	private String thisyearrate;//今年来回报率
	
	/**
	 * The string fields stay null until their setters run.
	 */
	public IncomeGuideDataContext(int requestID){
		this.requestID = requestID;
	}
	/**
	 * return requestID
	 */
	public int getRequestID() {
		return requestID;
	}
	
	/**
	 * 传入参数 requestID
	 */
	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}
	
	/**
	 * return stock_name
	 */
	public String getStock_name() {
		return stock_name;
	}
	
	/**
	 * 传入参数 stock_name
	 */
	public void setStock_name(String stock_name) {
		this.stock_name = stock_name;
	}
	
	/**
	 * return fundcode
	 */
	public String getFundcode() {
		return fundcode;
	}
	
	/**
	 * 传入参数 fundcode
	 */
	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}
	
	/**
	 * return weekriserate
	 */
	public String getWeekriserate() {
		return weekriserate;
	}
	
	/**
	 * 传入参数 weekriserate
	 */
	public void setWeekriserate(String weekriserate) {
		this.weekriserate = weekriserate;
	}
	
	/**
	 * return monthriserate
	 */
	public String getMonthriserate() {
		return monthriserate;
	}
	
	/**
	 * 传入参数 monthriserate
	 */
	public void setMonthriserate(String monthriserate) {
		this.monthriserate = monthriserate;
	}
	
	/**
	 * return month3riserate
	 */
	public String getMonth3riserate() {
		return month3riserate;
	}
	
	/**
	 * 传入参数 month3riserate
	 */
	public void setMonth3riserate(String month3riserate) {
		this.month3riserate = month3riserate;
	}
	
	/**
	 * return month6riserate
	 */
	public String getMonth6riserate() {
		return month6riserate;
	}
	
	/**
	 * 传入参数 month6riserate
	 */
	public void setMonth6riserate(String month6riserate) {
		this.month6riserate = month6riserate;
	}
	
	/**
	 * return yearriserate
	 */
	public String getYearriserate() {
		return yearriserate;
	}
	
	/**
	 * 传入参数 yearriserate
	 */
	public void setYearriserate(String yearriserate) {
		this.yearriserate = yearriserate;
	}
	
	/**
	 * return thisyearrate
	 */
	public String getThisyearrate() {
		return thisyearrate;
	}
	
	/**
	 * 传入参数 thisyearrate
	 */
	public void setThisyearrate(String thisyearrate) {
		this.thisyearrate = thisyearrate;
	}
	
}
