/*
 * Reads a registration reply into the inherited entityData: user ID, token and a numeric state.
 */
package com.talrilia.fund.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

/**
 * 注册用户信息解析XML文件
 */
public class RegistUserInfo extends SystemBasicXmlPullHandler{
	
	
	private String kUserIDElementName = "userid";
	private String kCookieElementName = "usertoken";
	private String kErrorElementName = "state";

	public RegistUserInfo() {
		// Unlike the other handlers, it has a no-argument constructor and gives the superclass
		// root and UserInfo.
		super("UTF-8", "root", "UserInfo");
	}

	@Override
	public void setData(String tagName,XmlPullParser xmlPullParser, String strRegistUserInfo) {
		try {
			if (tagName.equalsIgnoreCase(kUserIDElementName)) {
				String userid = xmlPullParser.nextText();
				entityData.setUserID(userid);
			}else if(tagName.equalsIgnoreCase(kCookieElementName)){
				String usertoken = xmlPullParser.nextText();
				entityData.setUserToken(usertoken);
			}else if(tagName.equalsIgnoreCase(kErrorElementName)){
				String error = xmlPullParser.nextText();
				// Integer.parseInt turns "1" into 1; empty or non-numeric text throws, so the
				// trace is printed and the state is left unset.
				entityData.setState(Integer.parseInt(error));
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
