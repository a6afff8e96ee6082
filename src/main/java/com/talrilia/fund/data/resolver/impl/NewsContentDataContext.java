/*
 * Holds one news item as plain strings, shared by the news list, push history and favourites. Each
 * field has a getter and a setter, and nothing is parsed or checked, so newsTime keeps the exact
 * text it was given and any field may be null.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.Serializable;

/**
 * @description 新闻内容类，新闻列表、推送历史和收藏共用
 */
public class NewsContentDataContext implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * equals and hashCode are not overridden, so two items with the same id are still different
	 * objects in collections.
	 */
	private String id;// 新闻id
	private String url;
	private String title;
	private String media;// 来源
	private String content;
	private String newsTime;// 新闻时间
	private String picUrl;// 图片地址
	private String place;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNewsTime() {
		return newsTime;
	}

	public void setNewsTime(String newsTime) {
		this.newsTime = newsTime;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}
}
