/*
 * Parses an income-guide XML string into IncomeGuideDataContext entries in a single forward pass
 * of a pull parser. A data start tag opens an entry tagged with the caller's requestID, the known
 * child tags fill its string fields, and the data end tag appends it to the list. Unrecognised
 * tags are passed over, and any exception stops the pass while keeping the entries already
 * collected.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class IncomeGuideXml {
	/**
	 * Returns null when the reader fails before the start event, for example on a null string. A
	 * document with no data elements gives an empty list.
	 */
	public static ArrayList<IncomeGuideDataContext> parse(String xmlstr,int requestID){
		IncomeGuideDataContext entity = null;
		ArrayList<IncomeGuideDataContext> list = null;
		StringReader sr = null;
		try {
			sr = new StringReader(xmlstr);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser pullreader = factory.newPullParser();
			pullreader.setInput(sr);
			int event = pullreader.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<IncomeGuideDataContext>();
					break;
				case XmlPullParser.START_TAG:
					String tag = pullreader.getName();
					if ("data".equals(tag)) {
						entity = new IncomeGuideDataContext(requestID);
					} else if ("stock_name".equals(tag)) {// 基金名称
						// The entity check stops fields outside any data element from being
						// applied. nextText leaves the parser on the element's end tag, so the
						// next() call below moves past it.
						if (entity != null)
							entity.setStock_name(pullreader.nextText());
					} else if ("fundcode".equals(tag)) {// 基金代码
						if (entity != null)
							entity.setFundcode(pullreader.nextText());
					} else if ("weekriserate".equals(tag)) {	// 一个星期回报率
						if (entity != null)
							entity.setWeekriserate(pullreader.nextText());
					} else if ("monthriserate".equals(tag)) {// 一个月回报率
						if (entity != null)
							entity.setMonthriserate(pullreader.nextText());
					} else if ("month3riserate".equals(tag)) {// 三个月回报率
						if (entity != null)
							entity.setMonth3riserate(pullreader.nextText());
					} else if ("month6riserate".equals(tag)) {// 六个月回报率
						if (entity != null)
							entity.setMonth6riserate(pullreader.nextText());
					} else if ("yearriserate".equals(tag)) {// 一年回报率
						if (entity != null)
							entity.setYearriserate(pullreader.nextText());
					} else if ("thisyearrate".equals(tag)) {// 今年来回报率
						if (entity != null)
							entity.setThisyearrate(pullreader.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					tag = pullreader.getName();
					// The nested if is the body of the unbraced data check, so only a closing data
					// tag appends. Setting entity to null stops stray fields after it from
					// changing the stored entry.
					if ("data".equals(tag)) 
						if (list != null) {
							list.add(entity);
							entity = null;
						}
					break;
				}
				event = pullreader.next();
			}
		} catch (Exception e) {
			// keep the entries parsed so far
		} finally {
			if (sr != null)
				sr.close();
		}
		return list;
	}
}
