/*
 * Reads fund rating records from XML: each data element under the doc root starts a new EntityData
 * in the base handler, and setData copies the text of each known child element into that entity
 * through its grade setters. The base class drives the pull loop and calls setData for every start
 * tag inside an entry, and tags that match none of the names here are skipped.
 */
package com.talrilia.fund.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

/**
 * 类说明: 基金评级数据解析类
 */
public class SingleGradeXml extends SystemBasicXmlPullHandler {
	private String KreleasedateElementName = "releasedate";
	private String KcodeElementName = "code";
	private String Krank3yElementName = "rank3y";
	private String Krisk3yswingElementName = "risk3yswing";
	private String Krisk3yswingrankElementName = "risk3yswingrank";
	private String Krisk3yfactorElementName = "risk3yfactor";
	private String Krisk3yfactorrankElementName = "risk3yfactorrank";
	private String Ksharp3yElementName = "sharp3y";
	private String Ksharp3yrankElementName = "sharp3yrank";

	/**
	 * The three parameters are not used: every instance is built with UTF-8 encoding, doc as the
	 * start element and data as the entry element.
	 */
	public SingleGradeXml(String InputEnced, String StartElement, String Entry) {
		super("UTF-8", "doc", "data");
	}

	@Override
	public void setData(String str, XmlPullParser xmlPullParser, String data) {
		// Names are matched case-insensitively, so RANK3Y fills the same field as rank3y. nextText
		// reads the element text and leaves the parser on its end tag. If that fails, the
		// exception is printed, only that field stays unset, and the base parse loop goes on.
		try {
			if (str.equalsIgnoreCase(KreleasedateElementName)) {
				data = xmlPullParser.nextText();
				entityData.setGradeReleasedate(data);
			} else if (str.equalsIgnoreCase(KcodeElementName)) {
				data = xmlPullParser.nextText();
				entityData.setGradeCode(data);
			} else if (str.equalsIgnoreCase(Krank3yElementName)) {
				data = xmlPullParser.nextText();
				entityData.setGradeRank3y(data);
			} else if (str.equalsIgnoreCase(Krisk3yswingElementName)) {
				data = xmlPullParser.nextText();
				entityData.setGradeRisk3yswing(data);
			} else if (str.equalsIgnoreCase(Krisk3yswingrankElementName)) {
				data = xmlPullParser.nextText();
				entityData.setGradeRisk3yswingrank(data);
			} else if (str.equalsIgnoreCase(Krisk3yfactorElementName)) {
				data = xmlPullParser.nextText();
				entityData.setGradeRisk3yfactor(data);
			} else if (str.equalsIgnoreCase(Krisk3yfactorrankElementName)) {
				data = xmlPullParser.nextText();
				entityData.setGradeRisk3yfactorrank(data);
			} else if (str.equalsIgnoreCase(Ksharp3yElementName)) {
				data = xmlPullParser.nextText();
				entityData.setGradeSharp3y(data);
			} else if (str.equalsIgnoreCase(Ksharp3yrankElementName)) {
				data = xmlPullParser.nextText();
				entityData.setGradeSharp3yrank(data);
			} 			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
