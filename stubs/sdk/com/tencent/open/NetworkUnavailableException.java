// Stand-in for the QQ open SDK's NetworkUnavailableException: no network to send an open API request over.
package com.tencent.open;

public class NetworkUnavailableException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetworkUnavailableException(String message) {
		super(message);
	}
}
