/*
 * Comment screen for one news item, with a hot-comments list, a newest-comments list, and a
 * hideable input panel for posting. The launching intent supplies the news title, url and id, and
 * these are sent with every posted comment. The send button reads isReply and commentCotentEntity:
 * replyComment sets both before opening the panel, while the reply button and the cancel button
 * clear isReply, so a send posts either a reply under the stored comment or a top-level comment
 * with parent id 0. setData takes a parsed comment-list response and appends it to both lists,
 * first clearing them when isRefresh is set. showCommentView shows or hides the panel and keeps
 * the soft keyboard and isCommentViewShow in step with it.
 */
package com.talrilia.fund;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.adapter.NewsCommentAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.ReplyCommentPackge;
import com.talrilia.fund.data.resolver.impl.CommentCotentEntity;
import com.talrilia.fund.data.resolver.impl.NewsCommentContext;
import com.talrilia.fund.event.impl.basic.NewsComnetEventImpl;

import java.util.ArrayList;

/**
 * 评论界面
 */
public class NewsCommentActivity extends SystemBasicActivity {

	/**
	 * Static, so it holds the input method service fetched by the most recently created instance.
	 */
	public static InputMethodManager imm = null;
	// 热门评论列表
	private ArrayList<CommentCotentEntity> hotCommentList = new ArrayList<CommentCotentEntity>();
	// 最新评论列表
	private ArrayList<CommentCotentEntity> newCommentList = new ArrayList<CommentCotentEntity>();
	private ListView hotCommentListView;
	private ListView newCommentListView;
	private NewsCommentAdapter hotCommentAdapter;
	private NewsCommentAdapter newCommentAdapter;
	/**
	 * Comment being replied to; it is set by replyComment and read only when isReply is true at
	 * send time.
	 */
	private CommentCotentEntity commentCotentEntity;
	private ImageView footView;

	public RelativeLayout reply_btn;
	public LinearLayout comment_layout;
	private AutoCompleteTextView comment_edit;// 评论框内容，是一个可以自动联想的下拉筐
	private EditText commentEditText;

	private Button scrambleHot;
	private Button scrambleNew;

	private Button comment_send;
	private Button comment_cancel;

	private Button sendComment;
	public boolean isCommentViewShow = false;
	/**
	 * When true, getcomments restarts at page 1 and the next successful response clears both lists
	 * before adding to them; setData sets it back to false.
	 */
	public boolean isRefresh = false;
	private boolean isReply = false;
	private int pageSize = 10;
	/**
	 * Starts at 0 and is raised to 1 before the first load.
	 */
	private int pageNum;

	private long newsId;
	private String newsTitle;
	private String newsUrl;

	private NewsCommentContext commentContext;

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.news_comment);

		// Footer image that stays hidden until the newest list receives comments; it is attached
		// to that list only.
		footView = new ImageView(getApplicationContext());
		footView.setImageResource(R.drawable.comment_expand_day);
		
		AbsListView.LayoutParams lp2 = new AbsListView.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		footView.setLayoutParams(lp2);
		footView.setVisibility(View.GONE);

		commentEditText = (EditText) findViewById(R.id.commentEditText);
		imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));

		comment_edit = (AutoCompleteTextView) findViewById(R.id.comment_edit);
		reply_btn = (RelativeLayout) findViewById(R.id.reply_btn);
		comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
		comment_cancel = ((Button) findViewById(R.id.comment_cancel));
		comment_send = ((Button) findViewById(R.id.comment_send));

		reply_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isReply = false;
				showCommentView(true);
			}
		});
		// ADJUST_RESIZE shrinks the window so the input panel stays above the keyboard, and
		// ALWAYS_VISIBLE asks for the keyboard when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		sendComment = (Button) findViewById(R.id.sendComment);
		scrambleHot = (Button) findViewById(R.id.noHotComment);
		scrambleNew = (Button) findViewById(R.id.noNewComment);

		hotCommentListView = (ListView) findViewById(R.id.hotCommentListView);
		newCommentListView = (ListView) findViewById(R.id.newCommentListView);
		// The footer is added before setAdapter, an order that older ListView versions require.
		newCommentListView.addFooterView(footView);

		// Each adapter wraps the same list object that setData fills, so clear or addAll followed
		// by notifyDataSetChanged redraws the rows.
		hotCommentAdapter = new NewsCommentAdapter(this, hotCommentList,
				hotCommentListView);
		newCommentAdapter = new NewsCommentAdapter(this, newCommentList,
				newCommentListView);
		hotCommentListView.setAdapter(hotCommentAdapter);
		newCommentListView.setAdapter(newCommentAdapter);
		
		initCommentView();
		
		// The intent must carry a Bundle under "bundle" holding "title", "url" and "id".
		Bundle bundle = getIntent().getBundleExtra("bundle");
		newsTitle = bundle.getString("title");
		newsUrl = bundle.getString("url");
		newsId = bundle.getLong("id");
		pageNum ++;
		getcomments();
	}
	
	public void getcomments(){
		showDialog(0);
		if(isRefresh){
			pageNum = 1;
		}
	}

	/**
	 * 评论框重置
	 */
	public void initCommentView() {
		try {
			comment_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isReply = false;
					showCommentView(false);
				}

			});

			comment_send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Input that CommonUtils.isNull rejects is dropped, and the panel stays open.
					String userInput = comment_edit.getEditableText()
							.toString();
					if (!CommonUtils.isNull(userInput)) {
						if (isReply) {
							// getId returns a String that is parsed as a long; the try in this
							// method only guards registering the listeners, not this click.
							publishComment(
									Long.parseLong(commentCotentEntity.getId()),
									userInput);
						} else {
							// Parent id 0 marks a top-level comment.
							publishComment(0L, userInput);
						}
					}
				}

			});
			isCommentViewShow = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示或隐藏评论输入框
	 * 
	 * @param flag
	 */
	public void showCommentView(boolean flag) {
		try {
			if (!flag) {
				comment_layout.setVisibility(View.INVISIBLE);
				isCommentViewShow = false;
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// 2 is InputMethodManager.HIDE_NOT_ALWAYS.
				imm.hideSoftInputFromWindow(comment_edit.getWindowToken(), 2);
			} else {
				comment_layout.setVisibility(View.VISIBLE);
				comment_edit.requestFocus();
				// The keyboard request is posted 10 ms later, so it runs after the focus request
				// above.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) comment_edit
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(comment_edit, 0);
					}
				}, 10);
				isCommentViewShow = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public void clearData() {
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new NewsComnetEventImpl();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	/**
	 * 回复
	 * 
	 * @param commentCotentEntity
	 */
	public void replyComment(CommentCotentEntity commentCotentEntity) {
		// The reply state is set before the panel opens, so the next send posts under this
		// comment.
		isReply = true;
		this.commentCotentEntity = commentCotentEntity;
		showCommentView(true);
	}

	/**
	 * 发布评论
	 * 
	 * @param parentId
	 * @param userContent
	 */
	private void publishComment(long parentId, String userContent) {
		showDialog(0);
		// The user token is read from the preferences file "user_infohunt".
		SharedPreferencesManager manager = new SharedPreferencesManager();
		manager.readSharedPreferences(NewsCommentActivity.this, "user_infohunt");
		// newsUrl goes with the request, together with newsId and newsTitle.
		ReplyCommentPackge commentPackage = new ReplyCommentPackge(R.string.COMMAND_REPLY_COMMENT, 
				"userToken=" + manager.getUserToken(),
				1, 
				2, userContent,
				newsId,
				newsUrl, 
				newsTitle,
				parentId);
		addRequestToRequestCache(commentPackage);
		// The panel closes as soon as the request is queued, without waiting for the server reply;
		// dialog 0 stays open until it is closed elsewhere.
		showCommentView(false);
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@SuppressWarnings("unchecked")
	public void setData(ArrayList<?> contexts, int requestId) {
		// A null or empty response is ignored, which also leaves isRefresh unchanged.
		if (contexts != null && contexts.size() != 0) {
			switch (requestId) {
			case R.string.COMMAND_NEWS_COMMENT_LIST:
				// Only the first parsed element is used.
				commentContext = (NewsCommentContext) contexts.get(0);

				if (commentContext.getStatus() == 1) {

					if (commentContext.getHotComments() != null
							&& commentContext.getHotComments().size() != 0) {
						scrambleHot.setVisibility(View.GONE);
						
						// The clear happens in both hot branches, so a refresh empties both lists
						// even when no hot comments come back; the newest list is then refilled
						// below.
						if (isRefresh) {//	下拉刷新
							hotCommentList.clear();
							newCommentList.clear();
						}
						isRefresh = false;
						hotCommentList.addAll(commentContext.getHotComments());
						hotCommentListView.setVisibility(View.VISIBLE);
						hotCommentAdapter.notifyDataSetChanged();
					} else {
						if (isRefresh) {// 下拉刷新
							hotCommentList.clear();
							newCommentList.clear();
						}
						isRefresh = false;
						scrambleHot.setVisibility(View.VISIBLE);
						hotCommentListView.setVisibility(View.GONE);
					}

					if (commentContext.getNomalComments() != null
							&& commentContext.getNomalComments().size() != 0) {
						scrambleNew.setVisibility(View.GONE);
						// Without a refresh, newest comments are appended, so loading two pages of
						// 10 leaves 20 rows.
						newCommentList.addAll(commentContext
								.getNomalComments());
						newCommentListView.setVisibility(View.VISIBLE);
						footView.setVisibility(View.VISIBLE);
						newCommentAdapter.notifyDataSetChanged();
						LinearLayout.LayoutParams newsParams = (LinearLayout.LayoutParams) newCommentListView.getLayoutParams();
						// The list scrolls back to the top after every load.
						newCommentListView.setSelection(0);
					} else {
						scrambleNew.setVisibility(View.VISIBLE);
						newCommentListView.setVisibility(View.GONE);
					}
				}else {
					// A response with a status other than 1 clears the refresh flag and leaves
					// both lists as they are.
					isRefresh = false;
				}
				break;
			default:
				break;
			}
		}
	}


	@Override
	public void nightModeScene() {
		// Same overlay dimming as on the new-fund list: VIEWMODEALPHA at night, 0 by day.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
		
	}

	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
		
	}
}
