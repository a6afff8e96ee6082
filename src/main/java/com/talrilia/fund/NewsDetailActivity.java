/*
 * Shows one news article from a list of news ids passed in by the launching intent, and lets the
 * user step through that list with buttons or horizontal flings. setViewsProperty reads the extras
 * and wires the views; each onResume and each step calls getNewsDetail, which queues a detail
 * request, and the loaded article later arrives through setNewsDataContext. That article object is
 * the shared state that the favourite, comment and share actions all read, and each of them does
 * nothing or shows a toast until it is set. Pinch gestures change the body font, and the chosen
 * size index is stored when the screen is left.
 */
package com.talrilia.fund;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.FloatMath;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.MyNewsCollectionPackge;
import com.talrilia.fund.com.data.request.NewsDetailImagAndTextPackage;
import com.talrilia.fund.com.data.request.NewsDetalPackage;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.data.resolver.impl.NewsContentDataContext;
import com.talrilia.fund.event.impl.basic.NewsImpl;
import com.talrilia.fund.util.FavNewsUtils;
import com.talrilia.fund.util.ImageUtil;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.ToastBasic;
import com.talrilia.fund.util.Util;
import com.talrilia.fund.util.Utility;
import com.talrilia.fund.weixin.WeiXinUtils;
import com.talrilia.ui.component.PopGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*******************************************************************************
 * 新闻详情Activity
 ******************************************************************************/
public class NewsDetailActivity extends SystemBasicActivity implements OnClickListener, OnTouchListener {
	/**
	 * When true, the next message handled by mhandler only clears this flag and plays no slide-in
	 * animation; showPreNews and showNextNews set it back to true before they send their own
	 * message.
	 */
	private boolean isFirstAccess = true;
	private ImageButton btnup;
	private ImageButton btndown;
	private ImageButton btnback;
	private SharedPreferencesManager sbm;
	private RelativeLayout newsdetaillayout;
	private RelativeLayout newsdetaill;
	private ImageView divider; // 分割线
	private ImageView divider1;
	private LinearLayout timelayout; // 新闻媒体时间布局
	private RelativeLayout mContainer;
	private ScrollView newsview; // 新闻详情的滚动视图
	private TextView newstitle; // 新闻标题
	private TextView newstime; // 新闻发表时间
	private TextView newsmedia; // 新闻媒体
	private TextView newstext; // 新闻详情
	private Button toComment;  //到评论界面
	private PopGridView popGridView;

	private WebView newsDetail; // 新闻正文

	private ImageButton share; // 分享按钮
	private ImageView saveImg; // 收藏按钮

	/**
	 * Id of the article being shown; getNewsDetail overwrites it each time the list is stepped.
	 */
	private String news_id; // 每一条详情的id
	private String currentnews_pid; // 每一个栏目的id
	private NewsDetalPackage newsDetailPackage; // 新闻详情请求
	private NewsDetailImagAndTextPackage newsDetailImagAndTextPackage;

	/**
	 * Set to true by showNextNews and false by showPreNews; mhandler reads it to pick rightIn or
	 * leftIn.
	 */
	private boolean isLeftScroll = true; // 用于左右滑动进行动画

	private Toast toast; // 自定义Toast
	private View toastRoot; // 自定义view
	public NewsContentDataContext newsDataContext;

	/**
	 * ItemsText, ItemsImage and ItemsImage_night are parallel arrays, so index i in each describes
	 * the same share target, and shareClickListener relies on this same order.
	 */
	private static String[] ItemsText = { "和讯微博", "新浪微博", "腾讯微博", "微信好友",
			"朋友圈", "短信", "邮件" };

	private static Integer[] ItemsImage = { R.drawable.hexunweibo, R.drawable.sinaweibo, R.drawable.tencentweibo,
			R.drawable.weixin, R.drawable.pengyouquan, R.drawable.xinxi, R.drawable.youjian };
	private static Integer[] ItemsImage_night = { R.drawable.hexunweibo_night,
			R.drawable.sinaweibo_night,
			R.drawable.tencentweibo_night, R.drawable.weixin_night,
			R.drawable.pengyouquan_night, R.drawable.xinxi_night,
			R.drawable.youjian_night };

	private Animation leftOut, leftIn, rightOut, rightIn; // 动画

	private GestureDetector mGestureDetector;
	/**
	 * Ordered news ids from the extra "list"; pos indexes into it.
	 */
	public ArrayList<String> listdata = new ArrayList<String>(); // 传进来的数据集合
	public EntityData entityData = new EntityData();
	private int fromActivity;
	private int pos;
	/**
	 * currentPage is 1-based (pos + 1) and totalPage is the list size; both are only kept in step
	 * with pos here.
	 */
	private int currentPage = 0, totalPage = 0; // 当前页码
	private String shareContent; // 分享的文本
	private boolean isZoom = false;
	private float oldDist;
	/**
	 * Stays null until the background thread in setNewsDataContext finishes, and also when the
	 * article has no picture or loading fails.
	 */
	private byte[] shareBitmapBytes; // 分享到微信时的Bytes
	private ImageView backImg; // 返回
	private LinearLayout bottomMenu;
	private ImageView collectImg; // 收藏
	private ImageView shareImg; // 分享
	private ImageView commentImg; // 评论
	private ImageView divideLine; // 底部分割线
	/**
	 * setContentView
	 */
	@Override
	public void setViewsProperty() {
		// The layout must be set before any findViewById call below, or every lookup returns null.
		this.setContentView(R.layout.newsdetail);
		btnback = (ImageButton) findViewById(R.id.btnback);
		btnback.setOnClickListener(this);
		btnback.setVisibility(View.GONE);

		btnup = (ImageButton) findViewById(R.id.btnup);
		btnup.setOnClickListener(this);

		btndown = (ImageButton) findViewById(R.id.btndown);
		btndown.setOnClickListener(this);

		sbm = new SharedPreferencesManager();

		newsdetaillayout = (RelativeLayout) findViewById(R.id.newsdetaillayout);
		newsdetaill = (RelativeLayout) findViewById(R.id.newsdetaill); // 标题栏

		divider = (ImageView) findViewById(R.id.divider);
		divider1 = (ImageView) findViewById(R.id.divider1);
		timelayout = (LinearLayout) findViewById(R.id.timelayout);
		newsview = (ScrollView) findViewById(R.id.newsview);
		newstitle = (TextView) findViewById(R.id.newstitle);
		newstime = (TextView) findViewById(R.id.newstime);
		newsmedia = (TextView) findViewById(R.id.newsmedia);
		newstext = (TextView) findViewById(R.id.newstext);
		toComment = (Button) findViewById(R.id.toComment);
		toComment.setOnClickListener(this);
		toComment.setVisibility(View.GONE);

		saveImg = (ImageView) findViewById(R.id.saveImg);
		saveImg.setOnClickListener(this);
		saveImg.setVisibility(View.GONE);

		share = (ImageButton) findViewById(R.id.share);
		share.setOnClickListener(this);
		share.setVisibility(View.GONE);

		newstext.setTextSize(Utility.fontSize);

		ToastBasic.initToast(this); // 初始化自定义Toast的Title
		// The detector is fed every event from dispatchTouchEvent, so flings are seen even over
		// the WebView and ScrollView.
		this.mGestureDetector = new GestureDetector(this.getApplicationContext(),
				new GestureScrollListener());

		toast = new Toast(this);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		toastRoot = layoutInflater.inflate(R.layout.my_toast, null);

		// 初始化动画
		leftOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		leftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		rightIn = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		rightOut = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		// setFillAfter keeps each view where its animation ends instead of snapping back.
		leftOut.setFillAfter(true);
		leftIn.setFillAfter(true);
		rightIn.setFillAfter(true);
		rightOut.setFillAfter(true);

		mContainer = (RelativeLayout) findViewById(R.id.view_container);

		// Touches on the container are sent to onTouchEvent through onTouch, where pinch zoom is
		// handled.
		mContainer.setOnTouchListener(this);

		// Empties any ids left from an earlier call before the list is replaced from the extras.
		if (listdata != null && listdata.size() > 0) {
			listdata.clear();
		}

		Bundle bundle = getIntent().getExtras();
		news_id = bundle.getString("id");
		currentnews_pid = bundle.getString("pid");
		pos = bundle.getInt("pos");
		fromActivity = bundle.getInt("fromActivity");

		LogUtils.d("NEWS", "");
		listdata = (ArrayList) bundle.getSerializable("list");
		// Example: pos 0 with a list of 5 ids gives currentPage 1 and totalPage 5, and the up
		// button gets the upn image.
		currentPage = pos + 1;
		totalPage = listdata.size();
		if (pos == 0) {
			btnup.setBackgroundResource(R.drawable.upn);
		} else if (pos == listdata.size() - 1) {
			btndown.setBackgroundResource(R.drawable.downn);
		}

		newsDetail = (WebView) findViewById(R.id.newsDetail);
		newsDetail.setOnTouchListener(this);
		newsDetail.setBackgroundColor(0);
		newsDetail.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		newsDetail.getSettings().setJavaScriptEnabled(true);
		// Page scripts can call JsValueCallback methods through the global name "javatojs"; this
		// needs JavaScript to be enabled on the line above.
		newsDetail.addJavascriptInterface(
				new JsValueCallback(), "javatojs");
		
		bottomMenu = (LinearLayout) findViewById(R.id.bottomMenu);
		divideLine = (ImageView) findViewById(R.id.divideLine);
		backImg = (ImageView) findViewById(R.id.backImg);
		collectImg = (ImageView) findViewById(R.id.collectBtn);
		shareImg = (ImageView) findViewById(R.id.shareBtn);
		commentImg = (ImageView) findViewById(R.id.commentBtn);
		
		backImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The font index is stored before finishing so the next article screen opens
					// with the size chosen here.
					Utility.storeFontSize(NewsDetailActivity.this,getFontPoi());
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		collectImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The network check comes first, so offline users get a toast even when the
				// article has not loaded.
				if (!Utility.CheckNetwork(NewsDetailActivity.this)) {
					Toast.makeText(NewsDetailActivity.this, "暂无网络", Toast.LENGTH_SHORT).show();
					return;
				}
				if (newsDataContext == null) {
					return;
				}

				SharedPreferencesManager sm = new SharedPreferencesManager();
				sm.readSharedPreferences(NewsDetailActivity.this, "user_infohunt");
				// Without a token the article is handed to LoginActivity under "collectionBundle",
				// so the favourite action can go on after login.
				if (CommonUtils.isNull(sm.getUserToken())) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("collection", newsDataContext);
					Intent intent = new Intent(NewsDetailActivity.this, LoginActivity.class);
					intent.putExtra("collectionBundle", bundle);
					startActivity(intent);
				} else {
					MyNewsCollectionPackge collectionPackge;
					NewsDetailActivity.this.showDialog(0);
					// The local favourite list decides between removal and addition; both requests
					// carry the same cookie string built from the stored login data.
					if (FavNewsUtils.isFavNews(newsDataContext.getId())) {
						//已经收藏了.则删除.
						collectionPackge = new MyNewsCollectionPackge(
								R.string.COMMAND_NEWS_DEL_COLLECTION, "userToken=" + sm.getUserToken()
								+ ";loginStateCookie=" + sm.getStateCookie() + ";snapCookie=" + sm.getSnapCookie(),
								newsDataContext);
						NewsDetailActivity.this.addRequestToRequestCache(collectionPackge);
					} else {
						//收藏
						collectionPackge = new MyNewsCollectionPackge(
								R.string.COMMAND_NEWS_ADD_COLLECTION, "userToken=" + sm.getUserToken()
								+ ";loginStateCookie=" + sm.getStateCookie() + ";snapCookie=" + sm.getSnapCookie(),
								newsDataContext);
						NewsDetailActivity.this.addRequestToRequestCache(collectionPackge);
					}
				}
			}
		});
		shareImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onShareAction();
			}
		});
		commentImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (newsDataContext != null) {

					SharedPreferencesManager sm = new SharedPreferencesManager();
					sm.readSharedPreferences(NewsDetailActivity.this, "user_infohunt");
					Bundle bundle = new Bundle();
					// Long.parseLong throws on an id that is not numeric, so the comment screen
					// needs a numeric article id.
					bundle.putLong("id", Long.parseLong(newsDataContext.getId()));
					bundle.putString("url", newsDataContext.getUrl());
					bundle.putString("title", newsDataContext.getTitle());
					// Without a token the same bundle goes to LoginActivity instead of the comment
					// screen.
					if (CommonUtils.isNull(sm.getUserToken())) {
						Intent intent = new Intent(NewsDetailActivity.this, LoginActivity.class);
						intent.putExtra("bundle", bundle);
						startActivity(intent);
					} else {
						/**
						 * 判断该新闻不为空时, 才进入评论
						 */
						if (newsDataContext != null) {
							Intent intent = new Intent(NewsDetailActivity.this, NewsCommentComplexActivity.class);
							intent.putExtra("bundle", bundle);
							startActivity(intent);
						}
					}
				}
			}
		});

		RelativeLayout.LayoutParams menuParams = (RelativeLayout.LayoutParams) bottomMenu.getLayoutParams();
		// The menu height is a sixth of the screen width; a 720-pixel-wide screen gives 120
		// pixels.
		menuParams.height = Utility.screenWidth / 6;
		menuParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		bottomMenu.setLayoutParams(menuParams);

		doAdaptiveTitle();
	}

	public void setSave(boolean isSave) {
		// Shows the filled favourite icon when isSave is true and the outline one otherwise.
		collectImg.setImageResource(isSave ? R.drawable.menu_collect_p : R.drawable.menu_collect);
	}

	private void onShareAction() {
		// The grid is built once, so its icons come from the day or night mode at first use; later
		// calls only pass the current mode to onNightModeChange.
		if (popGridView == null) {
			popGridView = new PopGridView(this, getGridData());
			popGridView.setOnItemClickListener(shareClickListener);
		}
		popGridView.onNightModeChange(Utility.DAYNIGHT_MODE == -1);
		popGridView.showAtLocation(newsdetaillayout, Gravity.BOTTOM, 0, 0);
	}

	private AdapterView.OnItemClickListener shareClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {

			// Positions follow ItemsText: 0 to 2 share through the micro-blog screen, 3 and 4
			// through moveToWeiXinShare with 0 and 1, 5 by SMS and 6 by mail.
			switch (position) {
				case 0:
					moveToWeiboShare();
					break;
				case 1:
					moveToWeiboShare();
					break;
				case 2:
					moveToWeiboShare();
					break;
				case 3:
					moveToWeiXinShare(0);
					break;
				case 4:
					moveToWeiXinShare(1);
					break;
				case 5:
					moveToSmsShare();
					break;
				case 6:
					moveToEmailShare();
					break;

				default:
					break;
			}
			// The popup is closed after any tap, including unknown positions.
			if (popGridView != null) {
				popGridView.dismiss();
			}

		}
	};

	/**
	 * Builds one two-key map per share target, with the image under "item_image" and the label
	 * under "item_text"; a DAYNIGHT_MODE of -1 picks the night images.
	 */
	private static List<HashMap<String, Object>> getGridData() {
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int ii = 0; ii < ItemsText.length; ii++) {
			HashMap<String, Object> map = new HashMap<String, Object>(2);
			map.put("item_image", Utility.DAYNIGHT_MODE == -1 ? ItemsImage_night[ii]
					: ItemsImage[ii]);

			map.put("item_text", ItemsText[ii]);
			data.add(map);
		}
		return data;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

        // The theme is applied before the request, so the loading state already uses the current
        // colours.
        changeNightMode();
		// 开始网络请求
		getNewsDetail(news_id);

		SharedPreferencesManager manager = new SharedPreferencesManager();
		manager.readSharedPreferences(this, "user_infohunt");
		// The button text tells the user whether tapping it leads to login or straight to the
		// comment screen.
		if (CommonUtils.isNull(manager.getUserToken())) {
			toComment.setText("登录发表评论");
		}else{

			toComment.setText("发表评论");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Maps the body font size to an index: 16 gives 0, 20 gives 1, 24 gives 2, 28 gives 3, and any
	 * other size falls back to 1.
	 */
	private int getFontPoi() {
		int i = 1;
		switch (Utility.fontSize) {
			case 16:
				i = 0;
				break;
			case 20:
				i = 1;
				break;
			case 24:
				i = 2;
				break;
			case 28:
				i = 3;
				break;
		}
		return i;
	}
	/**
	 * Every message first runs the slide-in logic, then what 2 closes the loading dialog and what
	 * 3 closes it and shows a no-data toast.
	 */
	public Handler mhandler = new Handler() {

		public void handleMessage(Message msg) {
			// Example: after a step sets isFirstAccess to true, the message sent by that step only
			// clears the flag; the next message then animates.
			if (!isFirstAccess) {
				if (isLeftScroll) {
					rightIn.setDuration(300);
					mContainer.startAnimation(rightIn);

				} else {
					leftIn.setDuration(300);
					mContainer.startAnimation(leftIn);

				}
			} else {
				isFirstAccess = false;
			}

			try {
				switch (msg.what) {
					case 2:
						closeDialog(0);
						break;

					case 3:
						closeDialog(0);
						ToastBasic.showToast("无数据");
						break;
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.handleMessage(msg);
		}
	};

	private void getNewsDetail(String newsId) {
		// 进行网络请求
		this.showDialog(0);
		news_id = newsId;
		// Stores the id being opened in shared preferences before the request is queued.
		SharedPreferencesManager
				.writeSharedPreferences3(this, newsId);
		
		newsDetailImagAndTextPackage = new NewsDetailImagAndTextPackage(R.string.COMMAND_NEWSDETAIL_IMGANDTEXT, newsId);
		// Only queues the request here; the reply is not handled in this method.
		addRequestToRequestCache(newsDetailImagAndTextPackage);

	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// Supplies the event handler object used by the base activity for this screen's requests.
		return new NewsImpl(); // 加入新闻接口实现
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

	private void doAdaptiveTitle() {
		// Widths of 320 or less and of 720 or more get fixed title sizes; widths in between keep
		// the layout's sizes.
		if (Utility.screenWidth <= 320) {
			newstitle.setTextSize(20);
			newstime.setTextSize(15);
			newsmedia.setTextSize(15);
		} else if (Utility.screenWidth >= 720) {
			newstitle.setTextSize(18);
			newstime.setTextSize(13);
			newsmedia.setTextSize(13);
		}
	}

	/**
	 * 自定义Toast 的主体内容显示
	 */
	public void popSelfToastView(Context context, String showText, int showTime) {
		toast.setView(toastRoot);
		TextView tv = (TextView) toastRoot.findViewById(R.id.toast_view);
		tv.setText(showText);
		toast.setGravity(Gravity.BOTTOM, 0, 10);
		toast.show();
	}

	@Override
	public void onClick(View v) {
		// The buttons handled here duplicate the bottom-menu listeners set in setViewsProperty,
		// with the same login and request rules.
		switch (v.getId()) {
			case R.id.btnback:
				Utility.storeFontSize(NewsDetailActivity.this,getFontPoi());
				finish();
				break;

			case R.id.saveImg: {
				if (newsDataContext != null) {

					SharedPreferencesManager sm = new SharedPreferencesManager();
					sm.readSharedPreferences(this, "user_infohunt");
					if (CommonUtils.isNull(sm.getUserToken())) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("collection", newsDataContext);
						Intent intent = new Intent(this, LoginActivity.class);
						intent.putExtra("collectionBundle", bundle);
						startActivity(intent);

					} else {

						MyNewsCollectionPackge collectionPackge;
						this.showDialog(0);
						// The same rule as the bottom-menu favourite button applies: an article
						// already in the local favourites is removed, any other is added.
						if (FavNewsUtils.isFavNews(newsDataContext.getId())) {
							//已经收藏了.则删除.
							collectionPackge = new MyNewsCollectionPackge(
									R.string.COMMAND_NEWS_DEL_COLLECTION, "userToken=" + sm.getUserToken()
									+ ";loginStateCookie=" + sm.getStateCookie() + ";snapCookie=" + sm.getSnapCookie(),
									newsDataContext);
							this.addRequestToRequestCache(collectionPackge);
						} else {
							//收藏
							collectionPackge = new MyNewsCollectionPackge(
									R.string.COMMAND_NEWS_ADD_COLLECTION, "userToken=" + sm.getUserToken()
									+ ";loginStateCookie=" + sm.getStateCookie() + ";snapCookie=" + sm.getSnapCookie(),
									newsDataContext);
							this.addRequestToRequestCache(collectionPackge);
						}
					}

				}
			}
			break;
			case R.id.share:
				this.onShareAction();
				break;
			case R.id.btnup: // 适用于既定的上一条数据操作
			{
				showPreNews(v);
			}
			break;
			case R.id.btndown: // 适用于既定的下一条数据操作
			{
				showNextNews(v);
			}
			break;
		case R.id.toComment:

			if (newsDataContext != null) {

				SharedPreferencesManager sm = new SharedPreferencesManager();
				sm.readSharedPreferences(this, "user_infohunt");
				Bundle bundle = new Bundle();
				// Long.parseLong throws on a non-numeric id here as well.
				bundle.putLong("id", Long.parseLong(newsDataContext.getId()));
				bundle.putString("url", newsDataContext.getUrl());
				bundle.putString("title", newsDataContext.getTitle());
				if (CommonUtils.isNull(sm.getUserToken())) {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				} else {
					/**
					 * 判断该新闻不为空时, 才进入评论
					 */
					if (newsDataContext != null) {
						Intent intent = new Intent(this, NewsCommentComplexActivity.class);
						intent.putExtra("bundle", bundle);
						startActivity(intent);
					}
				}
			}

			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A fling the detector consumes ends dispatch here, so child views never see that event.
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The WebView and container forward their raw touches here, so pinch zoom works over the
		// article body.
		return onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking the action gives the same code for every pointer index, so a second finger is
		// seen as ACTION_POINTER_DOWN.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_POINTER_DOWN:
				// The starting gap between the first two fingers is stored for comparison on the
				// next moves.
				oldDist = spacing(event);
				isZoom = true;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				isZoom = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (isZoom) {
					float newDist = spacing(event); // 之后的距离
					// Example: oldDist 100 and newDist 130 raise the font one step; 70 would lower
					// it. isZoom is cleared, so one pinch changes the font by one step at most.
					if (newDist > oldDist) {
						Util.setNewsFont(1, newsDetail, this);
						isZoom = false;
					}
					if (newDist < oldDist) {
						Util.setNewsFont(-1, newsDetail, this);
						isZoom = false;
					}
					// The move is reported as handled only while a pinch is active, even when the
					// gap has not changed.
					return true;
				}
				break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 计算两点之间距离
	 *
	 * @param event 触摸事件
	 * @return 前两个触点之间的距离
	 */
	private float spacing(MotionEvent event) {
		// Needs at least two pointers, which holds after ACTION_POINTER_DOWN has set isZoom.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);

		return FloatMath.sqrt(x * x + y * y);

	}

	/**
	 * 切换到上一条新闻，并播放切换动画
	 * @param view
	 */
	private void showPreNews(View view) {
		// A null or single-item list is ignored with no toast, so articles opened from
		// JsValueCallback cannot be stepped.
		if (listdata == null || (listdata.size() <= 1)) {
			return;
		}
		if (pos > 0) {
			pos--;
			// Example: with 3 ids and pos 1, pos becomes 0, the up button shows the upn image and
			// currentPage drops from 2 to 1.
			if (pos == 0) {
				btnup.setBackgroundResource(R.drawable.upn);
			} else {
				if (Utility.DAYNIGHT_MODE == -1) {

					btndown.setBackgroundResource(R.drawable.downn);
					btnup.setBackgroundResource(R.drawable.upn);
				}else{

					btndown.setBackgroundResource(R.drawable.down);
					btnup.setBackgroundResource(R.drawable.up);
				}
			}
			isLeftScroll = false;
			isFirstAccess = true;
			if (currentPage > 0)
				currentPage--;
			if (fromActivity == 2) {

				// Both branches request the same id.
				getNewsDetail(listdata.get(pos));
			} else {

				getNewsDetail(listdata.get(pos));
			}

			Message m2 = new Message();
			m2.what = 2;
			// Closes the loading dialog opened by getNewsDetail; since isFirstAccess was just set,
			// this message plays no animation.
			mhandler.sendMessage(m2);// 发送消息，播放切换动画并关闭加载框

			// Posted after the message, so the scroll runs once the handler reaches it on the main
			// thread.
			mhandler.post(scrollViewRunable); // 让scrollView重置到顶部
		} else {
			ToastBasic.showToast("这已经是第一条数据了");
		}
	}

	/**
	 * 将scrollView设置到顶部
	 */
	Runnable scrollViewRunable = new Runnable() {
		public void run() {
			// Scrolls the article view to offset (10, 10), close to its top.
			newsview.scrollTo(10, 10);
		}
	};

	/**
	 * Called with the loaded article; the fields set here are the ones every favourite, comment
	 * and share action reads.
	 */
	public void setNewsDataContext(NewsContentDataContext dataContext) {
		newsDataContext = dataContext;
		// Html.fromHtml strips the markup, and appending "" turns the result into the plain String
		// sent by moveToWeiXinShare.
		shareContent = Html.fromHtml(dataContext.getContent()) + "";

		// The picture is fetched and compressed off the main thread; sharing before it finishes
		// passes null bytes.
		new Thread() {
			public void run() {
				try {
					if (newsDataContext != null && !CommonUtils.isNull(CommonUtils.getFristPicUrl(newsDataContext.getPicUrl()))) {
						String imgUrl = CommonUtils.getFristPicUrl(newsDataContext.getPicUrl());
						if (!CommonUtils.isNull(imgUrl)) {
							// The cache file name is the MD5 of the picture URL, so the same URL
							// maps to the same cached file.
							String path = ImageUtil.getCacheImgPath(NewsDetailActivity.this).concat(ImageUtil.md5(imgUrl));
							shareBitmapBytes = null;
							try {
								// OutOfMemoryError is caught on its own, as it is not an Exception
								// and the outer catch would miss it.
								shareBitmapBytes = ImageUtil.compressBitmap(ImageUtil.loadImages(path, imgUrl), 32);
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	private void showNextNews(View view) {

		// Same bounds rules as showPreNews, mirrored for the last item.
		if (listdata == null || (listdata.size() <= 1)) {
			return;
		}
		if (pos < listdata.size() - 1) {
			pos++;
			// Example: with 3 ids and pos 1, pos becomes 2, the down button shows the downn image
			// and currentPage rises to 3, capped at totalPage.
			if (pos == listdata.size() - 1) {
				btndown.setBackgroundResource(R.drawable.downn);
			} else {

				if (Utility.DAYNIGHT_MODE == -1) {

					btndown.setBackgroundResource(R.drawable.downn);
					btnup.setBackgroundResource(R.drawable.upn);
				}else{

					btndown.setBackgroundResource(R.drawable.down);
					btnup.setBackgroundResource(R.drawable.up);
				}
			}
			isLeftScroll = true;
			isFirstAccess = true;
			if (currentPage < totalPage)
				currentPage++;
			if (toast != null)
				toast.cancel();

			if (fromActivity == 2) {

				getNewsDetail(listdata.get(pos));
			} else {

				getNewsDetail(listdata.get(pos));
			}

			Message m2 = new Message();
			m2.what = 2;
			mhandler.sendMessage(m2);// 发送消息，播放切换动画并关闭加载框

			mhandler.post(scrollViewRunable); // 让scrollView重置到顶部
		} else {
			ToastBasic.showToast("这已经是最后一条数据了");
		}
	}

	@Override
	protected void onDestroy() { // 退出的时候销毁这页面的部分资源
		super.onDestroy();
		// Resets the flag so no leftover animation state remains.
		isFirstAccess = true;
		shareBitmapBytes = null;
		clear();
	}

	/**
	 * 清除集合内容和entityData内容
	 *
	 */
	private void clear() {
		try {
			if (listdata != null && listdata.size() > 0) {
				listdata.clear();
			}
			if (entityData != null) {
				entityData = null;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 后退按钮事件 销毁当前页面
	 *
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Utility.storeFontSize(NewsDetailActivity.this,getFontPoi());
			finish();
		}
		// The back key is still passed to the base class after finish is requested.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void clearData() {
	}

	private class GestureScrollListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							   float velocityY) {
			// Mostly vertical flings return false so the article can still scroll.
			if (Math.abs(velocityY) >= Math.abs(velocityX)) {
				LogUtils.e("onFling", "上下滑");
				return false;
			} else {
				// Only fast horizontal flings step the list: a velocityX of 2500 with velocityY of
				// 300 opens the previous article, -2500 the next, and 1500 does nothing but is
				// still reported as handled.
				if (velocityX > 2000) {
					LogUtils.e("onFling", "右");
					showPreNews(btnup);
				} else if (velocityX <= -2000) {
					LogUtils.e("onFling", "左");
					showNextNews(btndown);
				}
			}
			return true;
		}
	}

	public void showContextMenu(int viewid) {
		// The share context menu only opens with a network connection.
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(R.string.no_active_network);
		} else {
			if (R.id.share == viewid) {
				share.showContextMenu();
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		if (v == this.findViewById(R.id.share)) {
			menu.setHeaderTitle("分享");
			// Item ids 1 to 5 are matched by onContextItemSelected.
			menu.add(0, 1, Menu.NONE, "微博");
			menu.add(0, 2, Menu.NONE, "微信好友");
			menu.add(0, 3, Menu.NONE, "微信朋友圈");
			menu.add(0, 4, Menu.NONE, "短信");
			menu.add(0, 5, Menu.NONE, "邮件");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Ids follow onCreateContextMenu; 2 and 3 pass 0 and 1 to moveToWeiXinShare, the same
		// values the grid uses for positions 3 and 4.
		switch (item.getItemId()) {
			case 1:
				moveToWeiboShare();
				break;
			case 2:
				moveToWeiXinShare(0);
				break;
			case 3:
				moveToWeiXinShare(1);
				break;
			case 4:
				moveToSmsShare();
				break;
			case 5:
				moveToEmailShare();
				break;
			default:
				break;
		}
		return true;
	}

	/** 发送到短信 */
	public void moveToSmsShare() {
		// A missing article or an empty title both give the same no-data toast.
		if (newsDataContext == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
		} else if (newsDataContext.getTitle() != null
				&& newsDataContext.getTitle().length() > 0) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
			intent.setType("vnd.android-dir/mms-sms");
			// The SMS body is the title, a newline, then the share URL built from the article URL.
			intent.putExtra("sms_body", newsDataContext.getTitle() + "\n" + CommonUtils.getNewShareUrl(newsDataContext.getUrl()));
			startActivity(intent);
		} else {
			ToastBasic.showToast(R.string.no_data_for_share);
		}
	}

	/** 发送到邮件. */
	public void moveToEmailShare() {
		if (newsDataContext == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
		} else if (newsDataContext.getTitle() != null
				&& newsDataContext.getTitle().length() > 0) {
			Intent intent1 = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
			intent1.setType("text/plain");
			intent1.putExtra(Intent.EXTRA_SUBJECT, newsDataContext.getTitle());
			// The mail text is the share URL followed by the article content with its HTML markup
			// removed.
			intent1.putExtra(Intent.EXTRA_TEXT, CommonUtils.getNewShareUrl(newsDataContext.getUrl()) + "\n" + Html.fromHtml(newsDataContext.getContent()));
			startActivity(Intent.createChooser(intent1, "选择邮件客户端"));
		} else {
			ToastBasic.showToast(R.string.no_data_for_share);
		}
	}

	/** 发送到微信 */
	public void moveToWeiXinShare(int isFirends) {
		if (newsDataContext == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
		} else if (newsDataContext.getTitle() != null
				&& newsDataContext.getTitle().length() > 0) {

			// Passes shareContent and shareBitmapBytes from setNewsDataContext; the bytes may
			// still be null.
			WeiXinUtils.shareToWeiXin(this, newsDataContext.getTitle(),
					shareContent, CommonUtils.getNewShareUrl(newsDataContext.getUrl()),
					newsDataContext.getId(), isFirends, shareBitmapBytes);
		} else {
			ToastBasic.showToast(R.string.no_data_for_share);
		}
	}

	/** 发送到微博 */
	public void moveToWeiboShare() {
		if (newsDataContext == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
		} else if (newsDataContext.getTitle() != null
				&& newsDataContext.getTitle().length() > 0) {
			Intent intent = new Intent();
			intent.setClass(this, WeiboShareActivity.class); // 创建分享Activity.
			Bundle bundle = new Bundle();
			bundle.putString("title", newsDataContext.getTitle());
			String content = newsDataContext.getContent();
			bundle.putString("url", CommonUtils.getNewShareUrl(newsDataContext.getUrl()));
			String imgUrl = CommonUtils.getFristPicUrl(newsDataContext.getPicUrl());
			bundle.putString("pic", imgUrl);
			bundle.putString("newsId", newsDataContext.getId());
			// A null or empty body is sent as "", so the share screen always receives a content
			// string.
			if (CommonUtils.isNull(content)) {
				content = "";
			}
			bundle.putString("content", content);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			ToastBasic.showToast(R.string.no_data_for_share);
		}

	}
	@Override
	public void nightModeScene() {
		// topbar is inherited from the base activity; only night mode lowers its background alpha
		// to 130 out of 255.
		topbar.getBackground().setAlpha(130);

		newsdetaillayout.setBackgroundColor(0xff1f1f1f);
		// Both arrows get the night images whatever the position, unlike the edge-specific images
		// set when stepping.
		btnup.setBackgroundResource(R.drawable.upn);
		btndown.setBackgroundResource(R.drawable.downn);
		newsdetaill.setBackgroundColor(0xff1f1f1f);
		share.setBackgroundResource(R.drawable.share_chu_ye);
		divider.setBackgroundResource(R.drawable.yj_newsdetaildivider);
		divider1.setBackgroundResource(R.drawable.yj_newsdetaildivider);
		timelayout.setBackgroundColor(0xff1f1f1f);
		mContainer.setBackgroundColor(0xff1f1f1f);
		newsview.setBackgroundColor(0xff1f1f1f);
		newstitle.setBackgroundColor(0xff1f1f1f);
		newstime.setBackgroundColor(0xff1f1f1f);
		newsmedia.setBackgroundColor(0xff1f1f1f);
		newstext.setBackgroundColor(0xff1f1f1f);

		newstitle.setTextColor(0xffadadad);
		newstime.setTextColor(0xff606060);
		newsmedia.setTextColor(0xff606060);
		newstext.setTextColor(0xffadadad);
		toComment.setBackgroundResource(R.drawable.shape__rectangle_comment_night);
		toComment.setTextColor(Color.parseColor("#2f3d55"));

		bottomMenu.setBackgroundColor(Color.parseColor("#cecdcd")) ;
		divideLine.setBackgroundColor(Color.parseColor("#808080")) ;
		
	}
	@Override
	public void dayModeScene() {

		share.setBackgroundResource(R.drawable.share_chu);
		newsdetaillayout.setBackgroundColor(0xffeaeaea);
		newsdetaill.setBackgroundColor(0xffeaeaea);
		// Both arrows get the day images here regardless of whether the first or last article is
		// shown.
		btnup.setBackgroundResource(R.drawable.up);
		btndown.setBackgroundResource(R.drawable.down);
		divider.setBackgroundResource(R.drawable.newsdetaildivider);
		divider1.setBackgroundResource(R.drawable.newsdetaildivider);
		timelayout.setBackgroundColor(0xffeaeaea);
		mContainer.setBackgroundColor(0xffeaeaea);
		newsview.setBackgroundColor(0xffeaeaea);
		newstitle.setBackgroundColor(0xffeaeaea);
		newstime.setBackgroundColor(0xffeaeaea);
		newsmedia.setBackgroundColor(0xffeaeaea);
		newstext.setBackgroundColor(0xffeaeaea);

		newstitle.setTextColor(0xff000000);
		newstime.setTextColor(0xff353535);
		newsmedia.setTextColor(0xff353535);
		newstext.setTextColor(0xff474e5a);
		toComment.setBackgroundResource(R.drawable.shape__rectangle_comment);
		toComment.setTextColor(Color.parseColor("#4F658E"));
		
		bottomMenu.setBackgroundColor(Color.parseColor("#EDEDED")) ;
		divideLine.setBackgroundColor(Color.parseColor("#B2B2B2")) ;
		

	}

	final class JsValueCallback {
		@JavascriptInterface
		public void onTjNewsAction(String tjNewsId) {
			// An empty or null id is ignored; otherwise a new screen opens holding a one-item list
			// with pos 0 and fromActivity 2, and the current column id is carried over.
			if (!CommonUtils.isNull(tjNewsId)) {
				Intent intent = new Intent();
				intent.setClass(NewsDetailActivity.this, NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", tjNewsId);
				bundle.putString("pid", currentnews_pid);
				bundle.putInt("pos", 0);
				bundle.putInt("fromActivity", 2);
				ArrayList<String> arrayList = new ArrayList<String>();
				arrayList.add(tjNewsId);
				bundle.putSerializable("list", arrayList);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}
}
