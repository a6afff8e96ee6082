package com.talrilia.fund.data.entity;

/**
 *ZCGMJD<br>
 *文件名：ZCGMJD<br>
 */
public class ZCGMJD {
	/**
	 * All values stay as the raw strings read from the source.
	 */
	private String timeJD;//报告时间
	private String marketvalue;//市值
	/**
	 * Holds the holding's market value as a ratio of the fund's net asset value, matching
	 * BondXml's netvalrate.
	 */
	private String netvalrate;
	private String item;//名称
	/**
	 * 获取timeJD
	 */
	public String getTimeJD() {
		return timeJD;
	}
	/**
	 * 设置 timeJD
	 */
	public void setTimeJD(String timeJD) {
		this.timeJD = timeJD;
	}
	/**
	 * 获取marketvalue
	 */
	public String getMarketvalue() {
		return marketvalue;
	}
	/**
	 * 设置 marketvalue
	 */
	public void setMarketvalue(String marketvalue) {
		this.marketvalue = marketvalue;
	}
	/**
	 * 获取netvalrate
	 */
	public String getNetvalrate() {
		return netvalrate;
	}
	/**
	 * 设置 netvalrate
	 */
	public void setNetvalrate(String netvalrate) {
		this.netvalrate = netvalrate;
	}
	/**
	 * 获取item
	 */
	public String getItem() {
		return item;
	}
	/**
	 * 设置 item
	 */
	public void setItem(String item) {
		this.item = item;
	}
	
}
