/*
 * Reads fund notices from XML into EntityData through the base handler, filling content, title,
 * time and the TotalPage value for each entry.
 */
package com.talrilia.fund.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

/**
 * 类说明: 基金公告数据解析类
 */
public class SingleNoticeItemsXml extends SystemBasicXmlPullHandler {
	private String KContentElementName = "content";
	private String KTitleElementName = "title";
	private String KTimeElementName = "time";
	private String KIsNextPageElementName = "TotalPage";
	
	
	public SingleNoticeItemsXml(String InputEnced, String StartElement, String Entry) {
		// Start and entry element are both doc, so a document whose only doc element is the root
		// yields one EntityData.
		super("UTF-8", "doc", "doc");
	}

	@Override
	public void setData(String str, XmlPullParser xmlPullParser, String data) {
		try {
			if (str.equalsIgnoreCase(KContentElementName)) {
				data = xmlPullParser.nextText();
				// All newlines are removed first, and then one is added after every 。 mark, so
				// "A。\nB。" becomes "A。B。" and then "A。\nB。\n".
				entityData.setNoticeContent(data.replace("\n", "").replace("。", "。\n"));
			} else if (str.equalsIgnoreCase(KTitleElementName)) {
				data = xmlPullParser.nextText();
				entityData.setNoticeTile(data);				
			} else if (str.equalsIgnoreCase(KTimeElementName)) {
				data = xmlPullParser.nextText();
				entityData.setNoticeTime(data);
			} else if (str.equalsIgnoreCase(KIsNextPageElementName)) {
				data = xmlPullParser.nextText();
				entityData.setNoticeTotolPage(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
