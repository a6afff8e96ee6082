/*
 * Builds a GET query that carries a comment source and a comment id, and returns the reply as text
 * decoded by Utility.toUTFStr rather than by the CommonUtils helper.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.util.Utility;

public class CommentPraisePackge extends DataPackage
{
    /**
	 * 评论点赞
	 */
    private static final long serialVersionUID = 1L;
    private String COMMENTSOURCE = "commentsource";
    private String COMMENTID = "commentid";
    private int commentsource;
    private long commentid;

    /**
     * 构造方法
     * 
     * @param requestId
     * @param commentsource
     * @param commentid
     * @param cookie
     */
    
    public CommentPraisePackge(int requestId,int commentsource,long commentid,String cookie)
    {
    	// requestID and cookie are inherited fields; the cookie is stored only here and is read
    	// back through DataPackage.getCookie.
    	this.requestID = requestId;
        this.commentsource = commentsource;
        this.commentid = commentid;
        this.cookie = cookie;
    }

   

    @Override
    public int headerSize()
    {
        return HEADER_EMPTY;
    }

    @Override
    public String getRequestMethod()
    {
        return REQUEST_GET;// 指定请求方式为GET
    }

    @Override
    public String getRequestData()
    {
        StringBuffer param = new StringBuffer();

        // Example: commentsource 2 and commentid 12345 give "commentsource=2&commentid=12345".
        // Both values are numbers, so no URL encoding is needed, and trim only strips whitespace
        // at the two ends.
        param.append(COMMENTSOURCE).append(NAME_VALUE_SEPARATOR).append(commentsource)
                .append(PARAMETER_SEPARATOR).append(COMMENTID)
                .append(NAME_VALUE_SEPARATOR).append(commentid);

        return param.toString().trim();
    }

    @Override
    public Object getData() throws Exception
    {
        return Utility.toUTFStr(tempData);
    }
}
