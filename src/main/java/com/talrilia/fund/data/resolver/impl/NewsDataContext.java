/*
 * Holds one saved news item as six strings filled in through setters. abstractContent carries the
 * summary text and img the picture reference. Both are stored unchanged, and every field stays
 * null until its setter runs.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.Serializable;

/**
 * @description 收藏新闻类
 */
public class NewsDataContext implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String newsTime;
	private String abstractContent;// 新闻摘要
	private String img;
	private String url;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNewsTime(String newsTime) {
		this.newsTime = newsTime;
	}

	public void setAbstractContent(String abstractContent) {
		this.abstractContent = abstractContent;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
