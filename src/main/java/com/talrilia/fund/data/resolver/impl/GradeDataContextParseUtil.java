/*
 * Turns an XML page of fund grading data into a list of GradeDataContext entries, choosing one of
 * two pull-parser loops by a numeric kind. Both loops keep the latest Total and PageCount values
 * and a running index. Each data start tag opens a new entry, the child elements after it fill
 * that entry, and the data end tag appends it to the result. Every entry carries the caller's
 * requestID and its absolute position across pages. A parse error stops the loop, and the entries
 * collected so far are returned.
 */
package com.talrilia.fund.data.resolver.impl;

import android.text.TextUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GradeDataContextParseUtil {
	/**
	 * Kinds 1 through 11 use the general-fund tag set and kind 0 uses the money-fund tag set,
	 * which adds totalreturnthisyear and premiumrate and drops Buy and Fixinvest. Any other kind,
	 * negative ones included, returns null rather than an empty list, so callers must handle null.
	 */
	public static ArrayList<GradeDataContext> parse(String xmlstr,int requestID,int kind,int pageindex){
		GradeDataContext entity = null;
		if(1 == kind || 2 == kind || 3 == kind || 4 == kind || 5 == kind || 6 == kind
				|| 7 == kind || 8 == kind || 9 == kind || 10 == kind || 11 == kind){
			return parseCommondFund(xmlstr, requestID, pageindex);
		}else if(0 == kind){
			return parseMoneyFund(xmlstr, requestID, pageindex);
		}
		return null;
	}
	
	private static ArrayList<GradeDataContext> parseCommondFund(String xmlstr,int requestID,int pageindex){
		ArrayList<GradeDataContext> result = null;
		// 30 entries per page
		int index = (pageindex-1)*30;
		int total = 0;
		int pageCount = 0;
		GradeDataContext entity = null;
		StringReader sr = null;
		try {
			sr = new StringReader(xmlstr);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser pullreader = factory.newPullParser();
			pullreader.setInput(sr);
			int event = pullreader.getEventType();
			while(event != XmlPullParser.END_DOCUMENT){
				switch(event){
				case XmlPullParser.START_DOCUMENT:
					// The list only exists once START_DOCUMENT is seen. Input that fails before
					// that point, such as a null string rejected by StringReader, makes the method
					// return null instead of an empty list.
					result = new ArrayList<GradeDataContext>();
					break;
				case XmlPullParser.START_TAG:
					String tag = pullreader.getName();
					if("Total".equals(tag)){
						// Only a digits-only string is accepted, so text like "-5" or "12.0" is
						// ignored. A digit run too long for an int makes parseInt throw, which
						// ends parsing through the catch below. Entries copy these counts when
						// they are created, so a Total that appears after some data elements is
						// not applied to those entries.
						tag = pullreader.nextText();
						// Non-numeric or empty text keeps the previous count (initially 0).
						if(!TextUtils.isEmpty(tag) && TextUtils.isDigitsOnly(tag))
							total = Integer.parseInt(tag);
					}else if("PageCount".equals(tag)){
						tag = pullreader.nextText();
						if(!TextUtils.isEmpty(tag) && TextUtils.isDigitsOnly(tag))
							pageCount = Integer.parseInt(tag);
					}else if("data".equals(tag)){
						// Each data start tag begins a fresh entry holding the counts read so far.
						// The index is post-incremented, so entries are numbered in document
						// order.
						entity = new GradeDataContext(requestID);
						entity.setTotal(total);
						entity.setPageCount(pageCount);
						entity.setIndex(index++);
					}else if("code".equals(tag)){
						// Field tags outside a data element find entity null and are skipped.
						// nextText reads the element's text and leaves the parser on its end tag,
						// so the next() call at the bottom of the loop moves past it.
						if(entity != null)
							entity.setCode(pullreader.nextText());
					}else if("name".equals(tag)){
						if(entity != null)
							entity.setName(pullreader.nextText());
					}else if("unitnetvalue".equals(tag)){
						if(entity != null)
							entity.setUnitnetvalue(pullreader.nextText());
					}else if("rank3y".equals(tag)){
						if(entity != null)
							entity.setRank3y(pullreader.nextText());
					}else if("rank5y".equals(tag)){
						if(entity != null)
							entity.setRank5y(pullreader.nextText());
					}else if("totalreturn".equals(tag)){
						if(entity != null)
							entity.setTotalreturn(pullreader.nextText());
					}else if("risk3yswing".equals(tag)){
						if(entity != null)
							entity.setRisk3yswing(pullreader.nextText());
					}else if("risk3yswingrank".equals(tag)){
						if(entity != null)
							entity.setRisk3yswingrank(pullreader.nextText());
					}else if("risk3yfactor".equals(tag)){
						if(entity != null)
							entity.setRisk3yfactor(pullreader.nextText());
					}else if("risk3yfactorrank".equals(tag)){
						if(entity != null)
							entity.setRisk3yfactorrank(pullreader.nextText());
					}else if("sharp3y".equals(tag)){
						if(entity != null)
							entity.setSharp3y(pullreader.nextText());
					}else if("sharp3yrank".equals(tag)){
						if(entity != null)
							entity.setSharp3yrank(pullreader.nextText());
					}else if("enddate".equals(tag)){
						if(entity != null)
							entity.setEnddate(pullreader.nextText());
					}else if("Buy".equals(tag)){
						// Buy maps to setBuyOK and Fixinvest to setPledgeOK, and both keep the raw
						// element text.
						if(entity != null)
							entity.setBuyOK(pullreader.nextText());
					}else if("Fixinvest".equals(tag)){
						if(entity != null)
							entity.setPledgeOK(pullreader.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					tag = pullreader.getName();
					if("data".equals(tag)){
						// Setting entity back to null after adding it stops field tags outside any
						// data element from overwriting the stored entry.
						if(result != null){
							result.add(entity);
							entity = null;
						}
					}
					break;
				}
				event = pullreader.next();
			}
		}catch (Exception e) {
			// keep the entries parsed so far
		}finally{
			if(sr != null)
				sr.close();
		}
		// The list may be partial if parsing stopped early, and its entries follow the order of
		// their data elements.
		return result;
	}
	
	private static ArrayList<GradeDataContext> parseMoneyFund(String xmlstr,int requestID,int pageindex){
		ArrayList<GradeDataContext> result = null;
		// 30 entries per page
		int index = (pageindex-1)*30;
		int total = 0;
		int pageCount = 0;
		GradeDataContext entity = null;
		StringReader sr = null;
		try {
			sr = new StringReader(xmlstr);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser pullreader = factory.newPullParser();
			pullreader.setInput(sr);
			int event = pullreader.getEventType();
			while(event != XmlPullParser.END_DOCUMENT){
				switch(event){
				case XmlPullParser.START_DOCUMENT:
					// This loop mirrors the general-fund loop, so the same index, count and
					// null-list rules apply here.
					result = new ArrayList<GradeDataContext>();
					break;
				case XmlPullParser.START_TAG:
					String tag = pullreader.getName();
					if("Total".equals(tag)){
						tag = pullreader.nextText();
						if(!TextUtils.isEmpty(tag) && TextUtils.isDigitsOnly(tag))
							total = Integer.parseInt(tag);
					}else if("PageCount".equals(tag)){
						tag = pullreader.nextText();
						if(!TextUtils.isEmpty(tag) && TextUtils.isDigitsOnly(tag))
							pageCount = Integer.parseInt(tag);
					}else if("data".equals(tag)){
						entity = new GradeDataContext(requestID);
						entity.setTotal(total);
						entity.setPageCount(pageCount);
						entity.setIndex(index++);
					}else if("code".equals(tag)){
						if(entity != null)
							entity.setCode(pullreader.nextText());
					}else if("name".equals(tag)){
						if(entity != null)
							entity.setName(pullreader.nextText());
					}else if("unitnetvalue".equals(tag)){
						if(entity != null)
							entity.setUnitnetvalue(pullreader.nextText());
					}else if("totalreturnthisyear".equals(tag)){
						if(entity != null)
							entity.setTotalreturnthisyear(pullreader.nextText());
					}else if("rank3y".equals(tag)){
						if(entity != null)
							entity.setRank3y(pullreader.nextText());
					}else if("rank5y".equals(tag)){
						if(entity != null)
							entity.setRank5y(pullreader.nextText());
					}else if("totalreturn".equals(tag)){
						if(entity != null)
							entity.setTotalreturn(pullreader.nextText());
					}else if("risk3yswing".equals(tag)){
						if(entity != null)
							entity.setRisk3yswing(pullreader.nextText());
					}else if("risk3yswingrank".equals(tag)){
						if(entity != null)
							entity.setRisk3yswingrank(pullreader.nextText());
					}else if("risk3yfactor".equals(tag)){
						if(entity != null)
							entity.setRisk3yfactor(pullreader.nextText());
					}else if("risk3yfactorrank".equals(tag)){
						if(entity != null)
							entity.setRisk3yfactorrank(pullreader.nextText());
					}else if("sharp3y".equals(tag)){
						if(entity != null)
							entity.setSharp3y(pullreader.nextText());
					}else if("sharp3yrank".equals(tag)){
						if(entity != null)
							entity.setSharp3yrank(pullreader.nextText());
					}else if("premiumrate".equals(tag)){
						if(entity != null)
							entity.setPremiumrate(pullreader.nextText());
					}else if("enddate".equals(tag)){
						if(entity != null)
							entity.setEnddate(pullreader.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					tag = pullreader.getName();
					if("data".equals(tag)){
						if(result != null){
							result.add(entity);
							entity = null;
						}
					}
					break;
				}
				event = pullreader.next();
			}
		}catch (Exception e) {
			// Unlike the general-fund loop, this one prints the failure, but it still returns the
			// partly filled list.
			e.printStackTrace();
		}finally{
			if(sr != null)
				sr.close();
		}
		return result;
	}

}
