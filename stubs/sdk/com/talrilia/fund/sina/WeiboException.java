// Stand-in for the Sina Weibo SDK v1 WeiboException (relocated to com.talrilia.fund.sina): an error answer of the Weibo API with its error code.
package com.talrilia.fund.sina;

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

	/** The Weibo error code; -1 when there is none. */
	public int getStatusCode() {
		return statusCode;
	}
}
