/*
 * Copies a manager's name, schoolage, introduction and post start and end dates from the child
 * elements of one entry into the inherited entityData, matching tag names without regard to case.
 */
package com.talrilia.fund.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

public class ManagerInforXml extends SystemBasicXmlPullHandler {
	

	/**
	 * Always passes UTF-8, doc and data to the superclass, whatever arguments the caller supplies.
	 */
	public ManagerInforXml(String inputEncoding, String startElementName,
			String entryElementName) {
		super("UTF-8", "doc", "data");
	};

	private String KnameElementName = "name";
	private String KschoolageElementName = "schoolage";
	private String KintroductionElementName = "introduction";
	private String KpoststartdateElementName = "poststartdate";
	private String KpostenddateElementName = "postenddate";
	

	@Override
	public void setData(String localName, XmlPullParser xmlPullParser,
			String currentData) {
		// Values are stored as raw text, and dates are not parsed. A nextText failure is printed
		// and swallowed, so that one field stays unset.
		try {
			if (localName.equalsIgnoreCase(KnameElementName)) {
				String s = xmlPullParser.nextText();
				entityData.setManagerName(s);
			} else if (localName.equalsIgnoreCase(KschoolageElementName)) {
				String s = xmlPullParser.nextText();
				entityData.setSchoolage(s);
			} else if (localName.equalsIgnoreCase(KintroductionElementName)) {
				String s = xmlPullParser.nextText();
				entityData.setIntroduction(s);
			} else if (localName.equalsIgnoreCase(KpoststartdateElementName)) {
				String s = xmlPullParser.nextText();
				entityData.setPoststartdate(s);
			} else if (localName.equalsIgnoreCase(KpostenddateElementName)) {
				String s = xmlPullParser.nextText();
				entityData.setPostenddate(s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	};

}
