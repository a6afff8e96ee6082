/*
 * Turns stock-holding XML into a list of EntityData, with one entry for each "data" element. An
 * entry is opened at its data start tag and stamped with the latest reportdate. It collects the
 * stockname, astnetrate and curramount text, and is appended and cleared at the closing data tag.
 * An exception returns the partial list, or null if START_DOCUMENT was never reached.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * 类说明 ZhongCangGuXml
 * 
 */
public class ZhongCangGuXml {

	private String KStocknameElementName = "stockname";//持仓股票名
	private String KAstnetrateElementName = "astnetrate";//持仓占净值比例
	private String KCurramountElementName = "curramount";//持股数

	public ZhongCangGuXml() {

	}

	public ArrayList<EntityData> parsezhongcang(String ZhongzaixmlContent) {

		ArrayList<EntityData> zhongcangs = null;
		StringReader read = null;
		try {
			read = new StringReader(ZhongzaixmlContent);
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			EntityData zhonggangu = null;
			xmlPullParser.setInput(read);

			int eventType = xmlPullParser.getEventType();

			// Shared by every later data element until another reportdate tag replaces it.
			String reportdate = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {

				String tag = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					zhongcangs = new ArrayList<EntityData>();
					break;
				case XmlPullParser.START_TAG:
					tag = xmlPullParser.getName();
					if ("reportdate".equals(tag)) {
						reportdate = xmlPullParser.nextText();
					} else if ("data".equals(tag)) {
						zhonggangu = new EntityData();
						zhonggangu.setReportdate(reportdate);
					} else if (KStocknameElementName.equals(tag)) {
						// Tags that appear outside an open data element are skipped because no
						// entry exists.
						if (zhonggangu != null)
							zhonggangu.setStockname(xmlPullParser.nextText());
					}
					else if (KAstnetrateElementName.equals(tag)) {

						if (zhonggangu != null)
							zhonggangu.setAstnetrate(xmlPullParser.nextText());
					}
					else if(KCurramountElementName.equals(tag)){
						 if(zhonggangu != null)
							 zhonggangu.setCurramount(xmlPullParser.nextText());
						 
					}
					break;
				case XmlPullParser.END_TAG:
					tag = xmlPullParser.getName();

					// The list is created at START_DOCUMENT, which the parser reports before any
					// tag.
					if ("data".equals(tag) && zhongcangs != null) {
						zhongcangs.add(zhonggangu);
						// Reset so that tags following this element cannot write into the entry
						// that was just added.
						zhonggangu = null;
					}

					break;
				}

				// This advances past the END_TAG that nextText stops on, as well as past any other
				// event.
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
		} finally {
			if (read != null)
				read.close();
		}
		return zhongcangs;
	}

}
