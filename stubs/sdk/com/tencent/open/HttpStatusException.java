// Stand-in for the QQ open SDK's HttpStatusException: the open API answered with an HTTP error status.
package com.tencent.open;

public class HttpStatusException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpStatusException(String message) {
		super(message);
	}
}
