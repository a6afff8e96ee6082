/*
 * Fetches a URL by GET and returns the body decoded with the given charset. Any non-200 status or
 * exception gives null, so callers cannot tell one failure from another.
 */
package com.talrilia.fund.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * HTTP工具类
 */
public class HttpUtils {

	/**
	 * 以GET方式请求url，按charset把返回内容转成字符串。
	 * 
	 * @param url
	 *            请求地址
	 * @param charset
	 *            返回内容的编码
	 * @param headers
	 *            附加的请求头，可为null
	 * @param isGzip
	 *            是否请求gzip压缩的内容并解压
	 * @return 返回内容；状态码不是200或请求失败时返回null
	 */
	public static String getStringByUrl(String url, String charset, Map<String, String> headers,
			boolean isGzip) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			// Set after the caller's headers, so it replaces any Accept-Encoding the caller
			// passed.
			if (isGzip) {
				conn.setRequestProperty("Accept-Encoding", "gzip");
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			// Decompresses only when the server declares gzip, because asking for gzip does not
			// guarantee a compressed reply.
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				is = new GZIPInputStream(is);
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
			// An unknown or null charset throws here, and the result is also null.
			return new String(baos.toByteArray(), charset);
		} catch (Exception e) {
			LogUtils.e("getStringByUrl", e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
