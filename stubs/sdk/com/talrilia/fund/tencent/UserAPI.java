// Stand-in for the Tencent Weibo SDK's UserAPI (relocated to com.talrilia.fund.tencent): user/info through the request stand-in, which answers the token's account without a network.
package com.talrilia.fund.tencent;

import org.apache.http.message.BasicNameValuePair;

public class UserAPI extends BasicAPI {

	public UserAPI(String OAuthVersion) {
		super(OAuthVersion);
	}

	@Override
	public void setAPIBaseUrl(String apiBaseUrl) {
		this.apiBaseUrl = apiBaseUrl;
	}

	/** user/info: the bound account; its name is at data.name. */
	public String info(OAuth oAuth, String format) throws Exception {
		QArrayList paramsList = new QArrayList();
		paramsList.add(new BasicNameValuePair("format", format));
		return requestAPI.getResource(apiBaseUrl + "/user/info", paramsList, oAuth);
	}
}
