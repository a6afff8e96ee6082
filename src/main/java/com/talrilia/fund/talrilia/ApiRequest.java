/*
 * Sends one HTTP request with an appKey query parameter and optional Basic authentication, and
 * returns the whole body as UTF-8 text. For GET, appKey and params share the query string. For
 * other methods, appKey stays in the URL and params are sent form-encoded in the body. Error
 * statuses still return their body; only a missing body throws.
 */
package com.talrilia.fund.talrilia;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 微博开放接口请求类：带appKey参数和HTTP Basic认证发送请求，返回响应内容
 */
public class ApiRequest {

	private static final String CHARSET = "UTF-8";

	/**
	 * @param method
	 *            请求方式，如"GET"、"POST"
	 * @param url
	 *            接口地址
	 * @param appKey
	 *            应用key，作为appKey参数附在地址后
	 * @param account
	 *            帐号，为null时不带认证头
	 * @param password
	 *            密码
	 * @param params
	 *            请求参数，可为null；GET时附在地址后，其他方式作为表单内容发送
	 * @param headers
	 *            附加的请求头，可为null
	 * @return 响应内容（接口出错时为错误响应的内容）
	 * @throws IOException
	 *             请求失败且没有响应内容时
	 */
	public static String GetResponse(String method, String url, String appKey, String account,
			String password, Map<String, String> params, Map<String, String> headers)
			throws IOException {
		StringBuilder query = new StringBuilder();
		if (appKey != null) {
			appendParam(query, "appKey", appKey);
		}
		boolean isGet = "GET".equalsIgnoreCase(method);
		// For GET, form is the same builder as query, so params follow appKey with '&'. For
		// example, appKey=k with params {a=1} gives ?appKey=k&a=1.
		StringBuilder form = isGet ? query : new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				appendParam(form, param.getKey(), param.getValue());
			}
		}
		String requestUrl = url;
		if (query.length() > 0) {
			// A url that already holds ?b=2 gets &appKey=k appended rather than a second '?'.
			requestUrl += (url.indexOf('?') == -1 ? "?" : "&") + query;
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
		try {
			conn.setRequestMethod(method.toUpperCase());
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (account != null) {
				// A null password is sent as empty, so the encoded text is "account:".
				String credentials = account + ":" + (password == null ? "" : password);
				conn.setRequestProperty("Authorization", "Basic "
						+ Base64.encodeToString(credentials.getBytes(CHARSET), Base64.NO_WRAP));
			}
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			// A non-GET request without params writes no body and sets no Content-Type.
			if (!isGet && form.length() > 0) {
				byte[] body = form.toString().getBytes(CHARSET);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = conn.getOutputStream();
				try {
					os.write(body);
				} finally {
					os.close();
				}
			}
			// For codes 400 and above the error stream is read; it can be null when the server
			// sent no body, and that case throws with the code and url.
			InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (is == null) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + requestUrl);
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
			} finally {
				is.close();
			}
			return new String(baos.toByteArray(), CHARSET);
		} finally {
			conn.disconnect();
		}
	}

	private static void appendParam(StringBuilder sb, String name, String value) throws IOException {
		if (sb.length() > 0) {
			sb.append('&');
		}
		sb.append(URLEncoder.encode(name, CHARSET)).append('=')
				.append(URLEncoder.encode(value == null ? "" : value, CHARSET));
	}
}
