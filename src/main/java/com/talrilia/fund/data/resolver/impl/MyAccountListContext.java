/*
 * Holds one row of a user's fund holdings: name, code, latest value and the money and share
 * figures. Every amount is kept as text, with no parsing or arithmetic here, so formatting and
 * validation are up to whoever fills and reads the row.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.Serializable;

public class MyAccountListContext implements Serializable {

	/**
	 * The serialVersionUID is fixed, so adding fields later still lets older serialized rows load,
	 * with the new fields left at their defaults.
	 */
	private static final long serialVersionUID = 1L;

	private String fundName;
	private String fundCode;

	// 最新净值
	private String fundValue;

	// 日收益率
	private String fundDayEarnRate;

	// 本金
	private String principal;

	// 市值
	private String marketValue;

	// 总收益
	private String totlaIncome;

	// 累计收益率
	private String totalIncomeRate;

	// 持仓份额
	private String holdPortio;

	// 可卖出份额
	private String sellPortio;

	// 现金分红
	private String cashCutMelon;

	/**
	 * This flag is independent of cashCutMelon, because nothing in the class sets one from the
	 * other. The isHaveMelon and setHaveMelon pair follows the JavaBeans naming for boolean
	 * properties.
	 */
	private boolean isHaveMelon;
	
	

	public String getFundName() {
		return fundName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getFundValue() {
		return fundValue;
	}

	public void setFundValue(String fundValue) {
		this.fundValue = fundValue;
	}

	public String getFundDayEarnRate() {
		return fundDayEarnRate;
	}

	public void setFundDayEarnRate(String fundDayEarnRate) {
		this.fundDayEarnRate = fundDayEarnRate;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getMarketValue() {
		return marketValue;
	}

	public void setMarketValue(String marketValue) {
		this.marketValue = marketValue;
	}

	public String getTotlaIncome() {
		return totlaIncome;
	}

	public void setTotlaIncome(String totlaIncome) {
		this.totlaIncome = totlaIncome;
	}

	public String getTotalIncomeRate() {
		return totalIncomeRate;
	}

	public void setTotalIncomeRate(String totalIncomeRate) {
		this.totalIncomeRate = totalIncomeRate;
	}

	public String getHoldPortio() {
		return holdPortio;
	}

	public void setHoldPortio(String holdPortio) {
		this.holdPortio = holdPortio;
	}

	public String getSellPortio() {
		return sellPortio;
	}

	public void setSellPortio(String sellPortio) {
		this.sellPortio = sellPortio;
	}

	public String getCashCutMelon() {
		return cashCutMelon;
	}

	public void setCashCutMelon(String cashCutMelon) {
		this.cashCutMelon = cashCutMelon;
	}

	public boolean isHaveMelon() {
		return isHaveMelon;
	}

	public void setHaveMelon(boolean isHaveMelon) {
		this.isHaveMelon = isHaveMelon;
	}

}
