/*
 * Builds a POST request for a comment that carries a parent id. The constructor stores the request
 * id, the cookie and seven comment fields, and getRequestData joins them into a key=value form
 * body. getData turns the raw response bytes in the inherited tempData into a string via
 * Utility.toUTFStr. The setters can change any field after construction, and the body uses
 * whatever values are set when getRequestData runs.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.util.Utility;

public class ReplyCommentPackge extends DataPackage {
	private static final long serialVersionUID = 1L;
	/**
	 * Keys used in the form body; none of them is reassigned anywhere in this class.
	 */
	private String ARTICLESOURCE = "articlesource";
	private String COMMENTSOURCE = "commentsource";
	private String COMMENT = "comment";
	private String ARTICLEID = "articleid";
	private String URL = "url";
	private String TITLE = "title";
	private String PARENTID = "parentid";
	private int articlesource;
	private int commentsource;
	private String comment;
	private long articleid;
	private String url;
	private String title;
	private long parentid;

	/**
	 * The cookie comes from the caller here rather than from a global token. Nothing is checked,
	 * so a null comment, url or title reaches the body as the text null.
	 */
	public ReplyCommentPackge(int requestId, String cookie, int articleSource,
			int commentsource, String comment, long articleid, String url,
			String title, long parentid) {
		this.requestID = requestId;
		this.cookie = cookie;
		this.articlesource = articleSource;
		this.commentsource = commentsource;
		this.comment = comment;
		this.articleid = articleid;
		this.url = url;
		this.title = title;
		this.parentid = parentid;

	}

	public int getArticlesource() {
		return articlesource;
	}

	public void setArticlesource(int articlesource) {
		this.articlesource = articlesource;
	}

	public int getCommentsource() {
		return commentsource;
	}

	public void setCommentsource(int commentsource) {
		this.commentsource = commentsource;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public long getArticleid() {
		return articleid;
	}

	public void setArticleid(long articleid) {
		this.articleid = articleid;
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

	public long getParentid() {
		return parentid;
	}

	public void setParentid(long parentid) {
		this.parentid = parentid;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public String getRequestData() {
		StringBuffer sb = new StringBuffer();
		// Order is commentsource, articlesource, comment, articleid, url, title, parentid. E.g.
		// commentsource 1, articlesource 2, comment hi, articleid 5, url u, title t and parentid 0
		// give commentsource=1&articlesource=2&comment=hi&articleid=5&url=u&title=t&parentid=0.
		sb.append(COMMENTSOURCE).append("=").append(commentsource).append("&")
				.append(ARTICLESOURCE).append("=").append(articlesource)
				.append("&").append(COMMENT).append("=").append(comment)
				.append("&").append(ARTICLEID).append("=").append(articleid)
				.append("&").append(URL).append("=").append(url).append("&")
				.append(TITLE).append("=").append(title).append("&")
				.append(PARENTID).append("=").append(parentid);
		return sb.toString();
	}

	@Override
	public Object getData() throws Exception {
		// Converts the response bytes held in the inherited tempData to a string.
		return Utility.toUTFStr(tempData);
	}

}
