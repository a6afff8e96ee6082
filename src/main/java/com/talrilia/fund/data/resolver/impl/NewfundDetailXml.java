/*
 * Fills the inherited entityData with the detail fields of a single new fund, using one
 * case-insensitive tag-name check per field. Each matched element's text is read with nextText and
 * handed to a detail-specific setter. These setters differ from the list parser's: code goes to
 * setDetailCode, and investmanner and investtype go to their Detail setters. Unmatched tags are
 * ignored.
 */
package com.talrilia.fund.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

/**
 * 新基金详情解析XML文件
 */
public class NewfundDetailXml extends SystemBasicXmlPullHandler{
	
	
	/**
	 * Twelve tag names, each compared as a whole string, so "manager" does not match a managername
	 * tag.
	 */
	private String KCodeElementName = "code";
	private String KFullnameElementName = "fullname";
	private String KManagerElementName = "manager";
	private String KServiceElementName = "service";
	private String KUnitnetvalueElementName = "unitnetvalue";
	private String KNetvalueElementName = "netvalue";
	private String KInvestmannerElementName = "investmanner";
	private String KInvesttypeElementName = "investtype";
	private String KApplyfeerateElementName = "applyfeerate";
	private String KRedeemfeerateElementName = "redeemfeerate";
	private String KManagefeerateElementName = "managefeerate";
	private String KStatusElementName = "status";

	public NewfundDetailXml(String inputEncoding, String startElementName,
			String entryElementName) {
		// Fixed superclass arguments are used regardless of what the caller passes.
		super("UTF-8", "doc","data");
	}

	@Override
	public void setData(String tagName,XmlPullParser xmlPullParser, String strNewFundXml) {
		try {
			if (tagName.equalsIgnoreCase(KCodeElementName)) {
				String code = xmlPullParser.nextText();
				// The code goes to setDetailCode, not setCode, so it does not mix with the code
				// that NewFundXml sets.
				entityData.setDetailCode(code);
			}else if(tagName.equalsIgnoreCase(KFullnameElementName)){
				String fullname = xmlPullParser.nextText();
				entityData.setFullname(fullname);
			}else if(tagName.equalsIgnoreCase(KManagerElementName)){
				String manager = xmlPullParser.nextText();
				entityData.setManager(manager);
			}else if(tagName.equalsIgnoreCase(KServiceElementName)){
				String detailservice = xmlPullParser.nextText();
				entityData.setDetailservice(detailservice);
			}else if(tagName.equalsIgnoreCase(KUnitnetvalueElementName)){
				String unitnetvalue = xmlPullParser.nextText();
				entityData.setUnitnetvalue(unitnetvalue);
			}else if(tagName.equalsIgnoreCase(KNetvalueElementName)){
				String anetvalue = xmlPullParser.nextText();
				entityData.setNetvalue(anetvalue);
			}else if(tagName.equalsIgnoreCase(KInvestmannerElementName)){
				String investmanner = xmlPullParser.nextText();
				entityData.setDetailinvestmanner(investmanner);
			}else if(tagName.equalsIgnoreCase(KInvesttypeElementName)){
				String investtype = xmlPullParser.nextText();
				entityData.setDetailinvesttype(investtype);
			}else if(tagName.equalsIgnoreCase(KApplyfeerateElementName)){
				String applyfeerate = xmlPullParser.nextText();
				entityData.setApplyfeerate(applyfeerate);
			}else if(tagName.equalsIgnoreCase(KRedeemfeerateElementName)){
				String redeemfeerate = xmlPullParser.nextText();
				entityData.setRedeemfeerate(redeemfeerate);
			}else if(tagName.equalsIgnoreCase(KManagefeerateElementName)){
				String managefeerate = xmlPullParser.nextText();
				entityData.setManagefeerate(managefeerate);
			}else if(tagName.equalsIgnoreCase(KStatusElementName)){
				String status = xmlPullParser.nextText();
				// status is stored as text through setStatusValue; unlike RegistUserInfo's state,
				// it is not parsed to an integer.
				entityData.setStatusValue(status);
			}
		} catch (Exception e) {
			// A failure is printed and swallowed, leaving that one field unset.
			e.printStackTrace();
		}
	}
}
