/*
 * Copies holdings-by-type market-value rows into the inherited entityData: account date, item,
 * market value and net-value rate. Each value is read with nextText from a case-insensitively
 * matched element and passed to a Gm-prefixed setter.
 */
package com.talrilia.fund.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

/**
 * 持仓品种市值解析XML文件
 */
public class PosionPZCGMXml extends SystemBasicXmlPullHandler{
	
	
	/**
	 * Whole-name keys; accountdate here feeds setGmaccountdate, not the Fe setter of the share
	 * parser.
	 */
	private String KgmaccountdateElementName = "accountdate";
	private String KgmitemElementName = "item";
	private String KgmmarketvalueElementName = "marketvalue";
	private String KgmnetvalrateElementName = "netvalrate";

	public PosionPZCGMXml(String inputEncoding, String startElementName,
			String entryElementName) {
		super("UTF-8", "doc","data");
	}

	@Override
	public void setData(String tagName,XmlPullParser xmlPullParser, String strNewFundXml) {
		try {
			// Text is passed through as is; no numeric conversion takes place.
			if (tagName.equalsIgnoreCase(KgmaccountdateElementName)) {
				String accountdate = xmlPullParser.nextText();
				entityData.setGmaccountdate(accountdate);
			}else if(tagName.equalsIgnoreCase(KgmitemElementName)){
				String item = xmlPullParser.nextText();
				entityData.setGmitem(item);
			}else if(tagName.equalsIgnoreCase(KgmmarketvalueElementName)){
				String marketvalue = xmlPullParser.nextText();
				entityData.setGmmarketvalue(marketvalue);
			}else if(tagName.equalsIgnoreCase(KgmnetvalrateElementName)){
				String netvalrate = xmlPullParser.nextText();
				entityData.setGmnetvalrate(netvalrate);
			}
		} catch (Exception e) {
			// A failed read is printed and skipped.
			e.printStackTrace();
		}
	}

}
