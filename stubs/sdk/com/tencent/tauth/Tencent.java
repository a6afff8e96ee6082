// Stand-in for the QQ open SDK's Tencent: a QQ session (token, expiry, openid); sign-in answers a session for an account name, and open API requests are answered from the request and the session, never over a network.
package com.tencent.tauth;

import android.content.Context;
import android.os.Bundle;

import com.tencent.open.HttpStatusException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tokens made by login have the form &lt;hex of the UTF-8 account name&gt;.&lt;random hex&gt;;
 * the account a request acts for is read from the session's token. Listeners are called on the
 * calling thread before requestAsync returns.
 */
public class Tencent {

	/** Lifetime of a token made by login, in seconds (90 days). */
	private static final long TOKEN_LIFETIME_SECONDS = 90L * 24 * 3600;

	private String accessToken;
	private long expiresAt;
	private String openId;

	/** The stand-in serves every app id alike. */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** expiresIn: seconds from now the token stays valid. */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		long seconds;
		try {
			seconds = Long.parseLong(expiresIn);
		} catch (NumberFormatException e) {
			seconds = 0L;
		}
		expiresAt = System.currentTimeMillis() + seconds * 1000L;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}

	public boolean isSessionValid() {
		return accessToken != null && accessToken.length() > 0 && System.currentTimeMillis() < expiresAt;
	}

	public void logout(Context context) {
		accessToken = null;
		expiresAt = 0L;
		openId = null;
	}

	/**
	 * Signs in the QQ account userName (the stand-in asks for no password) and makes this
	 * instance's session. Answers ret, openid, access_token and expires_in, as the QQ login does.
	 */
	public JSONObject login(String userName) throws JSONException {
		byte[] random = new byte[8];
		new SecureRandom().nextBytes(random);
		String token = hex(userName.getBytes(StandardCharsets.UTF_8)) + "." + hex(random);
		String openid = hex(md5(userName)).toUpperCase();
		setAccessToken(token, String.valueOf(TOKEN_LIFETIME_SECONDS));
		setOpenId(openid);
		JSONObject answer = new JSONObject();
		answer.put("ret", 0);
		answer.put("openid", openid);
		answer.put("access_token", token);
		answer.put("expires_in", String.valueOf(TOKEN_LIFETIME_SECONDS));
		return answer;
	}

	/**
	 * Answers "user/get_simple_userinfo" with the session account's nickname and
	 * "share/add_share" with the shared item; ret is 0 then. An invalid session is answered with
	 * ret 100014 (expired token) or 100016 (no valid token), any other path with
	 * onHttpStatusException (404).
	 */
	public void requestAsync(String graphPath, Bundle params, String httpMethod, IRequestListener listener,
			Object state) {
		// Unlike the QQ SDK, which sends the request from a worker thread, this stub builds and
		// delivers the answer synchronously.
		try {
			JSONObject answer = new JSONObject();
			String name = nameOf(accessToken);
			if (name == null || openId == null || openId.length() == 0) {
				answer.put("ret", 100016);
				answer.put("msg", "access token check failed");
			} else if (System.currentTimeMillis() >= expiresAt) {
				answer.put("ret", 100014);
				answer.put("msg", "access token expired");
			} else if ("user/get_simple_userinfo".equals(graphPath)) {
				answer.put("ret", 0);
				answer.put("msg", "");
				answer.put("nickname", name);
			} else if ("share/add_share".equals(graphPath) && "POST".equalsIgnoreCase(httpMethod)) {
				answer.put("ret", 0);
				answer.put("msg", "");
				answer.put("share_id", String.valueOf(System.currentTimeMillis()));
				if (params != null) {
					answer.put("title", params.getString("title"));
					answer.put("url", params.getString("url"));
					answer.put("comment", params.getString("comment"));
				}
			} else {
				listener.onHttpStatusException(new HttpStatusException("http status code error:404"), state);
				return;
			}
			listener.onComplete(answer, state);
		} catch (JSONException e) {
			listener.onJSONException(e, state);
		}
	}

	private static String nameOf(String token) {
		if (token == null) {
			return null;
		}
		int dot = token.indexOf('.');
		if (dot <= 0 || dot % 2 != 0) {
			return null;
		}
		byte[] bytes = new byte[dot / 2];
		for (int i = 0; i < bytes.length; i++) {
			int hi = Character.digit(token.charAt(2 * i), 16);
			int lo = Character.digit(token.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				return null;
			}
			bytes[i] = (byte) ((hi << 4) | lo);
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private static byte[] md5(String s) {
		try {
			return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
