/*
 * Holds one record of fund, news, user and related text values as a flat, mutable, serializable
 * bean. Every field is private and is reached only through its own getter and setter, which return
 * or assign the reference as given with no check, conversion or side effect. No field depends on
 * another, so setters can run in any order. An instance can be filled with just the group a caller
 * needs, while every other String stays null and the int state stays 0. Amounts, rates and dates
 * are all kept as text.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime derives the stream id
 * from the class structure. Adding, removing or renaming a field or member changes that id, and
 * bytes written before the change then fail to read back with InvalidClassException. Every field
 * is a String or an int and none is transient, so default serialization writes all of them,
 * including the cookie and token fields.
 */
public class EntityData implements Serializable{
	/**
	 * Each String field starts as null, and no constructor or initializer sets it. A getter for a
	 * field nobody filled therefore returns null rather than an empty string, so callers that
	 * render or compare values need their own null handling.
	 */
	private String id;
	private String title;
	private String url;
	/**
	 * One of six separate code fields: code, detailCode, searchCode, gradeCode, gkcode and
	 * bondcode. Nothing copies between them, so a reader must call the getter that matches the
	 * setter the filler used. For example, getCode returns null after only setDetailCode has run.
	 */
	private String code;
	/**
	 * There are five manager-like fields: manager, managerName, managername, gkmanager and
	 * gkmanagername. Each has its own accessor pair and none is derived from another.
	 */
	private String manager;
	private String img;
	private String service;
	/**
	 * Distinct from unitnetvalue. setNetvalue leaves getUnitnetvalue unchanged and the reverse
	 * also holds, so filling one and reading the other yields null.
	 */
	private String netvalue;// 单位净值
	/**
	 * Separate from gkissuedate. Both are plain text and the class does not parse or compare
	 * dates, so ordering them is left to callers. A string comparison only matches date order when
	 * both values use the same zero-padded format.
	 */
	private String issuedate;// 成立日期
	private String enddate;// 结束日期
	private String legalname;
	private String time;
	private String user;// 用户
	private String userID;// 用户ID
	private String userToken;
	private String newsId;//新闻id
	
	// 新闻详情
	private String newsDetailId;
	private String newsDetailTitle;
	private String newsDetailData;
	private String newsDetailMedia;
	private String newsDetailContent;
	private String newsDetailUrl;
	private String newsAbstract;//新闻摘要
	// 状态码
	private int state;

	//登录cookie
	private String loginStateCookie;
	//快拍cookie
	private String snapCookie;
	// 基金详情
	private String fullname;//全名
	/**
	 * detailservice and service are separate fields, so filling the detail block does not populate
	 * getService.
	 */
	private String detailservice;	
	private String unitnetvalue;// 单位净值
	private String detailinvestmanner;// 申购赎回形式
	private String detailinvesttype;//风险等级
	/**
	 * Fee rates are held as text exactly as supplied, with no percent sign added or removed. The
	 * gk-suffixed rates below are independent fields, so setApplyfeerate does not fill
	 * getApplyfeerategk.
	 */
	private String applyfeerate;// 申购费率
	private String redeemfeerate;// 赎回费率
	private String managefeerate;// 管理费率
	private String statusValue;//转型情况
	private String detailCode;//基金代码
	private String desc;//描述
	private String applyfeerategk;
	private String redeemfeerategk;
	private String managefeerategk;
	private String dividendsgk;//分红信息
	private String securate;//托管费率
	private String pricenetval;//净值日期
	private String pricenetvalrate;//日涨幅
	
	//债券模块
	private String bondname;
	private String bondcode;
	private String netvalrate;
	/**
	 * The field name starts with a capital letter, unlike its accessors. Bean introspection
	 * through getBondmarketvalue reports the property as bondmarketvalue, while code that reflects
	 * on the field itself must use the capitalised name. Bonditem below follows the same pattern.
	 */
	private String Bondmarketvalue;
	private String Bonditem;
	/**
	 * The zhong-prefixed pair sits beside the bond fields but is written and read on its own; no
	 * method here totals the bond values into it.
	 */
	private String zhongMarketvalue;//总资产
	private String zhongNetvalrate;//总价值占净值比

    //重仓股
	private String profno;
	private String profname;
	/**
	 * Market value appears in four unrelated fields: marketvalue, Bondmarketvalue,
	 * zhongMarketvalue and gmmarketvalue. The ratio fields rate, netvalrate, astnetrate,
	 * zhongNetvalrate and gmnetvalrate are likewise independent, so read back through the pair
	 * that matches the block that was filled.
	 */
	private String marketvalue;//市值
	private String rate;//占净值比
	private String stockname;
	private String curramount;
	private String astnetrate;
	
	//搜索模块需要的字段
	private String searchCode;//基金代码
	private String searchName;//基金名称
	private String searchAlias;//基金简称
	private String searchFundtype;//基金类型
	private String searchUpdateddate;//更新时间
	private String searchValidflag;//有效标志
	
	//秘书信息
	private String direname;//秘书姓名
	private String direphone;//秘书电话
	private String diradress;//秘书地址
	
	//客服电话
	private String consname;//客服电话
	private String phone1;
	private String phone2;//客服传真
	
	//基本资料
	private String schoolage;//任基金经理年限
	private String poststartdate;//任职开始日期
	private String postenddate;//任职结束日期
	/**
	 * This is not the same field as managername, declared near the end. getManagerName and
	 * getManagername differ only in the case of one letter and read different fields, so a value
	 * set through one pair is invisible through the other. Bean introspection also sees them as
	 * two separate properties.
	 */
	private String managerName;//基金经理
	private String introduction;//基金经理简介
	
	//新闻公告
	private String noticeTotolPage;//新闻总页面
	/**
	 * A page total kept as text. Callers paging through notices must parse it and handle null or
	 * non-numeric input themselves, since the getter returns whatever string was set.
	 */
	private String noticeContent;//通知内容
	private String noticeTile;//通知标题
	private String noticeTime;//通告时间
	
	//重大事件
	private String inforNewsId;//重大事件ID
	/**
	 * inforNewsId is separate from newsId and newsDetailId, so setting one of these three id
	 * fields leaves the others untouched.
	 */
	private String inforTitle;//重大事件标题
	private String infoTime;//重大事件时间
	
	//高开开放处理
	private String gkname;
	private String gkcode;
	private String gkinvesttype;
	private String gkinvestmanner;
	private String gktotalshare;//份额合计 
	private String gkactualshare;//有效份额 
	private String gksigndate;//签定日期 
	private String gkmanagername;//基金经理
	private String gkmanager;//基金管理人 
	private String gktrustee;//基金托管人
	private String gkinvestaim;//投资目标
	private String gkissueprice;//发行价格
	private String gkfundtype;//基金类型
	private String gkissuedate;//期初有效
	private String gkmarketdate;//期初截止 
	private String gksavecontinue;//结束转换时间 
	private String gkmarketplace;//默认选项 
	
	//基金评级
	private String gradeReleasedate;//评级时间
	/**
	 * Grade and rank values are stored as text, so sorting by these getters sorts lexically. For
	 * example, "10" comes before "9" unless the caller parses the values first.
	 */
	private String gradeCode;//基金代码
	private String gradeRank3y;//基金评级
	private String gradeRisk3yswing;//同类波动收益
	private String gradeRisk3yswingrank;//全阶段排名
	private String gradeRisk3yfactor;//同类抗风险收益
	private String gradeRisk3yfactorrank;//全阶段排名
	private String gradeSharp3y;//同类风险调整收益
	private String gradeSharp3yrank;//全阶段排名
	
	//图表数据
	private String distplan;//分红详情
	private String fhtimedata;//分红时间
	private String zqtimedata;//折迁时间
	private String zcTimeData;//折迁详情
	/**
	 * matchdate carries the same existing label as gradeReleasedate, yet it is a separate field
	 * with its own accessors.
	 */
	private String matchdate;//评级时间
	
	//公报
	private String reportdate;
	/**
	 * zhaiQuanreportdate and reportdate are independent, so a date set on one is not seen through
	 * the other.
	 */
	private String zhaiQuanreportdate;
	
	//投资概况，，重大事件
	private String xrgivedate;//除息日
	
	//基金绩效
	private String feAccountdate;//截止日期
	private String feApplyshare;//期间申购情况
	private String feRedeemshare;//期间赎回情况
	private String feActualshare;//期末份额情况
	
	//公信息
	private String gmaccountdate;//截止日期：
	private String gmitem;//项目：
	private String gmmarketvalue;//市值：
	private String gmnetvalrate;//净值占比：
	
	//费用比较
	private String fundproceeds;//本基金
	private String sametypeproceeds;//同类平均
	private String allfundsproceeds;//全部基金
	
	//用户区分
	private String registerdate;
	
	
	/**
	 * The accessor pairs below are not in field order. This getter keeps the field's spelling, so
	 * bean property lookups and any mapping by name must use noticeTotolPage as it stands.
	 */
	public String getNoticeTotolPage() {
		return noticeTotolPage;
	}
	
	public String getRegisterdate() {
		return registerdate;
	}

	public void setRegisterdate(String registerdate) {
		this.registerdate = registerdate;
	}

	public void setNoticeTotolPage(String noticeTotolPage) {
		this.noticeTotolPage = noticeTotolPage;
	}
	
	public String getXrgivedate() {
		return xrgivedate;
	}
	public void setXrgivedate(String xrgivedate) {
		this.xrgivedate = xrgivedate;
	}
	
	public String getMatchdate() {
		return matchdate;
	}
	public void setMatchdate(String matchdate) {
		this.matchdate = matchdate;
	}
	public String getDistplan() {
		return distplan;
	}
	public void setDistplan(String distplan) {
		this.distplan = distplan;
	}
	
	public String getFhtimedata() {
		return fhtimedata;
	}
	public void setFhtimedata(String fhtimedata) {
		this.fhtimedata = fhtimedata;
	}
	public String getZqtimedata() {
		return zqtimedata;
	}
	public void setZqtimedata(String zqtimedata) {
		this.zqtimedata = zqtimedata;
	}
	
	public String getZcTimeData() {
		return zcTimeData;
	}
	public void setZcTimeData(String zcTimeData) {
		this.zcTimeData = zcTimeData;
	}
	public String getZhaiQuanreportdate() {
		return zhaiQuanreportdate;
	}
	public void setZhaiQuanreportdate(String zhaiQuanreportdate) {
		this.zhaiQuanreportdate = zhaiQuanreportdate;
	}
	public String getReportdate() {
		return reportdate;
	}
	public void setReportdate(String reportdate) {
		this.reportdate = reportdate;
	}
	/**
	 * feAccountdate and gmaccountdate share a label but are separate fields. Each block must be
	 * read back through the same getter it was written with.
	 */
	public String getFeAccountdate() {
		return feAccountdate;
	}
	public void setFeAccountdate(String feAccountdate) {
		this.feAccountdate = feAccountdate;
	}
	public String getFeApplyshare() {
		return feApplyshare;
	}
	public void setFeApplyshare(String feApplyshare) {
		this.feApplyshare = feApplyshare;
	}
	public String getFeRedeemshare() {
		return feRedeemshare;
	}
	public void setFeRedeemshare(String feRedeemshare) {
		this.feRedeemshare = feRedeemshare;
	}
	public String getFeActualshare() {
		return feActualshare;
	}
	public void setFeActualshare(String feActualshare) {
		this.feActualshare = feActualshare;
	}
	
	public String getGmaccountdate() {
		return gmaccountdate;
	}
	public void setGmaccountdate(String gmaccountdate) {
		this.gmaccountdate = gmaccountdate;
	}
	public String getGmitem() {
		return gmitem;
	}
	public void setGmitem(String gmitem) {
		this.gmitem = gmitem;
	}
	public String getGmmarketvalue() {
		return gmmarketvalue;
	}
	public void setGmmarketvalue(String gmmarketvalue) {
		this.gmmarketvalue = gmmarketvalue;
	}
	public String getGmnetvalrate() {
		return gmnetvalrate;
	}
	public void setGmnetvalrate(String gmnetvalrate) {
		this.gmnetvalrate = gmnetvalrate;
	}
	public String getFundproceeds() {
		return fundproceeds;
	}
	public void setFundproceeds(String fundproceeds) {
		this.fundproceeds = fundproceeds;}
	
	public String getSametypeproceeds() {
		return sametypeproceeds;
	}
	public void setSametypeproceeds(String sametypeproceeds) {
		this.sametypeproceeds = sametypeproceeds;
	}
	public String getAllfundsproceeds() {
		return allfundsproceeds;
	}
	public void setAllfundsproceeds(String allfundsproceeds) {
		this.allfundsproceeds = allfundsproceeds;
	}
	
	public String getManagerName() {
		return managerName;
	}
	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}
	
	public String getSchoolage() {
		return schoolage;
	}
	public void setSchoolage(String schoolage) {
		this.schoolage = schoolage;
	}
	
	public String getPoststartdate() {
		return poststartdate;
	}
	public void setPoststartdate(String poststartdate) {
		this.poststartdate = poststartdate;
	}
	public String getPostenddate() {
		return postenddate;
	}
	public void setPostenddate(String postenddate) {
		this.postenddate = postenddate;
	}
	
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	
	/**
	 * Each gk-prefixed pair stands apart from its unprefixed counterpart. setGkcode leaves code
	 * and detailCode as they were, and setGkissuedate leaves issuedate alone.
	 */
	public String getGkname() {
		return gkname;
	}
	public void setGkname(String gkname) {
		this.gkname = gkname;
	}
	public String getGkcode() {
		return gkcode;
	}
	public void setGkcode(String gkcode) {
		this.gkcode = gkcode;
	}
	public String getGkinvesttype() {
		return gkinvesttype;
	}
	public void setGkinvesttype(String gkinvesttype) {
		this.gkinvesttype = gkinvesttype;
	}
	public String getGkinvestmanner() {
		return gkinvestmanner;
	}
	public void setGkinvestmanner(String gkinvestmanner) {
		this.gkinvestmanner = gkinvestmanner;
	}
	public String getGktotalshare() {
		return gktotalshare;
	}
	public void setGktotalshare(String gktotalshare) {
		this.gktotalshare = gktotalshare;
	}
	public String getGkactualshare() {
		return gkactualshare;
	}
	public void setGkactualshare(String gkactualshare) {
		this.gkactualshare = gkactualshare;
	}
	public String getGksigndate() {
		return gksigndate;
	}
	public void setGksigndate(String gksigndate) {
		this.gksigndate = gksigndate;
	}
	public String getGkmanagername() {
		return gkmanagername;
	}
	public void setGkmanagername(String gkmanagername) {
		this.gkmanagername = gkmanagername;
	}
	public String getGkmanager() {
		return gkmanager;
	}
	public void setGkmanager(String gkmanager) {
		this.gkmanager = gkmanager;
	}
	public String getGktrustee() {
		return gktrustee;
	}
	public void setGktrustee(String gktrustee) {
		this.gktrustee = gktrustee;
	}
	public String getGkinvestaim() {
		return gkinvestaim;
	}
	public void setGkinvestaim(String gkinvestaim) {
		this.gkinvestaim = gkinvestaim;
	}
	public String getGkissueprice() {
		return gkissueprice;
	}
	public void setGkissueprice(String gkissueprice) {
		this.gkissueprice = gkissueprice;
	}
	public String getGkfundtype() {
		return gkfundtype;
	}
	public void setGkfundtype(String gkfundtype) {
		this.gkfundtype = gkfundtype;
	}
	public String getGkissuedate() {
		return gkissuedate;
	}
	public void setGkissuedate(String gkissuedate) {
		this.gkissuedate = gkissuedate;
	}
	public String getGkmarketdate() {
		return gkmarketdate;
	}
	public void setGkmarketdate(String gkmarketdate) {
		this.gkmarketdate = gkmarketdate;
	}
	public String getGksavecontinue() {
		return gksavecontinue;
	}
	public void setGksavecontinue(String gksavecontinue) {
		this.gksavecontinue = gksavecontinue;
	}
	public String getGkmarketplace() {
		return gkmarketplace;
	}
	public void setGkmarketplace(String gkmarketplace) {
		this.gkmarketplace = gkmarketplace;
	}
	
	public String getGradeReleasedate() {
		return gradeReleasedate;
	}
	public void setGradeReleasedate(String gradeReleasedate) {
		this.gradeReleasedate = gradeReleasedate;
	}
	
	public String getGradeCode() {
		return gradeCode;
	}
	public void setGradeCode(String gradeCode) {
		this.gradeCode = gradeCode;
	}
	
	public String getGradeRank3y() {
		return gradeRank3y;
	}
	public void setGradeRank3y(String gradeRank3y) {
		this.gradeRank3y = gradeRank3y;
	}
	
	public String getGradeRisk3yswing() {
		return gradeRisk3yswing;
	}
	public void setGradeRisk3yswing(String gradeRisk3yswing) {
		this.gradeRisk3yswing = gradeRisk3yswing;
	}
	public String getGradeRisk3yswingrank() {
		return gradeRisk3yswingrank;
	}
	public void setGradeRisk3yswingrank(String gradeRisk3yswingrank) {
		this.gradeRisk3yswingrank = gradeRisk3yswingrank;
	}
	public String getGradeRisk3yfactor() {
		return gradeRisk3yfactor;
	}
	public void setGradeRisk3yfactor(String gradeRisk3yfactor) {
		this.gradeRisk3yfactor = gradeRisk3yfactor;
	}
	public String getGradeRisk3yfactorrank() {
		return gradeRisk3yfactorrank;
	}
	public void setGradeRisk3yfactorrank(String gradeRisk3yfactorrank) {
		this.gradeRisk3yfactorrank = gradeRisk3yfactorrank;
	}
	
	public String getGradeSharp3y() {
		return gradeSharp3y;
	}
	public void setGradeSharp3y(String gradeSharp3y) {
		this.gradeSharp3y = gradeSharp3y;
	}
	public String getGradeSharp3yrank() {
		return gradeSharp3yrank;
	}
	public void setGradeSharp3yrank(String gradeSharp3yrank) {
		this.gradeSharp3yrank = gradeSharp3yrank;
	}
	public String getNoticeTile() {
		return noticeTile;
	}
	public void setNoticeTile(String noticeTile) {
		this.noticeTile = noticeTile;
	}
	public String getNoticeContent() {
		return noticeContent;
	}
	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}
	public String getNoticeTime() {
		return noticeTime;
	}
	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}
	
	public String getInforNewsId() {
		return inforNewsId;
	}
	public void setInforNewsId(String inforNewsId) {
		this.inforNewsId = inforNewsId;
	}
	public String getInforTitle() {
		return inforTitle;
	}
	public void setInforTitle(String inforTitle) {
		this.inforTitle = inforTitle;
	}
	public String getInfoTime() {
		return infoTime;
	}
	public void setInfoTime(String infoTime) {
		this.infoTime = infoTime;
	}
	public String getBondname() {
		return bondname;
	}
	public void setBondname(String bondname) {
		this.bondname = bondname;
	}
	public String getBondcode() {
		return bondcode;
	}
	public void setBondcode(String bondcode) {
		this.bondcode = bondcode;
	}
	public String getZhongMarketvalue() {
		return zhongMarketvalue;
	}
	public void setZhongMarketvalue(String zhongMarketvalue) {
		this.zhongMarketvalue = zhongMarketvalue;
	}
	public String getZhongNetvalrate() {
		return zhongNetvalrate;
	}
	public void setZhongNetvalrate(String zhongNetvalrate) {
		this.zhongNetvalrate = zhongNetvalrate;
	}
	public String getBonditem() {
		return Bonditem;
	}
	/**
	 * The assignment has no this. prefix yet still reaches the field, because the parameter
	 * bonditem and the field Bonditem differ in case. Renaming the parameter to Bonditem would
	 * shadow the field, turning this into a self-assignment that leaves the field unchanged.
	 */
	public void setBonditem(String bonditem) {
		Bonditem = bonditem;
	}
	
	public String getBondmarketvalue() {
		return Bondmarketvalue;
	}
	/**
	 * This uses the same case-only distinction as setBonditem: bondmarketvalue is the parameter
	 * and Bondmarketvalue is the field.
	 */
	public void setBondmarketvalue(String bondmarketvalue) {
		Bondmarketvalue = bondmarketvalue;
	}
	public String getNetvalrate() {
		return netvalrate;
	}
	public void setNetvalrate(String netvalrate) {
		this.netvalrate = netvalrate;
	}
	public String getProfno() {
		return profno;
	}
	public void setProfno(String profno) {
		this.profno = profno;
	}
	public String getProfname() {
		return profname;
	}
	public void setProfname(String profname) {
		this.profname = profname;
	}
	public String getMarketvalue() {
		return marketvalue;
	}
	public void setMarketvalue(String marketvalue) {
		this.marketvalue = marketvalue;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getStockname() {
		return stockname;
	}
	public void setStockname(String stockname) {
		this.stockname = stockname;
	}
	public String getCurramount() {
		return curramount;
	}
	public void setCurramount(String curramount) {
		this.curramount = curramount;
	}
	public String getAstnetrate() {
		return astnetrate;
	}
	public void setAstnetrate(String astnetrate) {
		this.astnetrate = astnetrate;
	}
	/**
	 * The search pairs fill only their own fields. setSearchCode never writes code or gkcode, and
	 * setSearchFundtype never writes gkfundtype.
	 */
	public String getSearchCode() {
		return searchCode;
	}
	public void setSearchCode(String searchCode) {
		this.searchCode = searchCode;
	}
	public String getSearchName() {
		return searchName;
	}
	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}
	public String getSearchAlias() {
		return searchAlias;
	}
	public void setSearchAlias(String searchAlias) {
		this.searchAlias = searchAlias;
	}
	public String getSearchFundtype() {
		return searchFundtype;
	}
	public void setSearchFundtype(String searchFundtype) {
		this.searchFundtype = searchFundtype;
	}
	public String getSearchUpdateddate() {
		return searchUpdateddate;
	}
	public void setSearchUpdateddate(String searchUpdateddate) {
		this.searchUpdateddate = searchUpdateddate;
	}
	public String getSearchValidflag() {
		return searchValidflag;
	}
	public void setSearchValidflag(String searchValidflag) {
		this.searchValidflag = searchValidflag;
	}
	
	public String getDirename() {
		return direname;
	}
	public void setDirename(String direname) {
		this.direname = direname;
	}
	public String getDirephone() {
		return direphone;
	}
	public void setDirephone(String direphone) {
		this.direphone = direphone;
	}
	public String getDiradress() {
		return diradress;
	}
	public void setDiradress(String diradress) {
		this.diradress = diradress;
	}
	
	public String getConsname() {
		return consname;
	}
	public void setConsname(String consname) {
		this.consname = consname;
	}
	
	public String getPhone1() {
		return phone1;
	}
	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}
	public String getPhone2() {
		return phone2;
	}
	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}
	
	public String getDetailCode() {
		return detailCode;
	}
	public void setDetailCode(String detailCode) {
		this.detailCode = detailCode;
	}
	public String getFullname() {
		return fullname;
	}
	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getManager() {
		return manager;
	}
	public void setManager(String manager) {
		this.manager = manager;
	}
	public String getDetailservice() {
		return detailservice;
	}
	public void setDetailservice(String detailservice) {
		this.detailservice = detailservice;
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
	public String getDetailinvestmanner() {
		return detailinvestmanner;
	}
	public void setDetailinvestmanner(String detailinvestmanner) {
		this.detailinvestmanner = detailinvestmanner;
	}
	public String getDetailinvesttype() {
		return detailinvesttype;
	}
	public void setDetailinvesttype(String detailinvesttype) {
		this.detailinvesttype = detailinvesttype;
	}
	public String getApplyfeerate() {
		return applyfeerate;
	}
	public void setApplyfeerate(String applyfeerate) {
		this.applyfeerate = applyfeerate;
	}
	public String getRedeemfeerate() {
		return redeemfeerate;
	}
	public void setRedeemfeerate(String redeemfeerate) {
		this.redeemfeerate = redeemfeerate;
	}
	public String getManagefeerate() {
		return managefeerate;
	}
	public void setManagefeerate(String managefeerate) {
		this.managefeerate = managefeerate;
	}
	public String getStatusValue() {
		return statusValue;
	}
	public void setStatusValue(String statusValue) {
		this.statusValue = statusValue;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * Reads fundalias, which is declared after this method. Java resolves fields across the whole
	 * class body, so that placement has no effect on behaviour or on the initial value of null.
	 */
	public String getFundalias() {
		return fundalias;
	}
	public void setFundalias(String fundalias) {
		this.fundalias = fundalias;
	}
	public String getIssuedate() {
		return issuedate;
	}
	public void setIssuedate(String issuedate) {
		this.issuedate = issuedate;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public String getInvesttype() {
		return investtype;
	}
	public void setInvesttype(String investtype) {
		this.investtype = investtype;
	}
	public String getInvestmanner() {
		return investmanner;
	}
	public void setInvestmanner(String investmanner) {
		this.investmanner = investmanner;
	}

	/**
	 * These are declared after the accessors but are initialised like every other field, to null
	 * when the object is created. Moving the declarations to the top would alter nothing at run
	 * time.
	 */
	private String fundalias;//基金简称
	private String investtype;//投资类型
	private String investmanner;
	private String managername;
	/**
	 * Reads the lower-case managername field, which setManagerName never writes.
	 */
	public String getManagername() {
		return managername;
	}
	public void setManagername(String managername) {
		this.managername = managername;
	}
	public String getNewsDetailId() {
		return newsDetailId;
	}
	public void setNewsDetailId(String newsDetailId) {
		this.newsDetailId = newsDetailId;
	}
	public String getNewsDetailTitle() {
		return newsDetailTitle;
	}
	public void setNewsDetailTitle(String newsDetailTitle) {
		this.newsDetailTitle = newsDetailTitle;
	}
	public String getNewsDetailData() {
		return newsDetailData;
	}
	public void setNewsDetailData(String newsDetailData) {
		this.newsDetailData = newsDetailData;
	}
	public String getNewsDetailMedia() {
		return newsDetailMedia;
	}
	public void setNewsDetailMedia(String newsDetailMedia) {
		this.newsDetailMedia = newsDetailMedia;
	}
	public String getNewsDetailContent() {
		return newsDetailContent;
	}
	public void setNewsDetailContent(String newsDetailContent) {
		this.newsDetailContent = newsDetailContent;
	}
	public String getNewsId() {
		return newsId;
	}
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * time is a general field separate from noticeTime, infoTime and newsDetailData. Each getter
	 * returns only what its own setter stored.
	 */
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getLegalname() {
		return legalname;
	}
	public void setLegalname(String legalname) {
		this.legalname = legalname;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getService() {
		return service;
	}
	public void setService(String service) {
		this.service = service;
	}
	
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserToken() {
		return userToken;
	}
	/**
	 * Assigns without this. because the parameter usertoken and the field userToken differ in
	 * case. A parameter renamed to userToken would shadow the field, and the call would then store
	 * nothing.
	 */
	public void setUserToken(String usertoken) {
		userToken = usertoken;
	}
	
	/**
	 * state is the only primitive field, so it reads 0 before any setState call. A caller cannot
	 * tell an explicit 0 from a value that was never set by using this getter alone.
	 */
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getApplyfeerategk() {
		return applyfeerategk;
	}
	public void setApplyfeerategk(String applyfeerategk) {
		this.applyfeerategk = applyfeerategk;
	}
	public String getRedeemfeerategk() {
		return redeemfeerategk;
	}
	public void setRedeemfeerategk(String redeemfeerategk) {
		this.redeemfeerategk = redeemfeerategk;
	}
	public String getManagefeerategk() {
		return managefeerategk;
	}
	public void setManagefeerategk(String managefeerategk) {
		this.managefeerategk = managefeerategk;
	}
	public String getDividendsgk() {
		return dividendsgk;
	}
	public void setDividendsgk(String dividendsgk) {
		this.dividendsgk = dividendsgk;
	}
	public String getSecurate() {
		return securate;
	}
	public void setSecurate(String securate) {
		this.securate = securate;
	}
	public String getPricenetval() {
		return pricenetval;
	}
	public void setPricenetval(String pricenetval) {
		this.pricenetval = pricenetval;
	}
	public String getPricenetvalrate() {
		return pricenetvalrate;
	}
	public void setPricenetvalrate(String pricenetvalrate) {
		this.pricenetvalrate = pricenetvalrate;
	}
	
	public String getNewsDetailUrl() {
		return newsDetailUrl;
	}
	public void setNewsDetailUrl(String newsDetailUrl) {
		this.newsDetailUrl = newsDetailUrl;
	}
	/**
	 * Returns the stored cookie string untouched. Nothing in this class expires, trims or clears
	 * it, so it stays on the instance, and in its serialized form, until setLoginStateCookie
	 * replaces it.
	 */
	public String getLoginStateCookie() {
		return loginStateCookie;
	}
	public void setLoginStateCookie(String loginStateCookie) {
		this.loginStateCookie = loginStateCookie;
	}
	public String getSnapCookie() {
		return snapCookie;
	}
	public void setSnapCookie(String snapCookie) {
		this.snapCookie = snapCookie;
	}
	/**
	 * The abstract is independent of newsDetailContent; setting the content does not derive or
	 * truncate an abstract.
	 */
	public String getNewsAbstract() {
		return newsAbstract;
	}
	public void setNewsAbstract(String newsAbstract) {
		this.newsAbstract = newsAbstract;
	}

	
}
