// Stand-in for the Sina Weibo Android SDK's WeiboAPI: the base of the API stand-ins; requests are answered at once from the request and the token, never over a network.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in sign-in (com.talrilia.fund.sina.Weibo.authorize) makes tokens of the form
 * &lt;hex of the UTF-8 account name&gt;.&lt;random hex&gt;; the account a request acts for is read
 * from its token. A token that is empty or not of that form is answered with error 21332
 * (invalid token), one past its expiry time with 21327 (expired token). The listener is called
 * on the calling thread before the request method returns.
 */
public abstract class WeiboAPI {

	protected final Oauth2AccessToken accessToken;

	public WeiboAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * The name of the token's account. When the token is refused, listener.onError is called and
	 * null returned.
	 */
	protected String accountName(RequestListener listener) {
		String name = nameOf(accessToken == null ? null : accessToken.getToken());
		if (name == null) {
			listener.onError(new WeiboException("invalid_access_token", 21332));
			return null;
		}
		long expires = accessToken.getExpiresTime();
		if (expires > 0 && expires < System.currentTimeMillis()) {
			listener.onError(new WeiboException("expired_token", 21327));
			return null;
		}
		return name;
	}

	/** A user object as users/show answers it. */
	protected static JSONObject user(long uid, String name) throws JSONException {
		JSONObject user = new JSONObject();
		user.put("id", uid);
		user.put("idstr", String.valueOf(uid));
		user.put("screen_name", name);
		user.put("name", name);
		return user;
	}

	/** A new status of the token's account with the given text. */
	protected static JSONObject status(String name, String text) throws JSONException {
		long now = System.currentTimeMillis();
		JSONObject status = new JSONObject();
		status.put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date(now)));
		status.put("id", now);
		status.put("idstr", String.valueOf(now));
		status.put("text", text);
		// The author's id is always 0 in this stub; Weibo gives the account's uid.
		status.put("user", user(0L, name));
		return status;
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
}
