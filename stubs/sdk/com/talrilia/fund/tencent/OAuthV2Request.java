// Stand-in for the Tencent Weibo SDK's OAuthV2Request (relocated to com.talrilia.fund.tencent): adds the OAuth 2 credentials to a request and hands it to the QHttpClient stand-in.
package com.talrilia.fund.tencent;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OAuthV2Request implements RequestAPI {

	private final QHttpClient qHttpClient;

	public OAuthV2Request() {
		this(new QHttpClient());
	}

	public OAuthV2Request(QHttpClient qHttpClient) {
		this.qHttpClient = qHttpClient;
	}

	@Override
	public String getResource(String url, List<NameValuePair> params, OAuth oauth) throws Exception {
		return qHttpClient.httpGet(url, queryString(params, oauth));
	}

	@Override
	public String postContent(String url, List<NameValuePair> params, OAuth oauth) throws Exception {
		return qHttpClient.httpPost(url, queryString(params, oauth));
	}

	@Override
	public String postFile(String url, List<NameValuePair> params, List<NameValuePair> fileParams, OAuth oauth)
			throws Exception {
		return qHttpClient.httpPostWithFile(url, queryString(params, oauth), fileParams);
	}

	@Override
	public void shutdownConnection() {
		qHttpClient.shutdownConnection();
	}

	/** params followed by the credentials of oauth; empty values are left out. */
	private static String queryString(List<NameValuePair> params, OAuth oauth) throws Exception {
		QArrayList all = new QArrayList();
		for (NameValuePair p : params) {
			all.add(p);
		}
		if (oauth instanceof OAuthV2) {
			OAuthV2 v2 = (OAuthV2) oauth;
			all.add(new BasicNameValuePair("oauth_consumer_key", v2.getClientId()));
			all.add(new BasicNameValuePair("access_token", v2.getAccessToken()));
			all.add(new BasicNameValuePair("openid", v2.getOpenid()));
			all.add(new BasicNameValuePair("oauth_version", "2.a"));
			all.add(new BasicNameValuePair("scope", "all"));
		}
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : all) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
