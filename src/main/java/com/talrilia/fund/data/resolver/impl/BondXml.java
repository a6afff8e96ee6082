/*
 * Parses an XML string with a pull parser into one EntityData per data element, carrying item,
 * marketvalue and netvalrate plus the last reportdate seen. The list is created at START_DOCUMENT,
 * and each record is appended at its closing data tag. On any exception the records completed so
 * far are returned; null comes back if parsing fails before the document starts.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 *BondXml<br>
 *功能：债券解析工具<br>
 *文件名：BondXml<br>
 */
public class BondXml {
	//item 债券名称 marketvalue 债券市值 netvalrate 债券市值占基金资产净值比例
	//债券属性
	private String KItemElementName = "item";
	private String KMarketvalueElementName = "marketvalue";
	private String KNetvalrateElementName = "netvalrate";

	public ArrayList<EntityData> parseBondXml(String xmlStr) {
		EntityData zhaiQuan = null;
		ArrayList<EntityData> zhaiQuans = null;
		StringReader stringReader = null;
		String reportdate = null;
		try {
			stringReader = new StringReader(xmlStr);
			XmlPullParserFactory xmlPullParserFactory;
			xmlPullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
			xmlPullParser.setInput(stringReader);
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String localName = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					zhaiQuans = new ArrayList<EntityData>();
					break;
				case XmlPullParser.START_TAG: {
					localName = xmlPullParser.getName();
					// reportdate must come before the data elements to reach them; each new record
					// takes the value read last, or null if none.
					if ("reportdate".equals(localName)) {
						reportdate = xmlPullParser.nextText();
					} else if ("data".equals(localName)) {
						zhaiQuan = new EntityData();
						zhaiQuan.setZhaiQuanreportdate(reportdate);
					} else if (KItemElementName.equals(localName)) {
						// Field tags outside a data element are ignored, since zhaiQuan is null
						// before the first data tag and after each record is added.
						if (zhaiQuan != null) {
							zhaiQuan.setBonditem(xmlPullParser.nextText());
						}
					} else if (KMarketvalueElementName.equals(localName)) {
						if (zhaiQuan != null)
							zhaiQuan.setBondmarketvalue(xmlPullParser
									.nextText());
					} else if (KNetvalrateElementName.equals(localName)) {
						if (zhaiQuan != null && zhaiQuan != null)
							zhaiQuan.setNetvalrate(xmlPullParser.nextText());
					}

				}
					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG: {
					localName = xmlPullParser.getName();
					if ("data".equals(localName)) {
						if (zhaiQuans != null) {
							// Resetting zhaiQuan after adding keeps later field tags from
							// overwriting the stored record.
							zhaiQuans.add(zhaiQuan);
							zhaiQuan = null;
						}
					}
				}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {
			// 解析失败时返回已解析的部分
		} finally {
			if (stringReader != null) {
				stringReader.close();
			}
		}

		return zhaiQuans;
	}
}
