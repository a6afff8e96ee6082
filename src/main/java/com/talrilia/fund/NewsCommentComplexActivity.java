/*
 * Shows the comment thread of one news item and lets the user post, reply to and praise comments.
 * setViewsProperty reads the item's title, url and id from the intent's "bundle" extra, wires the
 * views and queues the first page request. Each server call is a request package passed to
 * addRequestToRequestCache, with the stored login cookies. setData rebuilds or extends
 * commentData, the list the adapter shows. The isRefresh and pageNm fields decide whether a result
 * replaces the list or is appended to it, and isReply with commentCotentEntity carry a reply
 * target from replyComment to the send button.
 */
package com.talrilia.fund;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.adapter.NewsCommentComplexAdapter;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.CommentPraisePackge;
import com.talrilia.fund.com.data.request.NewsCommentPackge;
import com.talrilia.fund.com.data.request.ReplyCommentPackge;
import com.talrilia.fund.data.resolver.impl.CommentCotentEntity;
import com.talrilia.fund.data.resolver.impl.NewsCommentContext;
import com.talrilia.fund.event.impl.basic.NewsCommentComplexEventImpl;
import com.talrilia.fund.util.Util;
import com.talrilia.fund.util.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class NewsCommentComplexActivity extends SystemBasicActivity {

	/**
	 * 对评论框的操作类
	 */
	public static InputMethodManager imm = null;

	private ImageButton btnback;
	private AutoCompleteTextView comment_edit;
	private Button comment_cancel, comment_send;
	/**
	 * Its visibility is switched only through showCommentView, which also keeps isCommentViewShow
	 * and the soft keyboard in step with it.
	 */
	public LinearLayout comment_layout;
	// 展开更多按钮
	private ImageView footView;
	/**
	 * Built over commentData itself, so every change to commentData must be followed by
	 * notifyDataSetChanged to reach the screen.
	 */
	public NewsCommentComplexAdapter adapter;
	private String newsTitle;
	private String newsUrl;
	private RelativeLayout topbar;
	/**
	 * 热门评论数据集合
	 */
	private ArrayList<CommentCotentEntity> hotCommentList = new ArrayList<CommentCotentEntity>();
	/**
	 * 最新评论数据集合
	 */
	private ArrayList<CommentCotentEntity> newCommentList = new ArrayList<CommentCotentEntity>();

	/**
	 * 所有评论数据集合
	 */
	public ArrayList<CommentCotentEntity> commentData = new ArrayList<CommentCotentEntity>();

	public RelativeLayout reply_btn;
	/**
	 * 刷新标记
	 */
	public boolean isRefresh = false;

	/**
	 * 页面根布局
	 */
	private RelativeLayout rootView;

	/**
	 * 新闻ID
	 */
	private long newsId;

	/**
	 * 评论列表
	 */
	private ListView commentListView;

	/**
	 * 评论列表返回数据
	 */
	private NewsCommentContext commentContext;

	/**
	 * 评论内容实体
	 */
	private CommentCotentEntity commentCotentEntity;

	/**
	 * 是否是回复评论
	 */
	private boolean isReply = false;

	/**
	 * 评论当前页数
	 */
	private int pageNm;

	/**
	 * 评论每页显示功评论数
	 */
	private int pageSize = 20;

	private TextView publishCommentTv;
	private LinearLayout autotv_layout;
	private RelativeLayout comment1;
	private TextView inputTitle;
	private TextView textWords;
	/**
	 * Last value from countNum for the input text, set in afterTextChanged; the send handler
	 * rejects anything above 500, and the theme methods use zero versus non-zero to pick the send
	 * button background.
	 */
	private int textCounts;

	/**
	 * 评论框是否显示
	 */
	public boolean isCommentViewShow = false;

	@Override
	public void setViewsProperty() {

		setContentView(R.layout.news_comment_complex);

		Bundle bundle = getIntent().getBundleExtra("bundle"); // 得到Bundle对象
		newsTitle = bundle.getString("title");
		newsUrl = bundle.getString("url");
		// Bundle.getLong returns 0 when the "id" key is absent, so a missing extra requests
		// comments for id 0.
		newsId = bundle.getLong("id");

		rootView = (RelativeLayout) findViewById(R.id.rootView);
		topbar = (RelativeLayout) findViewById(R.id.topbar);
		// Footer row created in code; its 90 is in pixels, and a tap loads the next page.
		footView = new ImageView(getApplicationContext());
		publishCommentTv = (TextView) findViewById(R.id.publishCommentTv);
		autotv_layout = (LinearLayout) findViewById(R.id.autotv_layout);
		comment1 = (RelativeLayout) findViewById(R.id.comment1);
		inputTitle = (TextView) findViewById(R.id.inputTitle);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 90);
		footView.setLayoutParams(layoutParams);
		footView.setVisibility(View.GONE);
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isRefresh is false here, so getcomments keeps this incremented page number and
				// setData appends the result instead of rebuilding.
				pageNm = pageNm + 1;
				getcomments();
			}
		});
		textWords = (TextView) findViewById(R.id.words);
		btnback = (ImageButton) findViewById(R.id.btnback);
		// Fills the static imm field; showCommentView fetches its own InputMethodManager and does
		// not read this one.
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		comment_edit = (AutoCompleteTextView) findViewById(R.id.comment_edit);
		reply_btn = (RelativeLayout) findViewById(R.id.reply_btn);
		comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
		comment_cancel = (Button) findViewById(R.id.comment_cancel);
		comment_send = (Button) findViewById(R.id.comment_send);

		reply_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCommentView(true);
			}
		});
		commentListView = (ListView) findViewById(R.id.commentListView);
		adapter = new NewsCommentComplexAdapter(this, commentData, commentListView);
		// The footer is attached before setAdapter, which older Android versions require for
		// addFooterView.
		commentListView.addFooterView(footView);
		commentListView.setAdapter(adapter);

		// ADJUST_RESIZE shrinks the window so the input bar stays above the keyboard, and
		// STATE_ALWAYS_VISIBLE asks for the keyboard when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		initCommentView();
		comment_edit.requestFocus();

		// pageNm starts at 0 and becomes 1; isRefresh also makes getcomments force page 1 and
		// makes setData rebuild the whole list with section headers.
		pageNm++;
		isRefresh = true;
		getcomments();

		comment_edit.addTextChangedListener(textWatcher);

		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 滑动
					// Starting a touch scroll hides an open input box and its keyboard; idle and
					// fling states do nothing.
					if (comment_layout.getVisibility() == View.VISIBLE) {
						showCommentView(false);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止滑动

					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

					break;
				}

			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		
		
	}

	/**
	 * 回复评论
	 */
	public void replyComment(CommentCotentEntity commentCotentEntity) {
		// The stored entity supplies the parentId when send is pressed; the flag is cleared by
		// cancel or after that send.
		isReply = true;
		this.commentCotentEntity = commentCotentEntity;
		showCommentView(true);
	}

	/**
	 * 赞评论
	 */
	public void praiseComment(long id) {
		SharedPreferencesManager manager = new SharedPreferencesManager();
		manager.readSharedPreferences(NewsCommentComplexActivity.this, "user_infohunt");
		// Without a user token nothing is sent and the user gets no message.
		if (!CommonUtils.isNull(manager.getUserToken())) {
			CommentPraisePackge commentPraisePackge = new CommentPraisePackge(R.string.COMMAND_COMMENT_PRAISE,
					2, id, "userToken=" + manager.getUserToken() + ";snapCookie="
							+ manager.getSnapCookie() + ";loginStateCookie=" + manager.getStateCookie());
			addRequestToRequestCache(commentPraisePackge);
		}
	}

	/**
	 * 显示输入框,并弹出键盘
	 */
	public void showCommentView(boolean isShow) {
		// Exceptions are printed and swallowed, so a failure leaves the box in whatever state it
		// reached.
		try {
			if (!isShow) {

				// INVISIBLE, unlike GONE, keeps the layout's space reserved while hidden.
				comment_layout.setVisibility(View.INVISIBLE);
				isCommentViewShow = false;
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(comment_edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				comment_layout.setVisibility(View.VISIBLE);
				comment_edit.requestFocus();
				// The keyboard request is posted 10 ms later so it runs after requestFocus has
				// been handled on the main thread.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) comment_edit.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(comment_edit, 0);
					}
				}, 10);

				isCommentViewShow = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化 显示评论输入框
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
					String content = null;
					try {
						content = comment_edit.getText().toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (content.length() < 1) {
						return;
					}

					// textCounts is measured by countNum on the raw text, before emoji filtering.
					if (textCounts > 500) {
						Toast.makeText(NewsCommentComplexActivity.this, "超过字数限制", Toast.LENGTH_SHORT).show();
						return;
					}
					content = Util.filterEmoji(content);
					try {
						// Encoding happens after filtering, so removed emoji never reach the
						// request; with UTF-8 a space becomes "+" and each Chinese character
						// becomes three %XX groups.
						content = URLEncoder.encode(content, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// A reply uses the chosen comment's id as parentId; 0 marks a top-level
					// comment. isReply is cleared by the cancel button and after a reply is sent.
					if (isReply) {
						// Long.parseLong throws NumberFormatException if the stored id is not a
						// decimal number.
						publishComment(Long.parseLong(commentCotentEntity.getId()), content);
						isReply = false;
					} else {
						publishComment(0, content);
					}
				}
			});
			isCommentViewShow = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects comment already URL-encoded by the caller; the title is encoded here, the url is
	 * passed as it stands.
	 */
	private void publishComment(long parentId, String comment) {
		showDialog(0);
		SharedPreferencesManager manager = new SharedPreferencesManager();
		manager.readSharedPreferences(NewsCommentComplexActivity.this, "user_infohunt");
		ReplyCommentPackge commentPackge = null;
		try {
			// The cookie string lists snapCookie, loginStateCookie and userToken in that order,
			// unlike the other requests, which put userToken first.
			commentPackge = new ReplyCommentPackge(R.string.COMMAND_REPLY_COMMENT,
					"snapCookie=" + manager.getSnapCookie() + ";loginStateCookie=" + manager.getStateCookie()
							+ ";userToken=" + manager.getUserToken(), 1, 2, comment, newsId, newsUrl,
							URLEncoder.encode(newsTitle, "utf-8"), parentId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		addRequestToRequestCache(commentPackge);
		// The box is hidden as soon as the request is queued, before any response arrives.
		showCommentView(false);
	}

	public void getcomments() {
		this.showDialog(0);

		// A refresh always restarts at page 1 whatever pageNm held; otherwise the page set by the
		// footer tap is used.
		if (isRefresh) {
			pageNm = 1;
		}
		SharedPreferencesManager manager = new SharedPreferencesManager();
		manager.readSharedPreferences(NewsCommentComplexActivity.this, "user_infohunt");

		// Asks for pageSize (20) comments of page pageNm; setData handles lists tagged with this
		// same command id.
		NewsCommentPackge commentPackge = new NewsCommentPackge(R.string.COMMAND_NEWS_COMMENT_LIST,
				2, 1, newsId, pageSize, pageNm, "userToken=" + manager.getUserToken() + ";"
						+ "snapCookie=" + manager.getSnapCookie() + ";loginStateCookie=" + manager.getStateCookie());
		this.addRequestToRequestCache(commentPackge);
	}

	/* 返回字数，汉字算一个，其他字符算0.5个 */
	public int countTextNums(String str) {
		int chineseCount = 0, englishCount = 0, numberCount = 0, specialCount = 0;
		String E1 = "[\u4e00-\u9fa5]", E2 = "[a-zA-Z]", E3 = "[0-9]";
		for (int i = 0; i < str.length(); i++)
			if (String.valueOf(str.charAt(i)).matches(E1)) chineseCount++;
			else if (String.valueOf(str.charAt(i)).matches(E2)) englishCount++;
			else if (String.valueOf(str.charAt(i)).matches(E3)) numberCount++;
			else specialCount++;
		if ((englishCount + numberCount + specialCount) % 2 == 0)
			return chineseCount + (englishCount + numberCount + specialCount) / 2;
		else return chineseCount + (englishCount + numberCount + specialCount) / 2 + 1;
	}

	// 是否全部为单字节字符
	public static boolean isAscii(String str) {
		// The class covers U+0000 to U+00FF, so Latin-1 letters such as é also match; an empty
		// string gives false because of the +.
		boolean flag = Pattern.compile("^[\\x00-\\xFF]+$").matcher(str).matches();
		return flag;
	}

	// 返回字数，空格和非单字节字符算一个，单字节字符算0.5个
	public static int countNum(String sss) {
		// Turning newlines into '.' makes each line break count as a half-width character. For "ab
		// c好" plus a newline: a, b, c and '.' give ceil(4/2) = 2, the space and 好 give 2, total 4.
		sss = sss.replace('\n', '.');
		int chanum = 0;
		int yunnum = 0;
		for (int i = 0; i < sss.length(); i++) {
			if (new StringBuilder(String.valueOf(sss.charAt(i))).toString().equals(" ")
					|| new StringBuilder(String.valueOf(sss.charAt(i))).toString().equals(" ")) {
				yunnum++;
			} else if (isAscii(new StringBuilder(String.valueOf(sss.charAt(i))).toString())) {
				chanum++;
			} else {
				yunnum++;
			}
		}
		return (int) (Math.ceil(chanum / 2.0) + yunnum);
	}

	public void setData(ArrayList<?> list, int flag) {
		// Empty or null results are ignored and leave isRefresh as it was.
		if (list == null || list.size() == 0) {
			return;
		}

		if (flag == R.string.COMMAND_NEWS_COMMENT_LIST) {

			// 最热评论adapter头
			CommentCotentEntity hotComment = null;
			// 没有最热评论布局
			CommentCotentEntity noHotButton = null;
			// 最新评论adapter头
			CommentCotentEntity newComment = null;
			// 没有最新评论布局
			CommentCotentEntity newButton = null;

			if (list != null && list.size() != 0) {
				commentContext = (NewsCommentContext) list.get(0);
				// Only status 1 updates the list; any other status just ends the refresh.
				if (commentContext.getStatus() == 1) {
					if (commentContext.getHotComments() != null && commentContext.getHotComments().size() != 0) {
						if (isRefresh) {
							hotCommentList.clear();
							 
							// Entities carrying only a classification are non-comment rows: 2 is
							// the hot header, 3 the new header, 4 and 5 the rows shown when a
							// section is empty.
							hotComment = new CommentCotentEntity();
							hotComment.setComment_Classification(2);
							hotCommentList.addAll(commentContext.getHotComments());
						}
					} else if (isRefresh) {
						hotCommentList.clear(); 
						hotComment = new CommentCotentEntity();
						hotComment.setComment_Classification(2);
						noHotButton = new CommentCotentEntity();
						noHotButton.setComment_Classification(4);
					}

					if (commentContext.getNomalComments() != null && commentContext.getNomalComments().size() != 0) {
						if (isRefresh) {
							newCommentList.clear(); 
							newComment = new CommentCotentEntity();
							newComment.setComment_Classification(3);
							newCommentList.addAll(commentContext.getNomalComments());
						} 
					} else if (isRefresh) {
						newCommentList.clear(); 
						newComment = new CommentCotentEntity();
						newComment.setComment_Classification(3);
						newButton = new CommentCotentEntity();
						newButton.setComment_Classification(5);
					}
					
					// On refresh both headers are always non-null, since each branch above creates
					// one, giving the order hot header, hot comments or empty row 4, new header,
					// new comments or empty row 5.
					if (isRefresh) {
						commentData.clear();
						commentData.add(hotComment);
						if (hotCommentList.isEmpty()) {
							commentData.add(noHotButton);
						}else {							
							commentData.addAll(hotCommentList);
						}
						commentData.add(newComment);
						if (newCommentList.isEmpty()) {
							commentData.add(newButton);
						}else {
							commentData.addAll(newCommentList);
						}					
					} else {
						//加载更多
						if (commentContext.getHotComments() != null && commentContext.getHotComments().size() != 0 && pageNm == 1) {
							// Index hotCommentList.size() + 1 is just past the hot header and
							// loaded hot comments. With 3 loaded the list starts H, h1, h2, h3, N,
							// so index 4 puts the new hot comments before the new header.
							commentData.addAll(hotCommentList.size()+1,commentContext.getHotComments());
							hotCommentList.addAll(commentContext.getHotComments());
						}
						if (commentContext.getNomalComments() != null && commentContext.getNomalComments().size() != 0) {
							// Normal comments go to the end, which is always the new-comment
							// section.
							commentData.addAll(commentContext.getNomalComments());
							newCommentList.addAll(commentContext.getNomalComments());
						}
						
					}	
					
					if (commentContext.getHotComments() != null && commentContext.getHotComments().size() != 0) {
						// When hot comments come back they are subtracted from the total: with a
						// count of 45, 5 hot and 20 new loaded, 20 < 40 keeps the footer.
						if ((newCommentList.size()) < (commentContext.getCommentcount() - commentContext.getHotComments().size())) {
							footView.setVisibility(View.VISIBLE);
						} else {
							// Once removed, the footer stays out of the list for this activity,
							// since it is added only in setViewsProperty; later setVisibility
							// calls do not bring it back.
							commentListView.removeFooterView(footView);
							footView.setVisibility(View.GONE);
						}
					} else {
						if (newCommentList.size() < commentContext.getCommentcount()) {
							footView.setVisibility(View.VISIBLE);
						} else {
							commentListView.removeFooterView(footView);
							footView.setVisibility(View.GONE);
						}
					}
					adapter.notifyDataSetChanged();
					if (isRefresh) {
						// A successful refresh empties the input text.
						if (!CommonUtils.isNull(comment_edit.getEditableText().toString())) {
							comment_edit.getEditableText().clear();
						}
						if (hotCommentList.isEmpty()) {
							commentListView.setSelection(0);
						} else {
							// With 3 hot comments this selects position 3, the last hot row, with
							// the new-comment header right under it.
							commentListView.setSelection(hotCommentList.size());							
						}
					}
					// Cleared so that later footer loads append rather than rebuild.
					isRefresh = false;
				} else {
					isRefresh = false;
				}
			}
		}

	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// Supplies the event handler object this screen's requests are bound to.
		return new NewsCommentComplexEventImpl();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void clearData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not just at creation.
		changeNightMode();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void nightModeScene() {
		rootView.setBackgroundColor(Color.parseColor("#151515"));
		reply_btn.setBackgroundResource(R.drawable.shape__rectangle_comment_night);
		footView.setImageResource(R.drawable.comment_expand_night);
		autotv_layout.setBackgroundColor(0xff333333);
		comment1.setBackgroundColor(0xff333333);
		comment_edit.setBackgroundResource(R.drawable.night_comment_edittext_bg);
		textWords.setBackgroundColor(0xff333333);
		publishCommentTv.setTextColor(Color.parseColor("#2f3d55"));
		comment_cancel.setBackgroundResource(R.drawable.cancelbtn_night);
		textWords.setTextColor(0xff696969);
		inputTitle.setTextColor(0xff696969);
		// Must match afterTextChanged's DAYNIGHT_MODE == -1 branch: empty text uses commentbtn,
		// typed text commentbtn_night.
		if (textCounts == 0) {
			comment_send.setBackgroundResource(R.drawable.commentbtn);
		} else {
			comment_send.setBackgroundResource(R.drawable.commentbtn_night);
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void dayModeScene() {
		rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		reply_btn.setBackgroundResource(R.drawable.shape__rectangle_comment);
		footView.setImageResource(R.drawable.comment_expand_day);
		autotv_layout.setBackgroundColor(0xfff3f3f3);
		comment1.setBackgroundColor(0xfff3f3f3);
		comment_edit.setBackgroundResource(R.drawable.edittext_bg);
		textWords.setBackgroundColor(0xfff3f3f3);
		textWords.setTextColor(0xff000000);
		inputTitle.setTextColor(0xff000000);
		publishCommentTv.setTextColor(Color.parseColor("#4F658E"));
		// Must match afterTextChanged's other branch: empty text uses commentbtn_enable, typed
		// text commentbtn.
		if (textCounts == 0) {
			comment_send.setBackgroundResource(R.drawable.commentbtn_enable);
		} else {
			comment_send.setBackgroundResource(R.drawable.commentbtn);
		}
		comment_cancel.setBackgroundResource(R.drawable.cancelbtn);
	}

	/**
	 * Keeps textCounts, the send button background and the remaining-count label in step with each
	 * edit of the input box.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		private CharSequence temp;

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		public void afterTextChanged(Editable s) {
			// temp holds the same text as s, set by the earlier callbacks of this edit.
			textCounts = countNum(temp.toString());
			if (textCounts == 0) {
				if (Utility.DAYNIGHT_MODE == -1) {
					comment_send.setBackgroundResource(R.drawable.commentbtn);
				} else {
					comment_send.setBackgroundResource(R.drawable.commentbtn_enable);
				}
			} else {
				if (Utility.DAYNIGHT_MODE == -1) {
					comment_send.setBackgroundResource(R.drawable.commentbtn_night);
				} else {
					comment_send.setBackgroundResource(R.drawable.commentbtn);
				}
			}
			if (textCounts > 500) {
				textWords.setText("超过字数限制");
			} else {
				// Shows 500 minus the count, so 30 counted units show 470 left.
				textWords.setText("还可以输入" + (500 - textCounts) + "字");
			}
		}
	};

}
