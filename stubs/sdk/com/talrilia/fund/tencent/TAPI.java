// Stand-in for the Tencent Weibo SDK's TAPI (relocated to com.talrilia.fund.tencent): posts a weibo (t/add, t/add_pic) through the request stand-in, which answers without a network.
package com.talrilia.fund.tencent;

import org.apache.http.message.BasicNameValuePair;

public class TAPI extends BasicAPI {

	public TAPI(String OAuthVersion) {
		super(OAuthVersion);
	}

	@Override
	public void setAPIBaseUrl(String apiBaseUrl) {
		this.apiBaseUrl = apiBaseUrl;
	}

	/** t/add: posts content; answers the JSON (format "json") of the new weibo. */
	public String add(OAuth oAuth, String format, String content, String clientip) throws Exception {
		QArrayList paramsList = new QArrayList();
		paramsList.add(new BasicNameValuePair("format", format));
		paramsList.add(new BasicNameValuePair("content", content));
		paramsList.add(new BasicNameValuePair("clientip", clientip));
		return requestAPI.postContent(apiBaseUrl + "/t/add", paramsList, oAuth);
	}

	/** t/add_pic: posts content with the picture at picpath. */
	public String addPic(OAuth oAuth, String format, String content, String clientip, String picpath)
			throws Exception {
		QArrayList paramsList = new QArrayList();
		paramsList.add(new BasicNameValuePair("format", format));
		paramsList.add(new BasicNameValuePair("content", content));
		paramsList.add(new BasicNameValuePair("clientip", clientip));
		QArrayList picsList = new QArrayList();
		picsList.add(new BasicNameValuePair("pic", picpath));
		return requestAPI.postFile(apiBaseUrl + "/t/add_pic", paramsList, picsList, oAuth);
	}
}
