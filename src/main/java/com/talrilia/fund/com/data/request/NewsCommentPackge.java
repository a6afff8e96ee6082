package com.talrilia.fund.com.data.request;

import com.talrilia.fund.util.Utility;

/**
 * 新闻评论数据
 * 
 */
public class NewsCommentPackge extends DataPackage {


	private static final long serialVersionUID = 1L;
	
	/**
	 * commentsource commentSource int 评论来源
	 * articlesource articleSource int 信息来源
	 * articleid articleId long 资讯ID
	 * pagesize pageSize int 页长度
	 * pagenum pageNum int 页号
	 */
	private String COMMENTSOURCE ="commentsource" ;
	private String ARTICLESOURCE = "articlesource";
	private String ARTICLEID ="articleid" ;
	private String PAGESIZE = "pagesize";
	private String PAGENUM = "pagenum";
	
	private int commentsource ;
	private int articlesource ;
	private long articleid ;
	private int pagesize ;
	private int pagenum ;
	/**
	 * @param requestId
	 * @param commentsource 评论来源
	 * @param articlesource 信息来源
	 * @param articleid 资讯ID
	 * @param pagesize 页长度
	 * @param pagenum 页号
	 * @param token
	 */
	public NewsCommentPackge(int requestId,int commentsource,int articlesource,long articleid,int pagesize,int pagenum,String token) {
		super();
		this.requestID = requestId;
		this.commentsource = commentsource;
		this.articlesource = articlesource;
		this.articleid = articleid;
		this.pagesize = pagesize;
		this.pagenum = pagenum;
		// The token is used as the cookie as given, with no "usertoken=" prefix.
		this.cookie = token;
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
		StringBuffer param = new StringBuffer();
		// Parameter order is commentsource, articlesource, articleid, pagesize, pagenum, all
		// numeric, so no encoding is needed.
		param.append(COMMENTSOURCE).append("=").append(commentsource)
		.append("&").append(ARTICLESOURCE).append("=").append(articlesource)
		.append("&").append(ARTICLEID).append("=").append(articleid)
		.append("&").append(PAGESIZE).append("=").append(pagesize)
		.append("&").append(PAGENUM).append("=").append(pagenum);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return Utility.toUTFStr(tempData);
	}
}
