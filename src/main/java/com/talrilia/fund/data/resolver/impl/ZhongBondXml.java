/*
 * Turns bond-holding XML into a list of EntityData, with one entry for each "data" element. The
 * most recent reportdate is copied into each entry when its data tag opens. Child values are
 * stored only while an entry is open, and the closing data tag appends the entry and clears it. An
 * exception returns the entries built so far, or null if START_DOCUMENT was never reached.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * 类说明  ZhongBondXml
 * 
 */
public class ZhongBondXml {
	/**
	 * These are instance fields, so parseZQ needs an object of this class.
	 */
	private String KBondnameElementName = "bondname";// 债券名称
	private String KBondcodeElementName = "bondcode";// 债券名.代码
	private String KMarketvalueElementName = "marketvalue";// 市值
	private String KNetvalrateElementName = "netvalrate";// 市值占比

	public ArrayList<EntityData> parseZQ(String ZhongzaixmlContent) {

		ArrayList<EntityData> zhongcanzqs = null;

		StringReader read = null;
		try {
			read = new StringReader(ZhongzaixmlContent);
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			EntityData zhongcangZQ = null;

			xmlPullParser.setInput(read);

			int eventType = xmlPullParser.getEventType();

			// The report date persists across data elements, so a later reportdate only affects
			// entries that open after it.
			String reportdate = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					zhongcanzqs = new ArrayList<EntityData>();
					break;
				case XmlPullParser.START_TAG:
					tag = xmlPullParser.getName();

					if ("reportdate".equals(tag)) {
						reportdate = xmlPullParser.nextText();
					} else if ("data".equals(tag)) {
						zhongcangZQ = new EntityData();
						zhongcangZQ.setZqtimedata(reportdate);
					} else if (KBondnameElementName.equals(tag)) {
						// A field tag outside any open data element is ignored rather than
						// dereferencing null.
						if (zhongcangZQ != null)
							zhongcangZQ.setBondname(xmlPullParser.nextText());
					} else if (KBondcodeElementName.equals(tag)) {
						if (zhongcangZQ != null)
							zhongcangZQ.setBondcode(xmlPullParser.nextText());
					} else if (KMarketvalueElementName.equals(tag)) {
						
						if (zhongcangZQ != null)
							zhongcangZQ
									.setZhongMarketvalue(xmlPullParser.nextText());
					}
					else if(KNetvalrateElementName.equals(tag)){
						  if(zhongcangZQ!=null)
							  zhongcangZQ.setZhongNetvalrate(xmlPullParser.nextText());
						  
					}

					break;
				case XmlPullParser.END_TAG:

					tag = xmlPullParser.getName();

					// The list exists only after START_DOCUMENT, which the parser reports first.
					if ("data".equals(tag) && zhongcanzqs != null) {
						zhongcanzqs.add(zhongcangZQ);
						// Clearing the entry keeps stray field tags after the closing tag from
						// changing an entry that is already in the list.
						zhongcangZQ = null;
					}

					break;
				}

				// next() also steps past the END_TAG that nextText leaves the parser on.
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
		} finally {
			if (read != null)
				read.close();
		}

		return zhongcanzqs;
	}

}
