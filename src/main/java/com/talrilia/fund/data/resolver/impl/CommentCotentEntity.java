/*
 * Serializable holder for one comment record: user and parent identifiers and names, text, post
 * time and IP, a logo, a praise count, an ispraise flag and a classification code. Each instance
 * field is private with a plain getter and setter that do no checks, so null strings and any int
 * values pass straight through.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.Serializable;

/**
 * CommentCotentEntity<br>
 * 功能：评论数据实体类<br>
 * 文件名：CommentCotentEntity<br>
 * 
 */
public class CommentCotentEntity implements Serializable {

	/**
	 * An explicit serialVersionUID keeps the class identity stable across builds; Java
	 * serialization then tolerates added or removed fields, but changing a field's type breaks
	 * reading older streams.
	 */
	private static final long serialVersionUID = 1L;
	private String username;
	private String id;
	private String content;
	private String userid;
	private String postip;
	private String parentid;
	private String poststr;
	private String parentuserid;
	/**
	 * praisecount, ispraise and comment_Classification are primitive ints, so an unset value reads
	 * as 0, never null.
	 */
	private int praisecount;
	private String posttime;
	private String parentusername;
	private String logo;
	// 是否赞过
	private int ispraise;
	// 评论分类
	private int comment_Classification;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPostip() {
		return postip;
	}

	public void setPostip(String postip) {
		this.postip = postip;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getPoststr() {
		return poststr;
	}

	public void setPoststr(String poststr) {
		this.poststr = poststr;
	}

	public String getParentuserid() {
		return parentuserid;
	}

	public void setParentuserid(String parentuserid) {
		this.parentuserid = parentuserid;
	}

	public int getPraisecount() {
		return praisecount;
	}

	public void setPraisecount(int praisecount) {
		this.praisecount = praisecount;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getParentusername() {
		return parentusername;
	}

	public void setParentusername(String parentusername) {
		this.parentusername = parentusername;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getIspraise() {
		return ispraise;
	}

	public void setIspraise(int ispraise) {
		this.ispraise = ispraise;
	}

	public int getComment_Classification() {
		return comment_Classification;
	}

	public void setComment_Classification(int comment_Classification) {
		this.comment_Classification = comment_Classification;
	}
}
