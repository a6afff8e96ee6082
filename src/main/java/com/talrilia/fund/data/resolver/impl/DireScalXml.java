/*
 * For each tag name passed to setData, fills the inherited entityData from direname, phone or
 * adress elements, matched case-insensitively and read with nextText. Other tags are ignored, and
 * any failure is printed and skipped.
 */
package com.talrilia.fund.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

/**
 *DireScalXml<br>
 *功能：直销用户中心<br>
 *文件名：DireScalXml<br>
 */
public class DireScalXml extends SystemBasicXmlPullHandler{
	private String KDirenameElementName = "direname";
	private String KDirePhoneElementName = "phone";
	private String KDireAdressElementName = "adress";

	/**
	 * The three parameters are ignored; the base handler always receives UTF-8, doc and data.
	 */
	public DireScalXml(String inputEncoding, String rootElementName,
			String entryElementName) {
		super("UTF-8", "doc", "data");
	}

	@Override
	public void setData(String localName, XmlPullParser xmlPullParser, String value) {
		try {
			if (localName.equalsIgnoreCase(KDirenameElementName)) {
				String direname = xmlPullParser.nextText();
				entityData.setDirename(direname);
			} else if (localName.equalsIgnoreCase(KDirePhoneElementName)) {
				String direphone = xmlPullParser.nextText();
				entityData.setDirephone(direphone);
			} else if (localName.equalsIgnoreCase(KDireAdressElementName)) {
				String diradress = xmlPullParser.nextText();
				entityData.setDiradress(diradress);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
