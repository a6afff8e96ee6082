/*
 * Plain holder for one fund valuation point, tagged with the request ID that produced it. It holds
 * an end date, two change figures as text, two floats (mindata and lastNetValue), an int state and
 * four status strings. Every field is a String or a primitive, so default Java serialization
 * covers the whole object.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.Serializable;

public class ValuationTrendDataContext implements Serializable {
	private int requestID;
	/** 结束日期 **/
	private String enddate;
	/** 当日涨幅 **/
	private String amplitude;
	/** 当日涨跌 **/
	private String change;
	/** 上期净值 **/
	private float lastNetValue;
	/** 单位净值 **/
	private float mindata;
	/** 当前状态 **/
	private int state;
	/** 认购状态 **/
	private String subscribeRateFull;
	/** 认购状态 **/
	private String subscribeRateLack;
	/** 交易状态 **/
	private String tradeBuy;
	/** 交易状态 **/
	private String tradePledge;

	/**
	 * requestID is the only value set here. The float and int fields start at 0 and the strings at
	 * null until their setters run.
	 */
	public ValuationTrendDataContext(int requestID) {
		super();
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public float getMindata() {
		return mindata;
	}

	public void setMindata(float mindata) {
		this.mindata = mindata;
	}

	public String getAmplitude() {
		return amplitude;
	}

	public void setAmplitude(String amplitude) {
		this.amplitude = amplitude;
	}

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}

	public float getLastNetValue() {
		return lastNetValue;
	}

	public void setLastNetValue(float lastNetValue) {
		this.lastNetValue = lastNetValue;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * The accessor names differ from the field name: setSubscribeFull and getSubscribeFull read
	 * and write subscribeRateFull.
	 */
	public void setSubscribeFull(String subscribeRate) {
		subscribeRateFull = subscribeRate;

	}

	public String getSubscribeFull() {
		return subscribeRateFull;

	}

	/**
	 * Its matching getter is getSubscribeRateLack, not getSubscribeLack.
	 */
	public void setSubscribeLack(String subscribeRateLack) {
		this.subscribeRateLack = subscribeRateLack;

	}

	public String getSubscribeRateLack() {
		return subscribeRateLack;

	}

	public void setTradeBuy(String tradeBuy) {
		this.tradeBuy = tradeBuy;

	}

	public String getTradeBuy() {
		return tradeBuy;
	}

	public void setTradePledge(String tradePledge) {
		this.tradePledge = tradePledge;

	}

	public String getTradePledge() {
		return tradePledge;
	}

}
