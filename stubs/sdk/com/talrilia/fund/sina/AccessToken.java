// Stand-in for the Sina Weibo SDK v1 AccessToken (relocated to com.talrilia.fund.sina): the access token of the bound Sina account.
package com.talrilia.fund.sina;

public class AccessToken extends Token {

	public AccessToken(String token, String secret) {
		super(token, secret);
	}
}
