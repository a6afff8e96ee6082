// Stand-in for the Sina Weibo Android SDK's Oauth2AccessToken: an OAuth 2 access token and the time it expires.
package com.weibo.sdk.android;

public class Oauth2AccessToken {

	private String token = "";
	private long expiresTime = 0L;

	public Oauth2AccessToken() {
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/** When the token expires, in milliseconds since 1970; 0 when not known. */
	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
