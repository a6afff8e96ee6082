/*
 * Parses an XML list of stockItem entries into MyGoodsListDataContext rows tagged with requestID.
 * It keeps only the items whose stockType is 3 or 11, and tag names are matched case-sensitively.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MyGoodsListDataContextXml {

	public static ArrayList<MyGoodsListDataContext> parse(String xmlStr, int requestID) {

		ArrayList<MyGoodsListDataContext> list = null;

		StringReader read = null;

		MyGoodsListDataContext mdc = null;

		try {
			read = new StringReader(xmlStr);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlPullParser xmlPullParser = factory.newPullParser();

			xmlPullParser.setInput(read);

			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				String localName = null;

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					list = new ArrayList<MyGoodsListDataContext>();

					break;
				case XmlPullParser.START_TAG:
					localName = xmlPullParser.getName();

					// Each stockItem start replaces mdc, so the child elements after it fill this
					// item.
					if ("stockItem".equals(localName)) {

						mdc = new MyGoodsListDataContext(requestID);

					} else if ("stockCode".equals(localName)) {
						if (mdc != null)
							mdc.setStockCode(xmlPullParser.nextText());

					} else if ("id".equals(localName)) {

						if (mdc != null) {
							mdc.setId(xmlPullParser.nextText());
						}

					} else if ("Code".equals(localName)) {

						if (mdc != null) {
							mdc.setCode(xmlPullParser.nextText());
						}
					} else if ("stockName".equals(localName)) {

						if (mdc != null) {
							mdc.setStockName(xmlPullParser.nextText());
						}
					} else if ("stockType".equals(localName)) {

						if (mdc != null) {
							// A stockType that is missing or not an integer becomes -1, so that
							// item is later left out of the list.
							int id = -1;
							try {
								id = Integer.parseInt(xmlPullParser.nextText());
							} catch (Exception e) {

							}
							mdc.setStockType(id);
						}
					} else if ("stockMarket".equals(localName)) {

						if (mdc != null) {

							mdc.setStockMarket(xmlPullParser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					localName = xmlPullParser.getName();

					if ("stockItem".equals(localName)) {

						// A rejected item stays in mdc until the next stockItem start replaces it.
						if (list != null && mdc != null) {

							// Only stock types 3 and 11 are kept
							if (3 == mdc.getStockType() || 11 == mdc.getStockType()) {

								list.add(mdc);
								mdc = null;
							}
						}
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
			if (read != null) {
				read.close();
			}
		} catch (Exception e) {

			// On a parse error the method returns the items kept so far, or null if xmlStr was
			// null and the reader was never built.
			if (read != null) {
				read.close();
			}
		} finally {

			if (read != null) {
				read.close();
			}
		}

		return list;
	}


}
