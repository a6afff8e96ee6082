/*
 * Fills the inherited entityData with a single fund's overview page: identity, share counts,
 * dates, manager and trustee, fee rates, dividend terms and price-to-net-value figures. setData
 * checks the tag name case-insensitively against twenty-four fixed names in turn. It reads the
 * first match's text with nextText and hands it to a dedicated setter, and ignores tags with no
 * match. Values are passed on as text; nothing is parsed or validated here.
 */
package com.talrilia.fund.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

/**
 * 单只基金概况页面信息解析XML文件
 */
public class SingleGKXml extends SystemBasicXmlPullHandler{
	
	
	/**
	 * Each name is compared as a whole string, so name does not match managername, and manager
	 * does not match managername either.
	 */
	private String KNameElementName = "name";
	private String KCodeElementName = "code";
	private String KinvesttypeElementName = "investtype";
	private String KinvestmannerName = "investmanner";
	private String KtotalshareElementName = "totalshare";
	private String KactualshareElementName = "actualshare";
	private String KsigndateElementName = "signdate";
	private String KmanagernameElementName = "managername";
	private String KmanagerElementName = "manager";
	private String KtrusteeElementName = "trustee";
	private String KinvestaimElementName = "investaim";
	private String KissuepriceElementName = "issueprice";
	private String KfundtypeElementName = "fundtype";
	private String KissuedateElementName = "issuedate";
	private String KmarketdateElementName = "marketdate";
	private String KsavecontinueElementName = "savecontinue";
	private String KmarketplaceElementName = "marketplace";
	private String KapplyfeerateElementName = "applyfeerate";
	private String KredeemfeerateElementName = "redeemfeerate";
	private String KmanagefeerateElementName = "managefeerate";
	private String KdividendsElementName = "dividends";
	private String KsecurateElementName = "securate";
	private String KpricenetvalElementName = "pricenetval";
	private String KpricenetvalrateElementName = "pricenetvalrate";

	

	public SingleGKXml(String inputEncoding, String startElementName,
			String entryElementName) {
		// The superclass receives UTF-8, doc and data whatever arguments the caller supplies.
		super("UTF-8", "doc","data");
	}

	@Override
	public void setData(String tagName,XmlPullParser xmlPullParser, String strNewFundXml) {
		try {
			// The checks run in a chain and stop at the first match; no two names are equal, so
			// their order does not change the result.
			if (tagName.equalsIgnoreCase(KNameElementName)) {
				String fundName = xmlPullParser.nextText();
				entityData.setGkname(fundName);
				
			}else if(tagName.equalsIgnoreCase(KCodeElementName)){
				String fundCode = xmlPullParser.nextText();
				entityData.setGkcode(fundCode);
			}else if(tagName.equalsIgnoreCase(KinvesttypeElementName)){
				String investtype = xmlPullParser.nextText();
				entityData.setGkinvesttype(investtype);
			}else if(tagName.equalsIgnoreCase(KinvestmannerName)){
				String investmanner = xmlPullParser.nextText();
				entityData.setGkinvestmanner(investmanner);
			}else if(tagName.equalsIgnoreCase(KtotalshareElementName)){
				String totalshare = xmlPullParser.nextText();
				entityData.setGktotalshare(totalshare);
			}else if(tagName.equalsIgnoreCase(KactualshareElementName)){
				String actualshare = xmlPullParser.nextText();
				entityData.setGkactualshare(actualshare);
			}else if(tagName.equalsIgnoreCase(KsigndateElementName)){
				String signdate = xmlPullParser.nextText();
				entityData.setGksigndate(signdate);
			}else if(tagName.equalsIgnoreCase(KmanagernameElementName)){
				String managername = xmlPullParser.nextText();
				entityData.setGkmanagername(managername);
			}else if(tagName.equalsIgnoreCase(KmanagerElementName)){
				String manager = xmlPullParser.nextText();
				entityData.setGkmanager(manager);
			}else if(tagName.equalsIgnoreCase(KtrusteeElementName)){
				String trustee = xmlPullParser.nextText();
				entityData.setGktrustee(trustee);
			}else if(tagName.equalsIgnoreCase(KinvestaimElementName)){
				String investaim = xmlPullParser.nextText();
				entityData.setGkinvestaim(investaim);
			}else if(tagName.equalsIgnoreCase(KissuepriceElementName)){
				String issueprice = xmlPullParser.nextText();
				entityData.setGkissueprice(issueprice);
			}else if(tagName.equalsIgnoreCase(KfundtypeElementName)){
				String fundtype = xmlPullParser.nextText();
				entityData.setGkfundtype(fundtype);
			}else if(tagName.equalsIgnoreCase(KmarketdateElementName)){
				String marketdate = xmlPullParser.nextText();
				entityData.setGkmarketdate(marketdate);
			}else if(tagName.equalsIgnoreCase(KsavecontinueElementName)){
				String savecontinue = xmlPullParser.nextText();
				entityData.setGksavecontinue(savecontinue);
			}else if(tagName.equalsIgnoreCase(KmarketplaceElementName)){
				String marketplace = xmlPullParser.nextText();
				entityData.setGkmarketplace(marketplace);
			}else if(tagName.equalsIgnoreCase(KissuedateElementName)){
				String issuedate = xmlPullParser.nextText();
				entityData.setGkissuedate(issuedate);
			}else if(tagName.equalsIgnoreCase(KapplyfeerateElementName)){
				// The three fee rates use gk-suffixed setters, which keeps them apart from the fee
				// fields NewfundDetailXml fills.
				String applyfeerate = xmlPullParser.nextText();
				entityData.setApplyfeerategk(applyfeerate);
			}else if(tagName.equalsIgnoreCase(KredeemfeerateElementName)){
				String redeemfeerate = xmlPullParser.nextText();
				entityData.setRedeemfeerategk(redeemfeerate);
			}else if(tagName.equalsIgnoreCase(KmanagefeerateElementName)){
				String managefeerate = xmlPullParser.nextText();
				entityData.setManagefeerategk(managefeerate);
			}else if(tagName.equalsIgnoreCase(KdividendsElementName)){
				String dividends = xmlPullParser.nextText();
				entityData.setDividendsgk(dividends);
			}else if(tagName.equalsIgnoreCase(KsecurateElementName)){
				// securate and the two price-to-net-value fields use plain setter names without
				// the gk marker.
				String securate = xmlPullParser.nextText();
				entityData.setSecurate(securate);
			}else if(tagName.equalsIgnoreCase(KpricenetvalElementName)){
				String pricenetval = xmlPullParser.nextText();
				entityData.setPricenetval(pricenetval);
			}else if(tagName.equalsIgnoreCase(KpricenetvalrateElementName)){
				String pricenetvalrate = xmlPullParser.nextText();
				entityData.setPricenetvalrate(pricenetvalrate);
			}
		} catch (Exception e) {
			// A failure is printed and swallowed; that one field stays unset and the call returns
			// normally.
			e.printStackTrace();
		}
	}
}
