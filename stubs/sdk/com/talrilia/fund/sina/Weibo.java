// Stand-in for the Sina Weibo SDK v1 Weibo (relocated to com.talrilia.fund.sina): holds the access token; sign-in answers a token for an account name and requests are answered from the request, never over a network.
package com.talrilia.fund.sina;

import android.content.Context;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tokens have the form &lt;hex of the UTF-8 account name&gt;.&lt;random hex&gt;, which the
 * com.weibo.sdk.android API stand-ins read the account from.
 */
public class Weibo {

	/** Lifetime of a token made by authorize, in seconds (30 days). */
	private static final long TOKEN_LIFETIME_SECONDS = 30L * 24 * 3600;

	private static Weibo instance;

	private Token accessToken;

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	/** The token set last, or null when none was set. */
	public Token getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(AccessToken token) {
		this.accessToken = token;
	}

	/**
	 * Signs in the Sina account userName (the stand-in asks for no password) and hands
	 * listener.onComplete the values of the authorization redirect: access_token, expires_in
	 * (seconds) and uid. The token is not set here; the caller stores and sets it.
	 */
	public void authorize(String userName, WeiboDialogListener listener) {
		byte[] name = userName.getBytes(StandardCharsets.UTF_8);
		byte[] random = new byte[8];
		new SecureRandom().nextBytes(random);
		Bundle values = new Bundle();
		values.putString("access_token", hex(name) + "." + hex(random));
		values.putString("expires_in", String.valueOf(TOKEN_LIFETIME_SECONDS));
		values.putString("uid", String.valueOf(uidOf(name)));
		listener.onComplete(values);
	}

	/**
	 * Answers a request with a JSON object of its parameters. A request without a token is
	 * refused with error 21332 (invalid token).
	 */
	public String request(Context context, String url, WeiboParameters params, String httpMethod, Token token)
			throws WeiboException {
		if (token == null || token.getToken() == null || token.getToken().length() == 0) {
			throw new WeiboException("invalid_access_token", 21332);
		}
		try {
			JSONObject answer = new JSONObject();
			for (int i = 0; params != null && i < params.size(); i++) {
				answer.put(params.getKey(i), params.getValue(i));
			}
			return answer.toString();
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage());
		}
	}

	/** A ten-digit user id taken from the MD5 of the account name. */
	private static long uidOf(byte[] name) {
		byte[] md5;
		try {
			md5 = MessageDigest.getInstance("MD5").digest(name);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		long v = 0;
		for (int i = 0; i < 8; i++) {
			v = (v << 8) | (md5[i] & 0xFF);
		}
		return 1000000000L + ((v >>> 1) % 9000000000L);
	}

	private static String hex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
