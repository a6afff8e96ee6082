/*
 * Holds one fund's grading figures as strings, including returns, three- and five-year ranks, risk
 * measures and premium rate. It also keeps paging values and the id of the request that produced
 * it. Each field is set and read only through its own accessor, with no parsing or checks, so
 * numeric text such as ranks must be converted by the caller. A new instance has every string null
 * and every other int 0 apart from requestID.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.Serializable;

public class GradeDataContext implements Serializable {
	/**
	 * Fixed so serialized instances are matched on this value instead of one computed from the
	 * class layout.
	 */
	private static final long serialVersionUID=1l;
    /**
     * The class does not check total and pageCount against each other or against index.
     */
    private int total, pageCount, requestID;

    public GradeDataContext(int requestID){
        this.requestID=requestID;
    }

    public int getRequestID(){
        return requestID;
    }

    public void setRequestID(int requestID){
        this.requestID=requestID;
    }

	/**
	 * Values are kept exactly as given, so an empty or missing value stays empty or null rather
	 * than becoming 0.
	 */
	private String code, name;
	private String unitnetvalue;//最新净值
	private String rank3y;//近3年收益排名
	private String rank5y;//近5年收益排名
	private String totalreturn;//累计回报
	
	private String risk3yswing;//近3年波动率
	private String risk3yswingrank;//近3年波动率排名
	private String risk3yfactor;//近3年Beta系数
	private String risk3yfactorrank;//近3年Beta系数排名
	private String sharp3y;//近3年夏普比率
	private String sharp3yrank;//近3年夏普比率排名
	private String enddate;//日期
	private String totalreturnthisyear;//年初至今回报

	private String premiumrate;//溢价率

	/**
	 * A plain position value with no link to total or pageCount in this class.
	 */
	private int index;
	private String buyOK;//是否可购买
	/**
	 * Like buyOK, kept as a string flag with no conversion to boolean here.
	 */
	private String pledgeOK;
	

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnitnetvalue() {
		return unitnetvalue;
	}

	public void setUnitnetvalue(String unitnetvalue) {
		this.unitnetvalue = unitnetvalue;
	}

	public String getRank3y() {
		return rank3y;
	}

	public void setRank3y(String rank3y) {
		this.rank3y = rank3y;
	}

	public String getRank5y() {
		return rank5y;
	}

	public void setRank5y(String rank5y) {
		this.rank5y = rank5y;
	}

	public String getTotalreturn() {
		return totalreturn;
	}

	public void setTotalreturn(String totalreturn) {
		this.totalreturn = totalreturn;
	}

	public String getRisk3yswing() {
		return risk3yswing;
	}

	public void setRisk3yswing(String risk3yswing) {
		this.risk3yswing = risk3yswing;
	}

	public String getRisk3yswingrank() {
		return risk3yswingrank;
	}

	public void setRisk3yswingrank(String risk3yswingrank) {
		this.risk3yswingrank = risk3yswingrank;
	}

	public String getRisk3yfactor() {
		return risk3yfactor;
	}

	public void setRisk3yfactor(String risk3yfactor) {
		this.risk3yfactor = risk3yfactor;
	}

	public String getRisk3yfactorrank() {
		return risk3yfactorrank;
	}

	public void setRisk3yfactorrank(String risk3yfactorrank) {
		this.risk3yfactorrank = risk3yfactorrank;
	}
	
	public String getSharp3y() {
		return sharp3y;
	}

	public void setSharp3y(String sharp3y) {
		this.sharp3y = sharp3y;
	}
	
	public String getSharp3yrank() {
		return sharp3yrank;
	}

	public void setSharp3yrank(String sharp3yrank) {
		this.sharp3yrank = sharp3yrank;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getTotalreturnthisyear() {
		return totalreturnthisyear;
	}

	public void setTotalreturnthisyear(String totalreturnthisyear) {
		this.totalreturnthisyear = totalreturnthisyear;
	}
	
	public String getPremiumrate() {
		return premiumrate;
	}

	
	public void setPremiumrate(String premiumrate) {
		this.premiumrate = premiumrate;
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
