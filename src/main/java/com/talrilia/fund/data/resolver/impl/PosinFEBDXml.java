/*
 * Copies share-change rows into the inherited entityData: account date, applied share, redeemed
 * share and actual share. Each value comes from nextText on a case-insensitively matched tag.
 */
package com.talrilia.fund.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

/**
 * 份额变动解析XML文件
 */
public class PosinFEBDXml extends SystemBasicXmlPullHandler{
	
	
	/**
	 * Tag names for one row; each maps to an Fe-prefixed setter below.
	 */
	private String KaccountdateElementName = "accountdate";
	private String KapplyshareElementName = "applyshare";
	private String KredeemshareElementName = "redeemshare";
	private String KactualshareElementName = "actualshare";

	public PosinFEBDXml(String inputEncoding, String startElementName,
			String entryElementName) {
		super("UTF-8", "doc","data");
	}

	@Override
	public void setData(String tagName,XmlPullParser xmlPullParser, String strNewFundXml) {
		try {
			// Values stay as text; no numeric parsing is done, so a malformed share string is
			// stored unchanged.
			if (tagName.equalsIgnoreCase(KaccountdateElementName)) {
				String accountdate = xmlPullParser.nextText();
				entityData.setFeAccountdate(accountdate);
			}else if(tagName.equalsIgnoreCase(KapplyshareElementName)){
				String applyshare = xmlPullParser.nextText();
				entityData.setFeApplyshare(applyshare);
			}else if(tagName.equalsIgnoreCase(KredeemshareElementName)){
				String redeemshare = xmlPullParser.nextText();
				entityData.setFeRedeemshare(redeemshare);
			}else if(tagName.equalsIgnoreCase(KactualshareElementName)){
				String actualshare = xmlPullParser.nextText();
				entityData.setFeActualshare(actualshare);
			}
		} catch (Exception e) {
			// Exceptions are printed and the field is left unset.
			e.printStackTrace();
		}
	}

}
