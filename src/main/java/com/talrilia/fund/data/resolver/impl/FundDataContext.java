/*
 * Holds one fund's figures as received, mostly as strings, plus paging values and the id of the
 * request that produced it. FundDataParseUtil fills the unit, total and five growth-rate fields
 * for fund kinds 0 and 1. For kinds 2 and 3 it fills myriaProfit and sevenProfitRate instead, so
 * which fields are set depends on fundType. FundComparator reads the same getters to rank funds,
 * parsing the strings as floats.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.Serializable;

/**
 * @description 基金内容类
 */
public class FundDataContext implements Serializable {
    /**
     * Fixed so serialized instances are matched on this value instead of one computed from the
     * class shape.
     */
    private static final long serialVersionUID=1l;
    /**
     * The class does not check total and pageCount against each other or against index.
     */
    private int total, pageCount, requestID;

	private String fundcode, fundname, unitValue, dayGrowthRate, totalValue;
	private String weekGrowthRate, monthGrowthRate, seasonGrowthRate, yearsGrowthRate, time;
    /**
     * Set from the "kind" value in the parsed JSON; the parser builds records only for kinds 0 to
     * 3.
     */
    private int fundType;
    private int index;
	/** 万份收益 */
	private String myriaProfit;
	/** 七日收益率 */
	private String sevenProfitRate;
	private String buyOK;//是否可购买
	/**
	 * Both flags stay null for kind 0, since the parser reads "buy" and "fixinvest" only for other
	 * kinds.
	 */
	private String pledgeOK;//是否可定投


	public FundDataContext(int requestID) {
		this.requestID = requestID;
	}
    
    /**
     * Leaves requestID at 0 and every string null; callers fill the record through the setters.
     */
    public FundDataContext(){
    	
    }

	public int getRequestID() {
		return requestID;
	}

	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}

	public String getFundname() {
		return fundname;
	}

	public void setFundname(String fundname) {
		this.fundname = fundname;
	}

	public String getUnitValue() {
		return unitValue;
	}

	public void setUnitValue(String unitValue) {
		this.unitValue = unitValue;
	}

	public String getDayGrowthRate() {
		return dayGrowthRate;
	}

	public void setDayGrowthRate(String dayGrowthRate) {
		this.dayGrowthRate = dayGrowthRate;
	}

	public String getTotalValue() {
		return totalValue;
	}

	public void setTotalValue(String totalValue) {
		this.totalValue = totalValue;
	}

	public String getWeekGrowthRate() {
		return weekGrowthRate;
	}

	public void setWeekGrowthRate(String weekGrowthRate) {
		this.weekGrowthRate = weekGrowthRate;
	}

	public String getMonthGrowthRate() {
		return monthGrowthRate;
	}

	public void setMonthGrowthRate(String monthGrowthRate) {
		this.monthGrowthRate = monthGrowthRate;
	}

	public String getSeasonGrowthRate() {
		return seasonGrowthRate;
	}

	public void setSeasonGrowthRate(String seasonGrowthRate) {
		this.seasonGrowthRate = seasonGrowthRate;
	}

	public String getYearsGrowthRate() {
		return yearsGrowthRate;
	}

	public void setYearsGrowthRate(String yearsGrowthRate) {
		this.yearsGrowthRate = yearsGrowthRate;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

    public int getFundType() {
        return fundType;
    }

    
    public void setFundType(int fundType) {
        this.fundType = fundType;
    }

	public String getMyriaProfit() {
		return myriaProfit;
	}

    
    public void setMyriaProfit(String myriaProfit) {
        this.myriaProfit = myriaProfit;
    }

	public String getSevenProfitRate() {
		return sevenProfitRate;
	}

    
    public void setSevenProfitRate(String sevenProfitRate) {
        this.sevenProfitRate = sevenProfitRate;
    }

	public String getFundcode() {
		return fundcode;
	}

	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

    
    public int getIndex() {
        return index;
    }

    
    public void setIndex(int index) {
        this.index = index;
    }
    
    public void setBuyOK(String buy){
    	buyOK = buy;
    }
    
    public String getBuyOK(){
    	return buyOK;
    }
    
    public void setPledgeOK(String pledge){
    	pledgeOK = pledge;
    }
    
    public String getPledgeOK(){
    	return pledgeOK;
    }
}
