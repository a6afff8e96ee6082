/*
 * Parses one fund's dividend XML into a list of EntityData, one per data element. A releasedate
 * element seen before an entry stamps that entry's time field. Each entry then receives its
 * xrgivedate, matchdate, distplan and registerdate text. The entry is appended at the data end
 * tag, and on any exception the list built so far is returned.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 单只基金分红XML解析
 */
public class SingleFenHongXml {
	/**
	 * Tag names compared with case-sensitive equals inside parseFenHong.
	 */
	private String KxrgivedateElementName = "xrgivedate";
	private String KmatchdateElementName = "matchdate";
	private String KdistplaneElementName = "distplan";//分红方案
	private String KregisterdateElementName = "registerdate";

	
	
	/**
	 * Returns null if xmlStr is null, since the StringReader constructor throws before the list is
	 * created.
	 */
	public ArrayList<EntityData>parseFenHong(String xmlStr) {
		StringReader stringReader = null;
		ArrayList<EntityData> vecResult = null;
		try {
				stringReader = new StringReader(xmlStr);
				XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
				XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
				xmlPullParser.setInput(stringReader);
				int eventType = xmlPullParser.getEventType();
				String strEntryNodeName = "data";
				String tagName = "";

				String releasedateValue = "releasedate";//发布日期
				EntityData entityData = null;
				// releasedate persists across entries: with <releasedate>X</releasedate> followed
				// by two data elements, both get X, and entries before any releasedate get null.
				String releasedate= null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						tagName = xmlPullParser.getName();
						if(releasedateValue.equals(tagName)){
							releasedate = xmlPullParser.nextText();
						}
						else if (strEntryNodeName.equals(tagName)) {
							entityData = new EntityData();
							// The time is copied when the entry starts, so a releasedate placed
							// inside or after a data element reaches only later entries.
							entityData.setFhtimedata(releasedate);
						}else if(KxrgivedateElementName.equals(tagName)){
							// The null checks skip these fields when they appear outside a data
							// element, so no exception ends the parse.
							if(entityData != null) entityData.setXrgivedate(xmlPullParser.nextText());
						}else if(KmatchdateElementName.equals(tagName)){
							if(entityData != null) entityData.setMatchdate(xmlPullParser.nextText());
						}else if(KdistplaneElementName.equals(tagName)){//分红方案
							if(entityData != null) entityData.setDistplan(xmlPullParser.nextText());
						}else if(KregisterdateElementName.equals(tagName)){
							if(entityData != null) entityData.setRegisterdate(xmlPullParser.nextText());
						}
						break;
					case XmlPullParser.START_DOCUMENT:
						// The first event is START_DOCUMENT, so the list is ready before any
						// entry.
						vecResult = new ArrayList<EntityData>();
						break;
					case XmlPullParser.END_TAG:
						tagName = xmlPullParser.getName();
						if (strEntryNodeName.equals(tagName)&& vecResult != null) {
							// The entry is stored and cleared, so stray fields after it are
							// ignored rather than overwriting it.
							vecResult.add(entityData);
							entityData = null;
						}
						break;
					}
					eventType = xmlPullParser.next();
				}
				return vecResult;
			} catch (Exception ex) {

			}finally{
				// The reader is closed on both the normal and the exception path.
				if(stringReader != null){
					stringReader.close();
				}
			}
			// on a parse error the entries read so far are returned
			return vecResult;
	}
	
}
