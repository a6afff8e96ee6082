/*
 * For each tag name passed to setData, fills the inherited entityData from consname, phone1 or
 * phone2 elements, matched case-insensitively and read with nextText. Other tags are ignored, and
 * any failure is printed and skipped.
 */
package com.talrilia.fund.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

/**
 *AgentScalXml<br>
 *功能：直销用户中心<br>
 *文件名：AgentScalXml<br>
 */
public class AgentScalXml extends SystemBasicXmlPullHandler{
	private String KConsnameElementName = "consname";
	private String KPhone1ElementName = "phone1";
	private String KPhone2ElementName = "phone2";
	/**
	 * The three parameters are ignored; the base handler always receives UTF-8, doc and data.
	 */
	public AgentScalXml(String inputEncoding, String rootElementName,
			String entryElementName) {
		super("UTF-8", "doc", "data");
	}

	@Override
	public void setData(String localName, XmlPullParser xmlPullParser, String value) {
		try {
			if (localName.equalsIgnoreCase(KConsnameElementName)) {
				String consname = xmlPullParser.nextText();
				entityData.setConsname(consname);
			} else if (localName.equalsIgnoreCase(KPhone1ElementName)) {
				String phone1 = xmlPullParser.nextText();
				entityData.setPhone1(phone1);
			} else if (localName.equalsIgnoreCase(KPhone2ElementName)) {
				String phone2 = xmlPullParser.nextText();
				entityData.setPhone2(phone2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
