// Stand-in for the Tencent Weibo SDK's OAuthV1Request (relocated to com.talrilia.fund.tencent): the stand-in has no OAuth 1.0 sign-in, so requests go to the QHttpClient stand-in without credentials and are answered as unauthorised.
package com.talrilia.fund.tencent;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class OAuthV1Request implements RequestAPI {

	private final QHttpClient qHttpClient;

	public OAuthV1Request() {
		this(new QHttpClient());
	}

	public OAuthV1Request(QHttpClient qHttpClient) {
		this.qHttpClient = qHttpClient;
	}

	/**
	 * The oauth argument is ignored here; the SDK's OAuthV1Request signs each request with it.
	 */
	@Override
	public String getResource(String url, List<NameValuePair> params, OAuth oauth) throws Exception {
		return qHttpClient.httpGet(url, queryString(params));
	}

	@Override
	public String postContent(String url, List<NameValuePair> params, OAuth oauth) throws Exception {
		return qHttpClient.httpPost(url, queryString(params));
	}

	@Override
	public String postFile(String url, List<NameValuePair> params, List<NameValuePair> fileParams, OAuth oauth)
			throws Exception {
		return qHttpClient.httpPostWithFile(url, queryString(params), fileParams);
	}

	@Override
	public void shutdownConnection() {
		qHttpClient.shutdownConnection();
	}

	private static String queryString(List<NameValuePair> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
