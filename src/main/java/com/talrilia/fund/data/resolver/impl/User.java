/*
 * Describes the signed-in user as returned by login check, login and registration: the state code,
 * identity, token and the cookies needed for later requests. It can be built empty or with a
 * request id. Nothing here builds session from the cookies, so whoever sets the cookies must also
 * set session.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.Serializable;

/**
 * @description 登录用户信息类，登录检查、登录和注册的返回结果
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private int requestID;
	// 状态码
	private int state;
	private String userid;// 用户ID
	private String username;// 用户名
	private String usertoken;
	// 登录cookie
	private String loginStateCookie;
	// 快拍cookie
	private String snapCookie;
	// 由三个cookie拼成的会话串
	private String session;

	/**
	 * Leaves requestID at 0.
	 */
	public User() {

	}

	public User(int requestID) {
		this.requestID = requestID;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsertoken() {
		return usertoken;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	public String getLoginStateCookie() {
		return loginStateCookie;
	}

	public void setLoginStateCookie(String loginStateCookie) {
		this.loginStateCookie = loginStateCookie;
	}

	public String getSnapCookie() {
		return snapCookie;
	}

	public void setSnapCookie(String snapCookie) {
		this.snapCookie = snapCookie;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}
}
