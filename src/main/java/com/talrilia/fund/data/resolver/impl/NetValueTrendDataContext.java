/*
 * Holds one point of a fund's value history, together with its subscription rates and trade flags,
 * all as text. The requestID given at construction marks which request produced the point.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class members, and any change to
 * them alters it.
 */
public class NetValueTrendDataContext implements Serializable {

	private String enddate;

	private String unitnetvalue;
	private String netvalue;
	private String netastrate;

	private String subscribeRateFull;
	private String subscribeRateLack;

	private String tradeBuy;
	private String tradePledge;

	private int requestID;

	public NetValueTrendDataContext(int requestID) {
		this.requestID = requestID;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getUnitnetvalue() {
		return unitnetvalue;
	}

	public void setUnitnetvalue(String unitnetvalue) {
		this.unitnetvalue = unitnetvalue;
	}

	public String getNetvalue() {
		return netvalue;
	}

	public void setNetvalue(String netvalue) {
		this.netvalue = netvalue;
	}

	public String getNetastrate() {
		return netastrate;
	}

	public void setNetastrate(String netastrate) {
		this.netastrate = netastrate;
	}

	public int getRequestID() {
		return requestID;
	}

	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}

	/**
	 * The setter and getter names differ in shape: setSubscribeFull pairs with getSubscribeFull,
	 * while setSubscribeLack pairs with getSubscribeRateLack.
	 */
	public void setSubscribeFull(String rate) {
		subscribeRateFull = rate;
	}

	public String getSubscribeFull() {
		return subscribeRateFull;
	}

	public void setSubscribeLack(String rate) {
		subscribeRateLack = rate;
	}

	public String getSubscribeRateLack() {

		return subscribeRateLack;
	}

	public void setTradeBuy(String buy) {
		tradeBuy = buy;
	}

	public String getTradeBuy() {

		return tradeBuy;
	}

	public void setTradePledge(String pledge) {
		tradePledge = pledge;
	}

	public String getTradePledge() {

		return tradePledge;
	}

}
