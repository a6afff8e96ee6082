/*
 * Copies the three proceeds figures of one entry into the inherited entityData, matching tag names
 * without regard to case and keeping the values as text.
 */
package com.talrilia.fund.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

public class ManagerPJXml extends SystemBasicXmlPullHandler {
	

	/**
	 * The superclass always receives UTF-8, doc and data; the parameters are ignored.
	 */
	public ManagerPJXml(String inputEncoding, String startElementName,
			String entryElementName) {
		super("UTF-8", "doc", "data");
	};

	private String KfundproceedsElementName = "fundproceeds";
	private String KsametypeproceedsElementName = "sametypeproceeds";
	private String KallfundsproceedsElementName = "allfundsproceeds";
	

	@Override
	public void setData(String localName, XmlPullParser xmlPullParser,
			String currentData) {
		// Any other tag is skipped. A nextText failure is printed and swallowed, leaving that
		// figure unset.
		try {
			if (localName.equalsIgnoreCase(KfundproceedsElementName)) {
				String s = xmlPullParser.nextText();
				entityData.setFundproceeds(s);
			} else if (localName.equalsIgnoreCase(KsametypeproceedsElementName)) {
				String s = xmlPullParser.nextText();
				entityData.setSametypeproceeds(s);
			} else if (localName.equalsIgnoreCase(KallfundsproceedsElementName)) {
				String s = xmlPullParser.nextText();
				entityData.setAllfundsproceeds(s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	};

}
