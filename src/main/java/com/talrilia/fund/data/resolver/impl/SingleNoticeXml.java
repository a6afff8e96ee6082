/*
 * Reads news-style items from XML exactly as SingleInforXml does: each news element under doc
 * becomes an EntityData whose id, title and time are filled through the same infor setters.
 */
package com.talrilia.fund.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

/**
 * 类说明: 资讯数据解析类
 */
public class SingleNoticeXml extends SystemBasicXmlPullHandler {
	private String KIdElementName = "id";
	private String KTitleElementName = "title";
	private String KTimeElementName = "time";
	
		
	/**
	 * The parameters are not used: encoding, start element and entry element are fixed to UTF-8,
	 * doc and news.
	 */
	public SingleNoticeXml(String InputEnced, String StartElement, String Entry) {
		super("UTF-8", "doc", "news");
	}

	@Override
	public void setData(String str, XmlPullParser xmlPullParser, String data) {
		try {
			if (str.equalsIgnoreCase(KIdElementName)) {
				data = xmlPullParser.nextText();
				entityData.setInforNewsId(data);
			} else if (str.equalsIgnoreCase(KTitleElementName)) {
				data = xmlPullParser.nextText();
				entityData.setInforTitle(data);				
			} else if (str.equalsIgnoreCase(KTimeElementName)) {
				data = xmlPullParser.nextText();
				entityData.setInfoTime(data);
			} 						
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
