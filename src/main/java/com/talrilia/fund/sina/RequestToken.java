/*
 * Token variant built from a single line of text, passed unchanged to Token.
 */
package com.talrilia.fund.sina;

public class RequestToken extends Token {

	public RequestToken(String line) {
		super(line);
	}
}
