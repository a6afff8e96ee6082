/*
 * Reads a holdings XML document into a list of EntityData entries, one per data element, each
 * filled from its profno, profname, marketvalue and rate children. The most recent reportdate
 * value is copied onto each entry that starts after it. A parsing error ends the loop, and the
 * entries gathered so far are returned.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HangYeXml {
	public HangYeXml(){
	}
		private String KProfnoElementName = "profno";
		private String KProfnameElementName = "profname";
		private String KMarketvalueElementName = "marketvalue";
		private String KRateElementName = "rate";
		
		/**
		 * Returns null if the reader fails before START_DOCUMENT, for example on a null string.
		 */
		public ArrayList<EntityData> parsezhongcang(String xmlstr) {
			EntityData entity = null;
			ArrayList<EntityData> list = null;
			StringReader sr = null;
			String reportdate = null;
			try {
				sr = new StringReader(xmlstr);
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser pullreader = factory.newPullParser();
				pullreader.setInput(sr);
				int event = pullreader.getEventType();

				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						list = new ArrayList<EntityData>();
						break;
					case XmlPullParser.START_TAG:
						String tag = pullreader.getName();
						// The break leaves the switch early and keeps reportdate for later
						// entries. Entries opened before any reportdate tag get null, and a later
						// reportdate only affects entries started after it.
						if("reportdate".equals(tag)){
							reportdate = pullreader.nextText();
							break;
						}
						if ("data".equals(tag)) {
							entity = new EntityData();
							entity.setZcTimeData(reportdate);			
						} else if (KProfnoElementName.equals(tag)) { 
							// Field tags outside a data element are ignored because entity is null
							// there.
							if (entity != null)
								entity.setProfno(pullreader.nextText());
						} else if (KProfnameElementName.equals(tag)) { 
							if (entity != null)
								entity.setProfname(pullreader.nextText());
						} else if (KMarketvalueElementName.equals(tag)) { 
							if (entity != null)
								entity.setMarketvalue(pullreader.nextText());
						} else if (KRateElementName.equals(tag)) { 
							if (entity != null)
								entity.setRate(pullreader.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						tag = pullreader.getName();
						// The unbraced if contains the nested if, so an entry is added only on a
						// data end tag and only once the list exists.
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
