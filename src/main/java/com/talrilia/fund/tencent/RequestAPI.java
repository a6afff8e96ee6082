/*
 * Request layer shared by the OAuth variants. It offers GET, form POST and file upload calls, each
 * taking the parameters and the OAuth object, plus connection shutdown.
 */
package com.talrilia.fund.tencent;

import java.util.List;

import org.apache.http.NameValuePair;

public interface RequestAPI {

	public String getResource(String request, List<NameValuePair> params,
			OAuth oauth) throws Exception;

	public String postContent(String request, List<NameValuePair> params,
			OAuth oauth) throws Exception;

	public String postFile(String request, List<NameValuePair> params,
			List<NameValuePair> fileParams, OAuth oauth) throws Exception;

	/**
	 * 当不再使用requestAPI时，清除所有打开的连接。
	 * 
	 */
	public void shutdownConnection();

}
