// Stand-in for the Tencent Weibo SDK's FriendsAPI (relocated to com.talrilia.fund.tencent): friends/add through the request stand-in, which answers without a network.
package com.talrilia.fund.tencent;

import org.apache.http.message.BasicNameValuePair;

public class FriendsAPI extends BasicAPI {

	public FriendsAPI(String OAuthVersion) {
		super(OAuthVersion);
	}

	@Override
	public void setAPIBaseUrl(String apiBaseUrl) {
		this.apiBaseUrl = apiBaseUrl;
	}

	/** friends/add: the bound account follows name (or the accounts of fopenids). */
	public String add(OAuth oAuth, String format, String name, String fopenids) throws Exception {
		QArrayList paramsList = new QArrayList();
		paramsList.add(new BasicNameValuePair("format", format));
		paramsList.add(new BasicNameValuePair("name", name));
		paramsList.add(new BasicNameValuePair("fopenids", fopenids));
		return requestAPI.postContent(apiBaseUrl + "/friends/add", paramsList, oAuth);
	}
}
