// Stand-in for the Tencent Weibo SDK's QHttpClient (relocated to com.talrilia.fund.tencent): answers Tencent Weibo open API requests from the request and the account of its access token, never over a network.
package com.talrilia.fund.tencent;

import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Served: POST t/add and t/add_pic (the posted text becomes the new weibo), GET user/info (the
 * token's account) and POST friends/add. Answers carry ret, errcode and msg; a request whose
 * access_token is missing or not one OAuthV2Client made is answered with ret 3, errcode 36.
 * Another API or method ends in an IOException, as an HTTP 404 would.
 */
public class QHttpClient {

	private boolean shutdown = false;

	public String httpGet(String url, String queryString) throws Exception {
		return answer("GET", url, queryString, null);
	}

	public String httpPost(String url, String queryString) throws Exception {
		return answer("POST", url, queryString, null);
	}

	public String httpPostWithFile(String url, String queryString, List<NameValuePair> files) throws Exception {
		return answer("POST", url, queryString, files);
	}

	/** After this, every request fails. */
	public void shutdownConnection() {
		shutdown = true;
	}

	private String answer(String method, String url, String queryString, List<NameValuePair> files)
			throws IOException, JSONException {
		if (shutdown) {
			throw new IOException("connection shut down");
		}
		String path = new URL(url).getPath();
		if (path.startsWith("/api")) {
			path = path.substring(4);
		}
		Map<String, String> params = parse(queryString);
		JSONObject answer = new JSONObject();
		String name = nameOf(params.get("access_token"));
		if (name == null) {
			answer.put("ret", 3);
			answer.put("errcode", 36);
			answer.put("msg", "invalid access_token");
			answer.put("data", JSONObject.NULL);
			return answer.toString();
		}
		JSONObject data = new JSONObject();
		if ("POST".equals(method) && ("/t/add".equals(path) || "/t/add_pic".equals(path))) {
			long now = System.currentTimeMillis();
			data.put("id", String.valueOf(now));
			data.put("time", now / 1000);
			data.put("text", params.get("content"));
			if (files != null) {
				JSONArray image = new JSONArray();
				for (NameValuePair file : files) {
					image.put(file.getValue());
				}
				data.put("image", image);
			}
		} else if ("GET".equals(method) && "/user/info".equals(path)) {
			data.put("name", name);
			data.put("nick", name);
			data.put("openid", params.get("openid"));
		} else if ("POST".equals(method) && "/friends/add".equals(path)) {
			data = null;
		} else {
			throw new IOException("404 " + method + " " + path);
		}
		answer.put("ret", 0);
		answer.put("errcode", 0);
		answer.put("msg", "ok");
		answer.put("data", data == null ? JSONObject.NULL : data);
		return answer.toString();
	}

	private static Map<String, String> parse(String queryString) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (queryString == null) {
			return params;
		}
		for (String pair : queryString.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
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
