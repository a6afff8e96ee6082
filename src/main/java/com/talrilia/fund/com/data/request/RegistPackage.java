/*
 * Builds a user registration request, sent as a GET with no header. The constructor stores name,
 * password, email and mobile, and getRequestData joins them into a key=value query string. getData
 * hands the inherited tempData to Utility.toUTF8Str.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.util.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegistPackage extends DataPackage {

	private static final String USER_NAME_TAG = "username";
	private static final String PASSWORD_TAG = "password";
	private static final String EMAIL_TAG = "email";
	private static final String MOBILE_TAG = "mobile";

	private String userName;
	private String userPsw;
	private String userMail;
	private String userMobile;

	public RegistPackage(int requestID, String name, String psw, String mail,
                         String mobile) {
		this.requestID = requestID;
		this.userName = name;
		this.userPsw = psw;
		this.userMail = mail;
		this.userMobile = mobile;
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
		StringBuffer sb = new StringBuffer();
		try {
			// Only name and password are percent-encoded, in GBK, and the encoded text replaces
			// the stored fields. If the charset is unsupported, the trace is printed and the
			// unencoded values are used.
			userName = URLEncoder.encode(userName, "GBK");
			userPsw = URLEncoder.encode(userPsw, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// For name "a b", password x, mail m and mobile 1 the result is
		// username=a+b&password=x&email=m&mobile=1.
		sb.append(USER_NAME_TAG).append("=").append(userName).append("&")
				.append(PASSWORD_TAG).append("=").append(userPsw).append("&")
				.append(EMAIL_TAG).append("=").append(userMail).append("&")
				.append(MOBILE_TAG).append("=").append(userMobile);

		return sb.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return Utility.toUTF8Str(tempData);
	}

}
