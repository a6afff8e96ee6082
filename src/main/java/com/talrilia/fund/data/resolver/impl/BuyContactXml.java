/*
 * For each tag name passed to setData, fills the inherited entityData from legalname, url or
 * service elements, matched case-insensitively and read with nextText. Other tags are ignored, and
 * any failure is printed and skipped.
 */
package com.talrilia.fund.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

/**
 *BuyContactXml<br>
 *功能：买家联系人<br>
 *文件名：BuyContactXml<br>
 */
public class BuyContactXml extends SystemBasicXmlPullHandler{
	private String KlegalnameElementName = "legalname";
	private String KlUrlElementName = "url";
	private String KServiceElementName = "service";
	/**
	 * The three parameters are ignored; the base handler always receives UTF-8, doc and data.
	 */
	public BuyContactXml(String inputEncoding, String rootElementName,
			String entryElementName) {
		super("UTF-8", "doc", "data");
	}

	@Override
	public void setData(String localName, XmlPullParser xmlPullParser, String value) {
		try {
			if (localName.equalsIgnoreCase(KlegalnameElementName)) {
				String legalname = xmlPullParser.nextText();
				entityData.setLegalname(legalname);
			} else if (localName.equalsIgnoreCase(KlUrlElementName)) {
				String Url = xmlPullParser.nextText();
				entityData.setUrl(Url);
			} else if (localName.equalsIgnoreCase(KServiceElementName)) {
				String Service = xmlPullParser.nextText();
				entityData.setService(Service);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
