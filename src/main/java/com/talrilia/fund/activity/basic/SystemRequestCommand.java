/*
 * Static factories, each building an ActivityRequestContext for one kind of request. The request
 * id goes to the constructor and the other arguments go to the matching setters. Overloads with
 * the same name fill different fields. For example, getReportRequestContext takes either a type,
 * page and count or a single report id. getLoginRequestContext is the only factory that changes an
 * argument before storing it: it runs the password through
 * SharedPreferencesManager.passwordFormat.
 */
package com.talrilia.fund.activity.basic;

public class SystemRequestCommand {
	
	/**
	 * Sets only the stock code and name. The five-argument overload also sets the inner code and
	 * f10type.
	 */
	public static ActivityRequestContext getF10RequestContext(int requestID,String stockCode,String stockName){
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setStockCode(stockCode);
		request.setStockName(stockName);
		return request;
	}
	
	public static ActivityRequestContext getF10RequestContext(int requestID,String innerCode,String stockCode,String stockName,int f10type){
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setInnerCode(innerCode);
		request.setStockCode(stockCode);
		request.setStockName(stockName);
		request.setF10type(f10type);
		return request;
	}
	
	
	/**
	 * Sets only the news type. getNewsContentRequestContext adds a date and a news id for a single
	 * item.
	 */
	public static ActivityRequestContext getNewsRequestContext(int requestID,String newsType){
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setNewsType(newsType);
		return request;
	}
	
	public static ActivityRequestContext getNewsContentRequestContext(int requestID,String newsType,String date,String newsId){
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setNewsType(newsType);
		request.setDate(date);
		request.setNewsId(newsId);
		return request;
	}
	public static ActivityRequestContext getWorldMarketRequestContext(int requestID,String worldMarketType){
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setWorldMarketType(worldMarketType);
		return request;
	}
	
	
	/**
	 * Paged report list: type, page number and count per page. The two-argument overload instead
	 * carries one report id.
	 */
	public static ActivityRequestContext getReportRequestContext(int requestID,int type,int page,int count){
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setReportType(type);
		request.setReportPage(page);
		request.setReportCount(count);
		return request;
	}
	
	public static ActivityRequestContext getReportRequestContext(int requestID,int reportId){
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setReportId(reportId);
		return request;
	}
	
	/**
	 * Sets only a flow type string. The five-argument overload carries a template type, a rank
	 * type, a page and a count.
	 */
	public static ActivityRequestContext getFundFlowRequestContext(int requestID,String fundFlowType){
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setFundFlowType(fundFlowType);
		return request;
	}
	
	public static ActivityRequestContext getFundFlowRequestContext(int requestID,int templetType,int rankType,int page,int count){
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setTempletType(templetType);
		request.setRankType(rankType);
		request.setPage(page);
		request.setCount(count);
		return request;
	}
	
	/**
	 * The blog code and name are also written to the plain stock code and name fields, so both
	 * pairs hold the same values. The inner code is set as well.
	 */
	public static ActivityRequestContext getBlogRequestContext(int requestID,String blogstockCode,String innerCode,String blogstockName){
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setBlogstockCode(blogstockCode);
		request.setBlogstockName(blogstockName);
		request.setStockCode(blogstockCode);
		request.setInnerCode(innerCode);
		request.setStockName(blogstockName);
		return request;
	}
	
	/**
	 * Selects by block with a start and end index. The four-argument overload selects by a codes
	 * string passed to setMultiCode.
	 */
	public static ActivityRequestContext getMultiSnapShotRequestContext(int requestID,int block,int sort ,int type,int start,int end){
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setBlock(block);
		request.setSort(sort);
		request.setType(type);
		request.setStartIndex(start);
		request.setEndIndex(end);
		return request;
	}
	
	public static ActivityRequestContext getMultiSnapShotRequestContext(int requestID,String innerCodes,int sort ,int type){
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setMultiCode(innerCodes);
		request.setSort(sort);
		request.setType(type);
		return request;
	}
	
	/**
	 * Search text plus the start and end index of the results to return.
	 */
	public static ActivityRequestContext getSearchRequestContext(int requestID,String searchStr,int start,int end){
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setSearchStr(searchStr);
		request.setStartIndex(start);
		request.setEndIndex(end);
		return request;
	}
	
	public static ActivityRequestContext getLocalSearchRequestContext(int requestID,String stockversion){
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setStockversion(stockversion);
		return request;
	}
	
	/**
	 * The stockCode argument is stored through setInnerCode, not setStockCode.
	 */
	public static ActivityRequestContext getSingleSnapshotRequestContext(int requestID,String stockCode){
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setInnerCode(stockCode);
		return request;
	}
	
	/**
	 * The password is stored in the form returned by passwordFormat. getRegisterRequestContext
	 * passes its password to setPassword unchanged.
	 */
	public static ActivityRequestContext getLoginRequestContext(int requestID,String username,String password){
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setUsername(username);
		request.setPassword(SharedPreferencesManager.passwordFormat(password));
		return request;
	}
	
	public static ActivityRequestContext getRegisterRequestContext(int requestID,String username,String password,String email,String mobile){
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setUsername(username);
		request.setPassword(password);
	    request.setEmail(email);
	    request.setMobile(mobile);
		return request;
	}
	
	public static ActivityRequestContext getFeedbackRequestContext(int requestID,String content){
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setContent(content);
		return request;
	}
	
	/**
	 * Carries only the user token.
	 */
	public static ActivityRequestContext getMyGoodsListRequestContext(int requestID, String usertoken)
	{
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setUsertoken(usertoken);
		return request;
	}
	
	/**
	 * Carries the token plus a codes string through setMultiCode, the same setter the code-list
	 * snapshot overload uses.
	 */
	public static ActivityRequestContext getMyGoodsManageRequestContext(int requestID, String innercodes, String usertoken)
	{
		ActivityRequestContext request = new ActivityRequestContext(requestID);
		request.setUsertoken(usertoken);
		request.setMultiCode(innercodes);
		return request;
	}
}
