/*
 * Holds one page of news comments with its status, message and paging numbers, split into a hot
 * list and an ordinary list. The setters store the list objects passed in and the getters return
 * those same objects, so changes made through either side are seen by the other. Both lists stay
 * null until set, so callers should check for null before iterating.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * NewsCommentContext<br>
 * 功能：新闻评论列表数据类，一页评论（热门评论和普通评论）<br>
 * 文件名：NewsCommentContext<br>
 * 
 */
public class NewsCommentContext implements Serializable {

	private static final long serialVersionUID = 1L;
	private int status;
	private String msg;
	private int pagesize;
	private int pagenum;
	private int commentcount;
	// 热门评论
	private ArrayList<CommentCotentEntity> hotComments;
	// 普通评论
	private ArrayList<CommentCotentEntity> nomalComments;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
	}

	/**
	 * commentcount is set on its own; nothing here keeps it equal to the sizes of the two lists.
	 */
	public int getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	public ArrayList<CommentCotentEntity> getHotComments() {
		return hotComments;
	}

	public void setHotComments(ArrayList<CommentCotentEntity> hotComments) {
		this.hotComments = hotComments;
	}

	public ArrayList<CommentCotentEntity> getNomalComments() {
		return nomalComments;
	}

	public void setNomalComments(ArrayList<CommentCotentEntity> nomalComments) {
		this.nomalComments = nomalComments;
	}
}
