/*
 * Parses a net-value trend XML string into a list of NetValueTrendDataContext entries, one per
 * data element, each stamped with the caller's request ID. One pull-parser loop creates an entry
 * at each data start tag and fills it from child elements. At the data end tag it applies the
 * subscription and trade values, with defaults, and appends the entry.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 净值走势 xml文件解析
 */

public class NetValueTrendXml {
	public NetValueTrendXml() {
	}

	/**
	 * xmlStr:xml字符串 requestID:请求ID
	 * 
	 */
	public static ArrayList<NetValueTrendDataContext> parse(String xmlStr,
			int requestID) {
		// Returns null when xmlStr is null, because the StringReader constructor throws before the
		// list exists; otherwise the list is created on the first loop pass.
		StringReader stringReader = null;
		ArrayList<NetValueTrendDataContext> vecResult = null;
		try {
			stringReader = new StringReader(xmlStr);
			XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
			xmlPullParser.setInput(stringReader);
			int eventType = xmlPullParser.getEventType();
			// Tag names are compared with equals, so case must match exactly, including the
			// capitalised Buy and Fixinvest.
			String entryElementName = "data";
			String enddate = "enddate";
			String unitnetvalue = "unitnetvalue";
			String netvalue = "netvalue";
			String netastrate = "netastrate";
			String feeRate = "rateFee"; // 申购费
			String lckRate = "lckRate";
			String buy = "Buy"; // 申购
			String pledge = "Fixinvest"; // 定投
			// These four values live outside any entry and are never reset, so an entry without
			// its own rateFee takes the last rateFee seen earlier in the document.
			String fRate = null, lckRateValue = null, buyValue = null, pledgeValue = null;
			String tagName = "";
			NetValueTrendDataContext entityData = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = xmlPullParser.getName();
					if (entryElementName.equals(tagName)) {
						entityData = new NetValueTrendDataContext(requestID);
					} else if (enddate.equals(tagName)) {
						// nextText returns the element's text and leaves the parser on its end
						// tag; if this tag occurs outside a data element, entityData is null, the
						// call throws, and the outer catch returns the partial list.
						entityData.setEnddate(xmlPullParser.nextText());
					} else if (unitnetvalue.equals(tagName)) {
						entityData.setUnitnetvalue(xmlPullParser.nextText());
					} else if (netvalue.equals(tagName)) {
						entityData.setNetvalue(xmlPullParser.nextText());
					} else if (netastrate.equals(tagName)) {
						entityData.setNetastrate(xmlPullParser.nextText());
					} else if (feeRate.equals(tagName)) {
						fRate = xmlPullParser.nextText();
					} else if (lckRate.equals(tagName)) {
						lckRateValue = xmlPullParser.nextText();
					} else if (buy.equals(tagName)) {
						buyValue = xmlPullParser.nextText();
					} else if (pledge.equals(tagName)) {
						pledgeValue = xmlPullParser.nextText();
					}
					break;
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the parser's first event, so the list exists before any
					// data element is seen.
					vecResult = new ArrayList<NetValueTrendDataContext>();
					break;
				case XmlPullParser.END_TAG:
					tagName = xmlPullParser.getName();
					if (entryElementName.equals(tagName) && vecResult != null) {
						try {
							// Null or empty values are replaced: a missing rateFee becomes "--"
							// and an empty Buy becomes "0", while a rateFee of 0.15 is kept as is.
							entityData
									.setSubscribeFull((fRate != null && !fRate
											.equalsIgnoreCase("")) ? fRate
											: "--");
							entityData
									.setSubscribeLack((lckRateValue != null && !lckRateValue
											.equalsIgnoreCase("")) ? lckRateValue : "--");
							entityData
									.setTradeBuy((buyValue != null && !buyValue
											.equalsIgnoreCase("")) ? buyValue : "0");
							entityData
									.setTradePledge((pledgeValue != null && !pledgeValue
											.equalsIgnoreCase("")) ? pledgeValue : "0");
						} catch (Exception e) {

						}

						// The entry is appended even if one of the setters above threw.
						vecResult.add(entityData);
						entityData = null;
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
			return vecResult;
		} catch (Exception ex) {

		} finally {
			if (stringReader != null) {
				stringReader.close();
			}
		}
		// on a parse error the entries read so far are returned
		return vecResult;
	}
}
