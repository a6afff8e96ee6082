// Stand-in for the Sina Weibo Android SDK's WeiboException: an error answer of the Weibo API with its error code.
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	private int statusCode = -1;

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	/** The Weibo error code, e.g. 21332 for an invalid token; -1 when there is none. */
	public int getStatusCode() {
		return statusCode;
	}
}
