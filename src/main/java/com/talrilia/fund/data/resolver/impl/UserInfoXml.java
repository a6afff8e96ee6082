/*
 * Reads a user login response. The wapuser element is both the start and the entry element, so
 * each wapuser element becomes one EntityData filled with a user id, a name, cookie values and an
 * error state.
 */
package com.talrilia.fund.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

/**
 * 类说明:用户信息xml解析类
 */
public class UserInfoXml extends SystemBasicXmlPullHandler {

	private String kUserIDElementName = "userid";// 用户编号
	private String kUserNameElementName = "username";// 用户名称
	private String kCookieElementName = "cookie";// 存储cookie
	private String kErrorElementName = "error";// 用户错误信息
	private String kloginStateCookieElementName = "loginStateCookie";
	private String ksnapCookieElementName = "snapCookie";

	public UserInfoXml() {
		super("UTF-8", "wapuser", "wapuser");
	}

	/**
	 * 实现父类方法
	 */
	public void setData(String str, XmlPullParser xmlPullParser, String data) {
		// Matching ignores case, so loginStateCookie also matches LOGINSTATECOOKIE.
		try {
			if (str.equalsIgnoreCase(kUserIDElementName)) {
				data = xmlPullParser.nextText();
				entityData.setUserID(data);
			} else if (str.equalsIgnoreCase(kUserNameElementName)) {
				data = xmlPullParser.nextText();
				entityData.setUser(data);
			} else if (str.equalsIgnoreCase(kCookieElementName)) {
				data = xmlPullParser.nextText();
				entityData.setUserToken(data);
			} else if (str.equalsIgnoreCase(kErrorElementName)) {
				data = xmlPullParser.nextText();
				// The error text must be a decimal integer. Otherwise parseInt throws, the
				// exception is printed, and the state stays unset while parsing continues.
				entityData.setState(Integer.parseInt(data));
			} else if (str.equalsIgnoreCase(kloginStateCookieElementName)) {
				data = xmlPullParser.nextText();
				entityData.setLoginStateCookie(data);
			} else if (str.equalsIgnoreCase(ksnapCookieElementName)) {
				data = xmlPullParser.nextText();
				entityData.setSnapCookie(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
