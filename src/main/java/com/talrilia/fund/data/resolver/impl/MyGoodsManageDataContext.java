/*
 * Carries the result of adding or removing a watch-list entry. The constructor records the request
 * id, then state and message are set from the response and read back by callers.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.Serializable;

/**
 * @description 我的关注添加/删除的返回结果类
 */
public class MyGoodsManageDataContext implements Serializable {
	private static final long serialVersionUID = 1L;
	private int requestID;
	// 返回的success值
	private int state;
	private String message;

	public MyGoodsManageDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
