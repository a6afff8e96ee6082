/*
 * Copies the child elements of one search entry into the inherited entityData, matching tag names
 * without regard to case.
 */
package com.talrilia.fund.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

public class LocalSearchXml extends SystemBasicXmlPullHandler {
	

	/**
	 * The superclass always receives UTF-8, root element doc and entry element data; the three
	 * parameters have no effect on it.
	 */
	public LocalSearchXml(String inputEncoding, String startElementName,
			String entryElementName) {
		super("UTF-8", "doc", "data");
	};

	private String KCodeElementName = "code";
	private String KNameElementName = "name";
	private String KAliasElementName = "alias";
	private String KFundtypeElementName = "fundtype";
	private String KUpdateDateElementName = "updateddate";
	private String KValidflagElementName = "validflag";
	

	@Override
	public void setData(String localName, XmlPullParser xmlPullParser,
			String currentData) {
		// Each match reads the element text with nextText, which needs the parser on that
		// element's start tag. A child element inside makes nextText throw, and the exception is
		// printed and swallowed, so only that field stays unset.
		try {
			if (localName.equalsIgnoreCase(KCodeElementName)) {
				String s = xmlPullParser.nextText();
				entityData.setSearchCode(s);
			} else if (localName.equalsIgnoreCase(KNameElementName)) {
				String s = xmlPullParser.nextText();
				entityData.setSearchName(s);
			} else if (localName.equalsIgnoreCase(KAliasElementName)) {
				String s = xmlPullParser.nextText();
				entityData.setSearchAlias(s);
			} else if (localName.equalsIgnoreCase(KFundtypeElementName)) {
				String s = xmlPullParser.nextText();
				entityData.setSearchFundtype(s);
			} else if (localName.equalsIgnoreCase(KUpdateDateElementName)) {
				String s = xmlPullParser.nextText();
				entityData.setSearchUpdateddate(s);
			} else if (localName.equalsIgnoreCase(KValidflagElementName)) {
				String s = xmlPullParser.nextText();
				entityData.setSearchValidflag(s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	};

}
