/*
 * Reads news items from XML: each news element under doc becomes an EntityData in the base
 * handler, and setData fills its id, title and time from the child element text.
 */
package com.talrilia.fund.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

/**
 * 类说明: 资讯数据解析类
 */
public class SingleInforXml extends SystemBasicXmlPullHandler {
	private String KIdElementName = "id";
	private String KTitleElementName = "title";
	private String KTimeElementName = "time";
	
		
	/**
	 * The parameters are not used: instances always parse UTF-8, with doc as the start element and
	 * news as the entry element.
	 */
	public SingleInforXml(String InputEnced, String StartElement, String Entry) {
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
