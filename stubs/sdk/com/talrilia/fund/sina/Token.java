// Stand-in for the Sina Weibo SDK v1 Token (relocated to com.talrilia.fund.sina): a token and its secret.
package com.talrilia.fund.sina;

public class Token {

	private String token = "";
	private String secret = "";

	public Token() {
	}

	/** Parses a response line such as oauth_token=...&amp;oauth_token_secret=.... */
	public Token(String line) {
		if (line == null) {
			return;
		}
		for (String pair : line.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq);
			if ("oauth_token".equals(key)) {
				token = pair.substring(eq + 1);
			} else if ("oauth_token_secret".equals(key)) {
				secret = pair.substring(eq + 1);
			}
		}
	}

	public Token(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}

	@Override
	public String toString() {
		return token;
	}
}
