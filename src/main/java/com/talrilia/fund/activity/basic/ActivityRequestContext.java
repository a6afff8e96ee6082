/*
 * Carries the parameters of one request, tied to the request ID given at construction. Callers set
 * only the fields their request needs, grouped here by area, and the rest keep Java defaults: null
 * for strings, 0 for ints. Only the ID has a getter here.
 */
package com.talrilia.fund.activity.basic;

/**
 * @description 界面请求参数类，按请求ID保存一次请求所需的参数
 */
public class ActivityRequestContext {
	/**
	 * Fixed at construction, with no setter, so one context always stands for the same request ID.
	 */
	private int requestID;

	// 行情/F10
	private String stockCode;
	private String stockName;
	private String innerCode;
	/**
	 * Holds 0 until set, which cannot be told from an explicit 0. The same holds for every int
	 * field below.
	 */
	private int f10type;

	// 新闻
	private String newsType;
	private String date;
	private String newsId;
	private String worldMarketType;

	// 研报
	private int reportType;
	/**
	 * Page and count for paged report lists; no range is checked, so zero or negative values are
	 * stored as given.
	 */
	private int reportPage;
	private int reportCount;
	private int reportId;

	// 资金流向
	private String fundFlowType;
	private int templetType;
	private int rankType;
	private int page;
	private int count;

	// 博客
	private String blogstockCode;
	private String blogstockName;

	// 多股行情/搜索
	private int block;
	private int sort;
	private int type;
	/**
	 * The two indexes are set independently; no relation between them is enforced here.
	 */
	private int startIndex;
	private int endIndex;
	private String multiCode;
	private String searchStr;
	private String stockversion;

	// 用户
	private String username;
	private String password;
	private String email;
	private String mobile;
	private String content;
	private String usertoken;

	/**
	 * Every other field starts at its default until its setter is called.
	 */
	public ActivityRequestContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	/**
	 * Each setter stores its argument as given, null included, and a later call overwrites an
	 * earlier one. Setters may be called in any order.
	 */
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public void setF10type(int f10type) {
		this.f10type = f10type;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setWorldMarketType(String worldMarketType) {
		this.worldMarketType = worldMarketType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	public void setReportPage(int reportPage) {
		this.reportPage = reportPage;
	}

	public void setReportCount(int reportCount) {
		this.reportCount = reportCount;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public void setFundFlowType(String fundFlowType) {
		this.fundFlowType = fundFlowType;
	}

	public void setTempletType(int templetType) {
		this.templetType = templetType;
	}

	public void setRankType(int rankType) {
		this.rankType = rankType;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setBlogstockCode(String blogstockCode) {
		this.blogstockCode = blogstockCode;
	}

	public void setBlogstockName(String blogstockName) {
		this.blogstockName = blogstockName;
	}

	public void setBlock(int block) {
		this.block = block;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public void setMultiCode(String multiCode) {
		this.multiCode = multiCode;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	public void setStockversion(String stockversion) {
		this.stockversion = stockversion;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}
}
