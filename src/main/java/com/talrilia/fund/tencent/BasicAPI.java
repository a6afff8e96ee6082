/*
 * Base for Tencent API wrappers: the constructor picks an OAuth 1.0 or 2.a request implementation
 * and the matching API root. Subclasses send calls through requestAPI and build URLs from
 * apiBaseUrl. shutdownConnection passes connection cleanup on to that implementation.
 */
package com.talrilia.fund.tencent;

public abstract class BasicAPI {

	public abstract void setAPIBaseUrl(String apiBaseUrl);
	
	protected String apiBaseUrl = null;
	protected RequestAPI requestAPI;

	/**
	 * If OAuthVersion matches neither branch, requestAPI and apiBaseUrl both stay null.
	 */
	public BasicAPI(String OAuthVersion) {
		if (OAuthVersion == "1.0") {
			requestAPI = new OAuthV1Request();
			apiBaseUrl = "http://open.t.qq.com/api"; // 不能带结尾'/'

		} else if (OAuthVersion == "2.a") {
			requestAPI = new OAuthV2Request();
			apiBaseUrl = "https://open.t.qq.com/api"; // 不能带结尾'/'
		}
	}

	/**
	 * Same version choice as the other constructor, but the request object is given the caller's
	 * QHttpClient.
	 */
	public BasicAPI(String OAuthVersion, QHttpClient httpClient) {
		if (OAuthVersion == "1.0") {
			requestAPI = new OAuthV1Request(httpClient);
			apiBaseUrl = "http://open.t.qq.com/api"; // 不能带结尾'/'

		} else if (OAuthVersion == "2.a") {
			requestAPI = new OAuthV2Request(httpClient);
			apiBaseUrl = "https://open.t.qq.com/api"; // 不能带结尾'/'
		}
	}

	/**
	 * 当不使用api时，清除所有打开的连接。
	 * 
	 */
	public void shutdownConnection() {
		this.requestAPI.shutdownConnection();
	}

	public String getAPIBaseUrl() {
		return apiBaseUrl;
	}

}
