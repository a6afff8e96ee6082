/*
 * Builds a GET request with no query string. Everything travels in the cookie, which getCookie
 * assembles from cookieBuffer. The two-argument constructor puts only the token there. The
 * three-argument one chains to it first, so the buffer exists, then appends the news id,
 * URL-encoded title and time.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.data.resolver.impl.NewsContentDataContext;

import java.net.URLEncoder;

public class MyNewsCollectionPackge extends DataPackage {

	private static final long serialVersionUID = 1L;
	private NewsContentDataContext contentDataContext;
	private String token;
	private StringBuilder cookieBuffer;

	public MyNewsCollectionPackge(int requestId, String token, NewsContentDataContext contentDataContext) {
		this(requestId, token);
		this.contentDataContext = contentDataContext;
		// Example: token t, id 5, title "A B" and time x give t;newsid=5;newstitle=A+B;newstime=x;
		// The one-argument URLEncoder.encode uses the platform default charset.
		cookieBuffer.append(";");
		cookieBuffer.append("newsid").append("=");
		cookieBuffer.append(contentDataContext.getId()).append(";");
		cookieBuffer.append("newstitle").append("=");
		cookieBuffer.append(URLEncoder.encode(contentDataContext.getTitle())).append(";");
		cookieBuffer.append("newstime").append("=");
		cookieBuffer.append(contentDataContext.getNewsTime()).append(";");
	}
	
	public MyNewsCollectionPackge(int requestId, String token) {
		requestID = requestId;
		this.token = token;
		cookieBuffer = new StringBuilder();
		cookieBuffer.append(token);
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		return null;
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	
	@Override
	public String getCookie() {
		return cookieBuffer == null ? null : cookieBuffer.toString();
	}
}
