// Stand-in for the Sina Weibo SDK v1 Utility (relocated to com.talrilia.fund.sina): keeps the way requests are signed.
package com.talrilia.fund.sina;

public class Utility {

	private static Oauth2AccessTokenHeader auth;

	public static void setAuthorization(Oauth2AccessTokenHeader header) {
		auth = header;
	}
}
