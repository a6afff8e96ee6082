/*
 * Handles two results for the full comment screen: the comment list, which is passed to setData,
 * and the outcome of posting a reply. A reply that is accepted and visible triggers a fresh list
 * request, and that list response later closes the dialog.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;
import android.widget.Toast;

import com.talrilia.fund.NewsCommentComplexActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.data.resolver.impl.NewsCommentContext;
import com.talrilia.fund.data.resolver.impl.ReplyCommentContext;

import java.util.ArrayList;

public class NewsCommentComplexEventImpl {
	private NewsCommentComplexActivity newsCommentActivity;
	/**
	 * 根据返回的结果，更新UI列表
	 */
	@SuppressWarnings("unchecked")
	public void onDataRefeshHandle(Activity activity, int requestID, int state,
			ArrayList<?> dataList, boolean isRefresh) {
		newsCommentActivity = (NewsCommentComplexActivity) activity;
		if(requestID == R.string.COMMAND_NEWS_COMMENT_LIST){
			newsCommentActivity.closeDialog(0);
			ArrayList<NewsCommentContext> commentContexts = (ArrayList<NewsCommentContext>) dataList;
			newsCommentActivity.setData(commentContexts, R.string.COMMAND_NEWS_COMMENT_LIST);
		}else if(requestID == R.string.COMMAND_REPLY_COMMENT){
			ArrayList<ReplyCommentContext> replyContexts = (ArrayList<ReplyCommentContext>) dataList;
			// A null or empty reply result shows a failure toast and closes the dialog.
			if(replyContexts==null||replyContexts.size()==0){
				Toast.makeText(newsCommentActivity, "发表评论失败", Toast.LENGTH_SHORT).show();
				newsCommentActivity.closeDialog(0);
			}else{
				ReplyCommentContext commentContext = replyContexts.get(0);
				// Both status 1 and isshow "1" are required; the dialog stays open because
				// getcomments leads to a list response that closes it.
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
