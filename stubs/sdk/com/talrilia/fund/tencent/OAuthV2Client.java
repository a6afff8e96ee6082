// Stand-in for the Tencent Weibo SDK's OAuthV2Client (relocated to com.talrilia.fund.tencent): sign-in answers the authorization redirect for an account name, and the redirect is parsed into an OAuthV2; never over a network.
package com.talrilia.fund.tencent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Tokens made here have the form &lt;hex of the UTF-8 account name&gt;.&lt;random hex&gt;;
 * QHttpClient reads the account a request acts for from its token.
 */
public class OAuthV2Client {

	/** Lifetime of a token made by implicitGrant, in seconds (7 days). */
	private static final long TOKEN_LIFETIME_SECONDS = 7L * 24 * 3600;

	/**
	 * Signs in the Tencent Weibo account userName (the stand-in asks for no password) and answers
	 * the fragment of the implicit-grant redirect: access_token=..&amp;expires_in=..&amp;openid=...
	 */
	public static String implicitGrant(OAuthV2 oAuth, String userName) {
		byte[] name = userName.getBytes(StandardCharsets.UTF_8);
		byte[] random = new byte[8];
		new SecureRandom().nextBytes(random);
		byte[] md5;
		try {
			md5 = MessageDigest.getInstance("MD5").digest(name);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		return "access_token=" + hex(name) + "." + hex(random) + "&expires_in=" + TOKEN_LIFETIME_SECONDS
				+ "&openid=" + hex(md5).toUpperCase();
	}

	/**
	 * Reads access_token, expires_in and openid from a redirect fragment into oAuth. Answers
	 * false, and leaves oAuth as it was, when one of them is missing.
	 */
	public static boolean parseAccessTokenAndOpenId(String responseData, OAuthV2 oAuth) {
		if (!QStrOperate.hasValue(responseData)) {
			return false;
		}
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : responseData.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				try {
					values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		String accessToken = values.get("access_token");
		String expiresIn = values.get("expires_in");
		String openid = values.get("openid");
		if (!QStrOperate.hasValue(accessToken) || !QStrOperate.hasValue(expiresIn) || !QStrOperate.hasValue(openid)) {
			return false;
		}
		oAuth.setAccessToken(accessToken);
		oAuth.setExpiresIn(expiresIn);
		oAuth.setOpenid(openid);
		return true;
	}

	private static String hex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
