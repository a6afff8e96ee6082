/*
 * Builds either a login request or a login check, chosen by comparing requestID with two string
 * resource ids, and decodes the reply as GBK text through Utility.toGBKStr. The three-argument
 * constructor supplies a name and password. The two-argument one stores only a cookie.
 * getRequestMethod and getRequestData both branch on the same requestID, so the id given at
 * construction decides both the transport and the query.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.R;
import com.talrilia.fund.util.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginPackage extends DataPackage {

	private static final String NAME_TAG = "username";

	private static final String PASSWORD_TAG = "password";
	private static final String FROM_TAG = "fromhost";
	private static final String REFER_TAG = "refer";
	
	/**
	 * 用户登陆是否保存cookie 参数
	 */
	private static final String AUTOLOGIN = "loginauto";
	/**
	 * 登陆来自手机端参数值
	 */
	private static final String REFER_VALUE = "mobileclient";
	
	/**
	 * 来自手机参数值
	 */
	private static final String FROM_VALUE = "HX_Mobile_";
	
	/**
	 * 检查登录时的来源参数
	 */
	private static final String FROMHOST = "fromhost=HX_Mobile_";

	/**
	 * 用户名
	 */
	private String name;
	/**
	 * 密码
	 */
	private String password;
	
	/**
	 * 
	 * @param requestId
	 * @param name
	 * @param password
	 */
	public LoginPackage(int requestId, String name, String password) {
		this.requestID = requestId;
		this.name = name;
		this.password = password;
	}

	/**
	 * 
	 * @param requestID
	 * @param cookie
	 */
	public LoginPackage(int requestID, String cookie) {
		this.requestID = requestID;
		this.cookie = cookie;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		// COMMAND_LOGIN is sent with HTTPSGET. Every other id, including COMMAND_CHECK_LOGIN, gets
		// GET.
		return (requestID == R.string.COMMAND_LOGIN) ? "HTTPSGET"
				: (requestID == R.string.COMMAND_CHECK_LOGIN) ? "GET"
						: "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer sb = new StringBuffer();
		if (requestID == R.string.COMMAND_LOGIN) {
			// 用户名按GBK进行URL编码
			String encodeName =name;
			String encodePassword =password;
			try {
				// The user name and the password are URL-encoded as GBK so non-ASCII text and
				// characters such as & = % + survive the query string; if GBK is unavailable they
				// are sent unchanged.
				encodeName = URLEncoder.encode(name,"GBK");
				encodePassword = URLEncoder.encode(password,"GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Example: name "a b", password "p&1" and PRODUCTID X give
			// username=a+b&password=p%261&refer=mobileclient&fromhost=HX_Mobile_X&loginauto=2.
			sb.append(NAME_TAG).append("=").append(encodeName).append("&")
					.append(PASSWORD_TAG).append("=").append(encodePassword)
					.append("&").append(REFER_TAG).append("=")
					.append(REFER_VALUE).append("&").append(FROM_TAG)
					.append("=").append(FROM_VALUE)
					.append(Utility.PRODUCTID).append("&").append(AUTOLOGIN)
					.append("=").append(2);

		} else if (requestID == R.string.COMMAND_CHECK_LOGIN) {
			// The check sends only format=json and the HX_Mobile_ source tag. Any requestID other
			// than the two commands leaves the buffer empty, so an empty string is returned.
			sb.append("format=json").append("&")
					.append(FROMHOST).append(Utility.PRODUCTID);
		}
		return sb.toString().trim();
	}


	@Override
	public Object getData() throws Exception {
		return Utility.toGBKStr(tempData);
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

}
