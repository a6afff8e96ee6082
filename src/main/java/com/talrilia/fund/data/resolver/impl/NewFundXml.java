/*
 * Copies the text of seven new-fund child elements into the inherited entityData. setData compares
 * each tag name case-insensitively with the names below, reads the matching element's text with
 * nextText, and passes it to the matching setter. Tags that match no name are ignored.
 */
package com.talrilia.fund.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

/**
 * 新基金解析XML文件
 */
public class NewFundXml extends SystemBasicXmlPullHandler{
	
	
	/**
	 * Whole-name keys: "enddate" matches only enddate, never a longer tag such as enddate2.
	 */
	private String KCodeElementName = "code";
	private String KFundaliasElementName = "fundalias";
	private String KIssuedateElementName = "issuedate";
	private String KEnddateElementName = "enddate";
	private String KInvestmannerElementName = "investmanner";
	private String KInvesttypeElementName = "investtype";
	private String KManagernameElementName = "managername";

	public NewFundXml(String inputEncoding, String startElementName,
			String entryElementName) {
		// The constructor's own arguments are not forwarded; the superclass always receives UTF-8,
		// doc and data.
		super("UTF-8", "doc","data");
	}

	@Override
	public void setData(String tagName,XmlPullParser xmlPullParser, String strNewFundXml) {
		try {
			// Matching is case-insensitive, so CODE and Code both land in setCode.
			if (tagName.equalsIgnoreCase(KCodeElementName)) {
				String code = xmlPullParser.nextText();
				entityData.setCode(code);
			}else if(tagName.equalsIgnoreCase(KFundaliasElementName)){
				String fundalias = xmlPullParser.nextText();
				entityData.setFundalias(fundalias);
			}else if(tagName.equalsIgnoreCase(KInvestmannerElementName)){
				String investmanner = xmlPullParser.nextText();
				entityData.setInvestmanner(investmanner);
			}else if(tagName.equalsIgnoreCase(KIssuedateElementName)){
				String issuedate = xmlPullParser.nextText();
				entityData.setIssuedate(issuedate);
			}else if(tagName.equalsIgnoreCase(KEnddateElementName)){
				String enddate = xmlPullParser.nextText();
				entityData.setEnddate(enddate);
			}else if(tagName.equalsIgnoreCase(KInvesttypeElementName)){
				String investtype = xmlPullParser.nextText();
				entityData.setInvesttype(investtype);
			}else if(tagName.equalsIgnoreCase(KManagernameElementName)){
				String managername = xmlPullParser.nextText();
				entityData.setManagername(managername);
			}
		} catch (Exception e) {
			// If nextText or a setter throws, the trace is printed and that field is left unset,
			// and the call returns normally.
			e.printStackTrace();
		}
	}
}
