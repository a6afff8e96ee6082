/*
 * Carries the server's answer to posting a comment. status and msg describe the outcome, isshow
 * tells whether the new comment is shown at once, and the remaining strings describe the posted
 * comment itself. They are stored exactly as received.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.Serializable;

/**
 * ReplyCommentContext<br>
 * 功能：发表评论的返回结果类<br>
 * 文件名：ReplyCommentContext<br>
 * 
 */
public class ReplyCommentContext implements Serializable {

	private static final long serialVersionUID = 1L;
	private int status;
	private String msg;
	// 是否直接显示，"1"为显示
	private String isshow;
	private String id;
	private String userid;
	private String username;
	private String posttime;
	private String poststr;
	private String logo;
	private String postip;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Returns the raw text, which is null when it was never set; comparing with "1".equals(...)
	 * avoids a NullPointerException.
	 */
	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public void setPoststr(String poststr) {
		this.poststr = poststr;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setPostip(String postip) {
		this.postip = postip;
	}
}
