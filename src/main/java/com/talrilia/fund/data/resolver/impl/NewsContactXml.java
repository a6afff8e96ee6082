/*
 * Reads fund news list items into the inherited entityData, mapping id, title, time, abstract and
 * img elements to the news setters. Tag names are matched case-insensitively, and each value is
 * read with nextText.
 */
package com.talrilia.fund.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

/**
 *基金动态新闻列表解析XML文件
 */

public class NewsContactXml extends SystemBasicXmlPullHandler{
	
	
	/**
	 * abstract is kept as a tag-name string here; newsAbstract is used for the local variable
	 * because abstract is a Java keyword.
	 */
	private String KIdElementName = "id";
	private String KTitleElementName = "title";
	private String KTimeElementName = "time";
	private String KAbstractElementName = "abstract";
	private String KImgElementName = "img";

	public NewsContactXml(String inputEncoding, String startElementName,
			String entryElementName) {
		// The superclass is given news rather than data, unlike the fund parsers.
		super("UTF-8", "doc","news");
	}

	@Override
	public void setData(String tagName,XmlPullParser xmlPullParser, String strNewFundXml) {
		try {
			if (tagName.equalsIgnoreCase(KIdElementName)) {
				String id = xmlPullParser.nextText();
				entityData.setNewsId(id);
			}else if(tagName.equalsIgnoreCase(KTitleElementName)){
				String title = xmlPullParser.nextText();
				entityData.setTitle(title);
			}else if(tagName.equalsIgnoreCase(KTimeElementName)){
				String time = xmlPullParser.nextText();
				entityData.setTime(time);
			}else if(tagName.equalsIgnoreCase(KAbstractElementName)){
				String newsAbstract = xmlPullParser.nextText();
				entityData.setNewsAbstract(newsAbstract);
			}else if(tagName.equalsIgnoreCase(KImgElementName)){
				String img = xmlPullParser.nextText();
				entityData.setImg(img);
			}
		} catch (Exception e) {
			// On failure the trace is printed and the field is skipped.
			e.printStackTrace();
		}
	}
}
