/*
 * Reads an XML fund-flow response with a pull parser into a list of FundFlowDataContext records,
 * one per data element. Total, PageCount and updatetime are remembered as they appear. They are
 * copied into each data record when its start tag is read, so they only reach records that come
 * after them. Child tags such as symbol, code, name, days, flow and rate fill the open record and
 * are ignored when no data element is open. Any exception is swallowed, and the method returns
 * whatever list exists at that point.
 */
package com.talrilia.fund.data.resolver.impl;

import android.text.TextUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FundFlowDataContextParseUtil {
	private static final String PAGECOUNT = "PageCount";
	private static final String TOTAL = "Total";
	private static final String UPDATETIME = "updatetime";
	private static final String DATA = "data";
	private static final String SYMBOL = "symbol";
	private static final String CODE = "code";
	private static final String HXSYMBOL = "hxsymbol";
	private static final String NAME = "name";
	private static final String DAYS = "days";
	private static final String FLOW = "flow";
	private static final String RATE = "rate";
	
	public static ArrayList<FundFlowDataContext> parse(String xmlStr,int requestID){
		ArrayList<FundFlowDataContext> fundFlowList=null;
		FundFlowDataContext dataContext=null;
		StringReader stringReader=null;
		String updateTime=null;
		int total=0;
		int pageCount=0;
		try {
			// A null xmlStr throws here, and the method then returns null.
			stringReader=new StringReader(xmlStr);
			XmlPullParserFactory pullFactory=XmlPullParserFactory.newInstance(); 
			XmlPullParser xmlPullParser=pullFactory.newPullParser();
			xmlPullParser.setInput(stringReader);
			int eventType=xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created only once parsing has begun, so a failure before the
					// first event leaves the result null.
					fundFlowList=new ArrayList<FundFlowDataContext>();
					break;
				case XmlPullParser.START_TAG:
					String tagName=xmlPullParser.getName();
					if(TOTAL.equals(tagName)){
						String totalStr=xmlPullParser.nextText();
						// Non-digit text such as "-1", or empty text, keeps the previous value.
						if(!TextUtils.isEmpty(totalStr) && TextUtils.isDigitsOnly(totalStr)){
							total=Integer.parseInt(totalStr);
						}
					}else if(PAGECOUNT.equals(tagName)){
						String pageCountStr=xmlPullParser.nextText();
						if(!TextUtils.isEmpty(pageCountStr) && TextUtils.isDigitsOnly(pageCountStr)){
							pageCount=Integer.parseInt(pageCountStr);
						}
					}else if(UPDATETIME.equals(tagName)){
						updateTime=xmlPullParser.nextText();
					}else if(DATA.equals(tagName)){
						// Later changes to total, pageCount or updateTime do not reach records
						// already created.
						dataContext=new FundFlowDataContext(requestID);
						dataContext.setTotal(total);
						dataContext.setPageCount(pageCount);
						dataContext.setUpdateTime(updateTime);
					}else if(SYMBOL.equals(tagName)){
						if(dataContext!=null){
							// nextText reads the element's text and leaves the parser on its end
							// tag, so the following next() moves past it.
							dataContext.setSymbol(xmlPullParser.nextText());
						}
					}else if(CODE.equals(tagName)){
						if(dataContext!=null){
							dataContext.setCode(xmlPullParser.nextText());
						}
					}else if(HXSYMBOL.equals(tagName)){
						if(dataContext!=null){
							dataContext.setHxsymbol(xmlPullParser.nextText());
						}
					}else if(NAME.equals(tagName)){
						if(dataContext!=null){
							dataContext.setStockName(xmlPullParser.nextText());
						}
					}else if(DAYS.equals(tagName)){
						if(dataContext!=null){
							dataContext.setDays(xmlPullParser.nextText());
						}
					}else if(FLOW.equals(tagName)){
						if(dataContext!=null){
							dataContext.setFlow(xmlPullParser.nextText());
						}
					}else if(RATE.equals(tagName)){
						if(dataContext!=null){
							dataContext.setRate(xmlPullParser.nextText());
						}
					}
					
					break;
				case XmlPullParser.END_TAG:
					String endTagName=xmlPullParser.getName();
					// Only the data end tag commits a record; a record that is never closed is
					// dropped.
					if(DATA.equals(endTagName)){
						if(fundFlowList!=null){
							fundFlowList.add(dataContext);
							dataContext=null;
						}
					}
					break;
				}
				eventType=xmlPullParser.next();
			}
			
		} catch (Exception e) {
			
		}finally{
			if(stringReader!=null){
				stringReader.close();
			}
		}
		return fundFlowList;
	}
}
