/*
 * Fills the inherited entityData with one news article's id, title, date, media, content and url,
 * each read with nextText from a case-insensitively matched element. Unmatched tags are ignored.
 */
package com.talrilia.fund.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

/**
 * 基金详情新闻栏目集合解析XML文件
 */

public class NewsDetailXml extends SystemBasicXmlPullHandler{
	
	
	/**
	 * Five of the six tag names are held in fields; url is compared as an inline literal below.
	 */
	private String KIdElementName = "id";
	private String KTitleElementName = "title";
	private String KDateElementName = "date";
	private String KMediaElementName = "media";
	private String KContentElementName = "content";

	public NewsDetailXml(String inputEncoding, String startElementName,
			String entryElementName) {
		super("UTF-8", "doc","news");
	}

	@Override
	public void setData(String tagName,XmlPullParser xmlPullParser, String strNewFundXml) {
		try {
			if (tagName.equalsIgnoreCase(KIdElementName)) {
				String id = xmlPullParser.nextText();
				entityData.setNewsDetailId(id);
			}else if(tagName.equalsIgnoreCase(KTitleElementName)){
				String title = xmlPullParser.nextText();
				entityData.setNewsDetailTitle(title);
			}else if(tagName.equalsIgnoreCase(KDateElementName)){
				String date = xmlPullParser.nextText();
				// The date text is passed to setNewsDetailData, as that setter is named.
				entityData.setNewsDetailData(date);
			}else if(tagName.equalsIgnoreCase(KMediaElementName)){
				String media = xmlPullParser.nextText();
				entityData.setNewsDetailMedia(media);
			}else if(tagName.equalsIgnoreCase(KContentElementName)){
				String newsContent = xmlPullParser.nextText();
				entityData.setNewsDetailContent(newsContent);
			}else if(tagName.equalsIgnoreCase("url")){
				String url = xmlPullParser.nextText();
				entityData.setNewsDetailUrl(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
