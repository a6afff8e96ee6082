/*
 * Handles the comment list and reply-posting results for the news comment screen. A reply that is
 * accepted and visible triggers a new comment request through getcomments. Any other reply outcome
 * just closes the dialog, with no message shown.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;

import com.talrilia.fund.NewsCommentActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.data.resolver.impl.NewsCommentContext;
import com.talrilia.fund.data.resolver.impl.ReplyCommentContext;

import java.util.ArrayList;

public class NewsComnetEventImpl {
	private NewsCommentActivity newsCommentActivity;
	/**
	 * 根据返回的结果，更新UI列表
	 */
	@SuppressWarnings("unchecked")
	public void onDataRefeshHandle(Activity activity, int requestID, int state,
			ArrayList<?> dataList, boolean isRefresh) {
		newsCommentActivity = (NewsCommentActivity) activity;
		if(requestID == R.string.COMMAND_NEWS_COMMENT_LIST){
			// The dialog is closed before setData, which receives the list as given, null
			// included.
			newsCommentActivity.closeDialog(0);
			ArrayList<NewsCommentContext> commentContexts = (ArrayList<NewsCommentContext>) dataList;
			newsCommentActivity.setData(commentContexts, R.string.COMMAND_NEWS_COMMENT_LIST);
		}else if(requestID == R.string.COMMAND_REPLY_COMMENT){
			ArrayList<ReplyCommentContext> replyContexts = (ArrayList<ReplyCommentContext>) dataList;
			if(replyContexts==null||replyContexts.size()==0){
				newsCommentActivity.closeDialog(0);
			}else{
				ReplyCommentContext commentContext = replyContexts.get(0);
				// Refreshing requires status 1 and isshow "1"; otherwise the dialog closes
				// silently.
				if(1 == commentContext.getStatus()&&"1".equals(commentContext.getIsshow())){
					// 刷新评论列表
					newsCommentActivity.isRefresh=true;
					newsCommentActivity.getcomments();
				}else{
					newsCommentActivity.closeDialog(0);
				}
			}
		}
	}

}
