/*
 * Shows one news article opened from a push notification, loads it by id, and offers collect,
 * comment and share actions on it. setViewsProperty finds the views and wires the bottom menu. It
 * then picks the article id from the static pushNewsID, or from the id list stored in shared
 * preferences, and queues a detail request plus, when needed, a login request. Results come back
 * through mhandler and the public entityData and newsDataContext fields. Every back path runs
 * toMyfund before finishing, sharing goes through a popup grid or a context menu, and pinch
 * gestures become font-size steps.
 */
package com.talrilia.fund;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.FloatMath;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.talrilia.fund.com.data.request.FundDataPackage;
import com.talrilia.fund.com.data.request.LoginPackage;
import com.talrilia.fund.com.data.request.MyGoodsListPackage;
import com.talrilia.fund.com.data.request.MyNewsCollectionPackge;
import com.talrilia.fund.com.data.request.NewsDetailImagAndTextPackage;
import com.talrilia.fund.com.data.request.NewsDetalPackage;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.data.resolver.impl.NewsContentDataContext;
import com.talrilia.fund.event.impl.basic.NewsPushDetailImpl;
import com.talrilia.fund.util.FavNewsUtils;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.PushStatistics;
import com.talrilia.fund.util.ToastBasic;
import com.talrilia.fund.util.Util;
import com.talrilia.fund.util.Utility;
import com.talrilia.fund.weixin.WeiXinUtils;
import com.talrilia.ui.component.PopGridView;
import com.talrilia.ui.component.ZoomTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Implements OnTouchListener so the WebView's touches are forwarded into the same pinch-to-zoom
 * code the activity uses.
 */
public class NewsPushDetailActivtiy extends SystemBasicActivity implements OnTouchListener {
	private TextView newstitle, newstime, newstext, newsmedia;
	private ScrollView newsview;
	/**
	 * Read only by mhandler's case 2; it is assigned from outside this class, and the views stay
	 * unfilled while it is null.
	 */
	public EntityData entityData;

	private RelativeLayout newsdetaillayout;
	private WebView newsDetail;
	private ImageButton btnback, saveImg;
	private Button toComment;
	private ImageView share,collectImg,shareImg,commentImg,backImg,divideLine;
	private LinearLayout bottomMenu;
	/**
	 * Static, so the chosen id outlives this instance and is reused by onNewIntent; null, "" and
	 * the literal "null" all count as unset.
	 */
	public static String pushNewsID;
	/**
	 * Filled by initNewsPushIDS from the comma-separated list in shared preferences, in reverse of
	 * the stored order.
	 */
	public static Vector<String> pushNewsIDS = new Vector<String>();
	private NewsDetalPackage newsDetailPackage;
	private NewsDetailImagAndTextPackage newsDetailImagAndTextPackage;
	private PopGridView popGridView;
	/**
	 * Every collect, comment and share action checks this for null first and does nothing, or
	 * shows a no-data toast, until it is set.
	 */
	public NewsContentDataContext newsDataContext;
	public void setNewsDataContext(NewsContentDataContext dataContext){
		this.newsDataContext = dataContext;
	};
	private GestureDetector mGestureDetector;
	/**
	 * Message codes 2, 3 and 4 all close the loading dialog opened by showDialog(0); only code 2
	 * also fills the article views.
	 */
	public Handler mhandler = new Handler() {

		public void handleMessage(Message msg) {
			try{
			switch (msg.what) {
			// Makes the scroll view visible and copies title, date, source and body from
			// entityData.
			case 2:
				closeDialog(0);
				if (entityData != null) {
					newsview.setVisibility(View.VISIBLE);
					newstitle.setText(entityData.getNewsDetailTitle());
					newstime.setText(entityData.getNewsDetailData());
					newsmedia.setText("来源：" + entityData.getNewsDetailMedia());
					// The body is trimmed, then two line breaks are appended so the text ends with
					// blank space below it.
					newstext.setText(entityData.getNewsDetailContent().trim()+"\n\n");
					new ZoomTextView(NewsPushDetailActivtiy.this,newstext,0);
					newstext.invalidate();
				}
				break;
			// Cases 4 and 3 only dismiss the dialog, so a failed or empty response leaves the
			// article views as they were.
			case 4:
				closeDialog(0);
				break;
			case 3:
				closeDialog(0);
				break;
			
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Runs after the try block, so it is reached even when filling the views throws.
		super.handleMessage(msg);
		}
	};

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.newsdetaipuah);
		ViceMainActivity();
		initView();
		// dispatchTouchEvent reads mGestureDetector on every touch, so it is built here during
		// setup.
		mGestureDetector = new GestureDetector(getApplicationContext(),new GestureScrollListener());
		
		saveImg=(ImageButton) findViewById(R.id.saveImg);
		// The save button is hidden, but it still gets a collect listener further down.
		saveImg.setVisibility(Button.GONE);
		toComment=(Button) findViewById(R.id.toComment);
		toComment.setVisibility(Button.GONE);
		newsdetaillayout=(RelativeLayout) findViewById(R.id.newsdetaillayout);
		bottomMenu=(LinearLayout) findViewById(R.id.bottomMenu);
		divideLine=(ImageView) findViewById(R.id.divideLine);
		backImg=(ImageView) findViewById(R.id.backImg);
		collectImg=(ImageView) findViewById(R.id.collectBtn);
		shareImg=(ImageView) findViewById(R.id.shareBtn);
		commentImg=(ImageView) findViewById(R.id.commentBtn);
		backImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// When the main screen is not active, toMyfund tries to open the fund screen
					// first; the push-navigation flag is cleared on every exit path.
					if (!isMainActive) {
						toMyfund();
						isViceMainActivity = false;
					} 

					Splash.isNeedMoveToPushNews = false;
					finish();
					}catch(Exception e){
						e.printStackTrace();
					}
			}
		});
		collectImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no stored user token, the news context goes to LoginActivity under
				// "collectionBundle" so collecting can resume after login.
				if(NewsPushDetailActivtiy.this.newsDataContext != null){
					SharedPreferencesManager sm = new SharedPreferencesManager();
					sm.readSharedPreferences(NewsPushDetailActivtiy.this, "user_infohunt");
					if (CommonUtils.isNull(sm.getUserToken())) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("collection", NewsPushDetailActivtiy.this.newsDataContext);
						Intent intent = new Intent(NewsPushDetailActivtiy.this, LoginActivity.class);
						intent.putExtra("collectionBundle", bundle);
						startActivity(intent);
					} else {
						showDialog(0);
						MyNewsCollectionPackge p = null;
						// Toggles the favourite: an article already in FavNewsUtils gets a delete
						// request, any other gets an add. Both carry a
						// "userToken=…;loginStateCookie=…;snapCookie=…" string.
						if (FavNewsUtils.isFavNews(newsDataContext.getId())) {
							p = new MyNewsCollectionPackge(R.string.COMMAND_NEWS_DEL_COLLECTION, "userToken="
									+ sm.getUserToken() + ";loginStateCookie=" + sm.getStateCookie()
									+ ";snapCookie=" + sm.getSnapCookie(), newsDataContext);
							
						} else {
							p = new MyNewsCollectionPackge(R.string.COMMAND_NEWS_ADD_COLLECTION, "userToken="
									+ sm.getUserToken() + ";loginStateCookie=" + sm.getStateCookie()
									+ ";snapCookie=" + sm.getSnapCookie(), newsDataContext);
						}
						// The request is only queued here; the dialog opened above stays up until
						// a handler message closes it.
						addRequestToRequestCache(p);
					}
				
				}
				
			}
		});
		shareImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onShareAction();
			}
		});
		commentImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(NewsPushDetailActivtiy.this.newsDataContext != null){
				SharedPreferencesManager sm = new SharedPreferencesManager();
				sm.readSharedPreferences(NewsPushDetailActivtiy.this, "user_infohunt");
				Bundle bundle = new Bundle();
				// The id must parse as a long, because the comment screen receives it as a numeric
				// "id" extra.
				bundle.putLong("id", Long.parseLong(newsDataContext.getId()));
				bundle.putString("url", newsDataContext.getUrl());
				bundle.putString("title", newsDataContext.getTitle());
				if (CommonUtils.isNull(sm.getUserToken())) {
					Intent intent = new Intent(NewsPushDetailActivtiy.this, LoginActivity.class);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				} else {
					if(newsDataContext != null){
						Intent intent = new Intent(NewsPushDetailActivtiy.this, NewsCommentComplexActivity.class);
						intent.putExtra("bundle", bundle);
						startActivity(intent);
					}
				}
			}
			}
		});
		// Only when no id is set, it reloads the stored id list. With no stored ids, the rest of
		// setup returns early: detail loading, statistics, the save listener and the bottom-menu
		// sizing are all skipped.
		if (pushNewsID == null || "".equals(pushNewsID) || "null".equals(pushNewsID)) {
			initNewsPushIDS(pushNewsIDS);

			int idSize = pushNewsIDS.size();
			pushNewsID = "";
			if (idSize == 0)
				return;

			String tempStr;
			// Walks from the end and stops once an id is set. For example, stored "a,b,c" gives
			// the vector [c,b,a], so index 2 yields "a", the first stored entry. Blank entries are
			// passed over because trim() leaves them empty.
			for (int i = idSize - 1; i >= 0; i--) {
				tempStr = pushNewsID;
				if (tempStr.trim().length() != 0)
					break;

				pushNewsID = pushNewsIDS.get(i);
			}
		}
		// Trimmed because stored entries may carry spaces around the comma-separated values.
		getNewsDetail(pushNewsID.trim());
		MobclickAgent.onEvent(this, getString(R.string.intoNewsPush));
		Utility.initDeviceInfo(this);
		// Logs the push-open event with device details from Utility.initDeviceInfo, which must run
		// first so those static fields are filled.
		PushStatistics.getInstance().addStatistiscs("AT0004", Utility.PRODUCTID, Utility.DEVICEID,
				Utility.DEVICE, Utility.OS, Utility.DEVICEVERSION, Utility.getFormatTime(), pushNewsID);
		// Same collect logic as collectImg, attached to the hidden save button.
		saveImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(NewsPushDetailActivtiy.this.newsDataContext != null){
					SharedPreferencesManager sm = new SharedPreferencesManager();
					sm.readSharedPreferences(NewsPushDetailActivtiy.this, "user_infohunt");
					if (CommonUtils.isNull(sm.getUserToken())) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("collection", NewsPushDetailActivtiy.this.newsDataContext);
						Intent intent = new Intent(NewsPushDetailActivtiy.this, LoginActivity.class);
						intent.putExtra("collectionBundle", bundle);
						startActivity(intent);
					} else {
						showDialog(0);
						MyNewsCollectionPackge p = null;
						if (FavNewsUtils.isFavNews(newsDataContext.getId())) {
							p = new MyNewsCollectionPackge(R.string.COMMAND_NEWS_DEL_COLLECTION, "userToken="
									+ sm.getUserToken() + ";loginStateCookie=" + sm.getStateCookie()
									+ ";snapCookie=" + sm.getSnapCookie(), newsDataContext);
							
						} else {
							p = new MyNewsCollectionPackge(R.string.COMMAND_NEWS_ADD_COLLECTION, "userToken="
									+ sm.getUserToken() + ";loginStateCookie=" + sm.getStateCookie()
									+ ";snapCookie=" + sm.getSnapCookie(), newsDataContext);
						}
						addRequestToRequestCache(p);
					}
				
				}
			}
		});
		// The bottom menu is one sixth of the screen width tall, e.g. 720 px wide gives 120 px;
		// the cast requires its parent to be a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomMenu.getLayoutParams(); 
		layoutParams.height = Utility.screenWidth / 6;
		layoutParams.width = LayoutParams.FILL_PARENT;
		bottomMenu.setLayoutParams(layoutParams);
		doAdaptiveTitle();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		initView();
		initData();
		ViceMainActivity();
		super.onNewIntent(intent);
	}

	public void initView() {
		newsDetail = (WebView) findViewById(R.id.newsDetail);
		newsDetail.setOnTouchListener(this);
		newsDetail.setBackgroundColor(0); // 支持背景透明
		newsDetail.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		newsDetail.getSettings().setJavaScriptEnabled(true);
		// Exposes JsValueCallback to page scripts as "javatojs", which is why JavaScript is
		// enabled just above.
		newsDetail.addJavascriptInterface(new JsValueCallback(), "javatojs");
		btnback = (ImageButton) findViewById(R.id.btnback);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isMainActive) {
					toMyfund();
					isViceMainActivity = false;
				}
				Splash.isNeedMoveToPushNews = false;

				finish();
			}
		});
		// The listener is attached, but the button is hidden, so backImg and the back key are the
		// visible exits.
		btnback.setVisibility(Button.GONE);

		newsview = (ScrollView) findViewById(R.id.newsview);
		newstitle = (TextView) findViewById(R.id.newstitle);
		newstime = (TextView) findViewById(R.id.newstime);
		newstext = (TextView) findViewById(R.id.newstext);
		newsmedia = (TextView) findViewById(R.id.newsmedia);
		share = (ImageView) findViewById(R.id.share);
		share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onShareAction();
			}
		});
		// The share icon is hidden, yet it still anchors the context menu used by showContextMenu.
		share.setVisibility(ImageView.GONE);
		newstext.setTextSize(Utility.fontSize);
		ToastBasic.initToast(this);
		doAdaptiveTitle();
	}

	/**
	 * Same id selection as in setViewsProperty, then it loads the detail; with no stored ids it
	 * returns without loading anything.
	 */
	private void initData() {
		if (pushNewsID == null || "".equals(pushNewsID) || "null".equals(pushNewsID)) {
			initNewsPushIDS(pushNewsIDS);

			int idSize = pushNewsIDS.size();
			pushNewsID = "";
			if (idSize == 0)
				return;

			String tempStr;
			for (int i = idSize - 1; i >= 0; i--) {
				tempStr = pushNewsID;
				if (tempStr.trim().length() != 0)
					break;

				pushNewsID = pushNewsIDS.get(i);
			}
		}
		getNewsDetail(pushNewsID.trim());
	}

	/**
	 * Clears the given vector and refills it with the non-empty stored ids in reverse order. A
	 * null argument only creates a local vector, so callers pass the shared pushNewsIDS.
	 */
	public void initNewsPushIDS(Vector<String> newsPushIDS) {
		if (newsPushIDS == null)
			newsPushIDS = new Vector<String>();
		String str = SharedPreferencesManager.readNewsPushIDS(this);
		String[] browseStrs = str.split(",");
		if (browseStrs == null || browseStrs.length == 0) {
			return;
		}
		newsPushIDS.removeAllElements();
		// For example, "x,,y" splits into ["x","","y"] and becomes [y,x]: the empty entry is
		// skipped.
		for (int i = browseStrs.length - 1; i >= 0; i--) {
			if (browseStrs[i] != null && !"".equals(browseStrs[i])) {
				newsPushIDS.addElement(browseStrs[i]);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Night mode is applied on every resume, and the comment button label switches to the
		// login prompt when no token is stored.
		changeNightMode();
		SharedPreferencesManager sm = new SharedPreferencesManager();
		sm.readSharedPreferences(this, "user_infohunt");
		if (CommonUtils.isNull(sm.getUserToken())) {
			toComment.setText("登录发表评论");
		} else {
			toComment.setText("发表评论");
		}
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Opens the loading dialog and stores the id through writeSharedPreferences3. It then queues
	 * the combined image-and-text detail request.
	 */
	private void getNewsDetail(String id) {
		showDialog(0);
		SharedPreferencesManager.writeSharedPreferences3(this,id);
		newsDetailImagAndTextPackage = new NewsDetailImagAndTextPackage(R.string.COMMAND_NEWSDETAIL_IMGANDTEXT, id);
		addRequestToRequestCache(newsDetailImagAndTextPackage);
		
		SharedPreferencesManager sm = new SharedPreferencesManager();
		sm.readSharedPreferences(this, "user_infohunt");
		// Re-logs in only when no user is held in memory but a token is stored. With a password
		// and a snap cookie it checks the cookie session; with a password alone it does a full
		// login; without a password it falls back to the cookie check.
		if (Utility.userinfo == null && !CommonUtils.isNull(sm.getUserToken())) {
			if (!CommonUtils.isNull(sm.getPassword())) {

				if (!CommonUtils.isNull(sm.getSnapCookie())) {

					LoginPackage lp = new LoginPackage(R.string.COMMAND_CHECK_LOGIN, "SnapCookie="
							+ sm.getSnapCookie() + ";LoginStateCookie=" + sm.getStateCookie());
					addRequestToRequestCache(lp);
				} else {

					LoginPackage su = new LoginPackage(R.string.COMMAND_LOGIN, sm.getUserName(), sm.getPassword());
					addRequestToRequestCache(su);
				}
			} else {

				LoginPackage lp = new LoginPackage(R.string.COMMAND_CHECK_LOGIN, "SnapCookie="
						+ sm.getSnapCookie() + ";LoginStateCookie=" + sm.getStateCookie());
				addRequestToRequestCache(lp);

			}
		}

	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new NewsPushDetailImpl();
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
	/**
	 * Uses the _p collect drawable when flag is true and the plain one otherwise; it is called
	 * from outside this class.
	 */
	public void setSave(boolean flag){
		collectImg.setImageResource(flag?R.drawable.menu_collect_p:R.drawable.menu_collect);
	}

	/**
	 * Screens 320 px wide or narrower get 20/15 title and time sizes, and 720 px or wider get
	 * 18/13. Widths in between keep the layout's sizes.
	 */
	private void doAdaptiveTitle() {

		if (Utility.screenWidth <= 320) {
			newstitle.setTextSize(20);
			newstime.setTextSize(15);

		} else if (Utility.screenWidth >= 720) {
			newstitle.setTextSize(18);
			newstime.setTextSize(13);
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	
		// Handles only the first back key-up, so held-key repeats fall through to the superclass.
		// It returns true to consume the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (!isMainActive) {
				toMyfund();
				isViceMainActivity = false;
			}
			Splash.isNeedMoveToPushNews = false;

			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Before leaving, it decides whether and how to open MyFundActivity. The mainFlag read from
	 * preferences sets MyFundActivity.isMoveToMyFund, true only when it equals 1.
	 */
	public void toMyfund() {

		Utility.mainFlag = SharedPreferencesManager.readMainActivitySet(this);
		SharedPreferencesManager sm = new SharedPreferencesManager();
		sm.readSharedPreferences(this, "user_infohunt");
		if (Utility.mainFlag == 1) {
			MyFundActivity.isMoveToMyFund = true;
		} else {
			MyFundActivity.isMoveToMyFund = false;
		}

		// A missing user or state -1 counts as logged out; in that case the fund screen opens only
		// when auto-login is on, and otherwise nothing happens here.
		if (Utility.userinfo == null || Utility.userinfo.getState() == -1) {
			if (sm.isAutoLogin()) {
				// Without a token or user id, it opens the fund screen with a fund-data request
				// built from the open fund codes.
				if (CommonUtils.isNull(sm.getUserToken())
						|| CommonUtils.isNull(String.valueOf(sm.getUserID()))) {

					String codeStr = Utility.getFundStr(Utility.getInstance().openFundVector);

					FundDataPackage p = null;
					// With no fund codes the package stays null and MyFundActivity is opened
					// without a request.
					if (!CommonUtils.isNull(codeStr)) {
						p = new FundDataPackage(R.string.COMMAND_MY_FUND, codeStr);
					}
					moveNextActivity(MyFundActivity.class, p, Utility.DEFAULT_MOVETYEP);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
				} else {

					if (!CommonUtils.isNull(sm.getPassword())) {

						if (!CommonUtils.isNull(sm.getSnapCookie())) {

							LoginPackage lp = new LoginPackage(R.string.COMMAND_CHECK_LOGIN,
									"SnapCookie=" + sm.getSnapCookie() + ";LoginStateCookie="
											+ sm.getStateCookie());
							moveNextActivity(MyFundActivity.class, lp, Utility.DEFAULT_MOVETYEP);
							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							finish();
						} else {

							LoginPackage su = new LoginPackage(R.string.COMMAND_LOGIN,
									sm.getUserName(), sm.getPassword());
							moveNextActivity(MyFundActivity.class, su, Utility.DEFAULT_MOVETYEP);
							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							finish();

						}
					} else {

						LoginPackage lp = new LoginPackage(R.string.COMMAND_CHECK_LOGIN, "SnapCookie="
								+ sm.getSnapCookie() + ";LoginStateCookie=" + sm.getStateCookie());

						moveNextActivity(MyFundActivity.class, lp, Utility.DEFAULT_MOVETYEP);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						finish();

					}
				}

			}

		} else if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
			// A logged-in user, state 1, opens the fund screen with a goods-list request for that
			// user id.
			Class<MyFundActivity> c = MyFundActivity.class;
			MyGoodsListPackage mp = new MyGoodsListPackage(R.string.COMMAND_GET_MYGOODS, Utility.userinfo.getUserid());

			moveNextActivity(c, mp, Utility.DEFAULT_MOVETYEP);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
		} else {
			// Any other state just finishes.
			finish();
		}

	}

	/**
	 * Needs a network connection; otherwise it shows a toast. Only the share view's id opens a
	 * menu.
	 */
	public void showContextMenu(int viewId) {

		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(R.string.no_active_network);
		} else {
			if (R.id.share == viewId) {
				share.showContextMenu();
			}
		}

	}

	/**
	 * Positions follow the ItemsText order: 0 to 2 all open the share activity, 3 and 4 send to
	 * the chat share with isFriends 0 and 1, 5 is SMS and 6 is email.
	 */
	private OnItemClickListener shareClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
			// The popup is dismissed after every pick, including positions with no action.
			if (popGridView != null) {
				popGridView.dismiss();
			}
		}
	};

	

	/**
	 * ItemsText, ItemsImage and ItemsImage_night are parallel arrays: all three must keep the same
	 * length and order, or getGridData indexes past an end or mismatches icons.
	 */
	private static String[] ItemsText = { "和讯微博", "新浪微博", "腾讯微博", "微信好友", "朋友圈", "短信", "邮件" };

	private static Integer[] ItemsImage = { R.drawable.hexunweibo, R.drawable.sinaweibo, R.drawable.tencentweibo,
			R.drawable.weixin, R.drawable.pengyouquan, R.drawable.xinxi, R.drawable.youjian };
	private static Integer[] ItemsImage_night ={R.drawable.hexunweibo_night, R.drawable.sinaweibo_night, R.drawable.tencentweibo_night,
		R.drawable.weixin_night, R.drawable.pengyouquan_night, R.drawable.xinxi_night, R.drawable.youjian_night};

	/**
	 * Builds one two-entry map per share target, keyed "item_image" and "item_text". When
	 * Utility.DAYNIGHT_MODE is -1 it picks the night icons.
	 */
	private static List<HashMap<String, Object>> getGridData() {
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map;
		for (int ii = 0; ii < ItemsText.length; ii++) {
			map = new HashMap<String, Object>(2);
			map.put("item_image", Utility.DAYNIGHT_MODE == -1 ? ItemsImage_night[ii] : ItemsImage[ii]);
			map.put("item_text", ItemsText[ii]);
			data.add(map);
		}
		return data;
	}

	/**
	 * The popup is built once and reused, so its items reflect the day/night mode at first use;
	 * its night styling is refreshed on every show.
	 */
	private void onShareAction() {
		if (popGridView == null) {
			popGridView = new PopGridView(this, getGridData());
			popGridView.setOnItemClickListener(shareClickListener);
		}
		popGridView.onNightModeChange(Utility.DAYNIGHT_MODE==-1);
		popGridView.showAtLocation(newsdetaillayout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Needs a context with a non-empty title; the SMS body is the title, a newline, then the share
	 * URL from CommonUtils.getNewShareUrl.
	 */
	public void moveToSmsShare() {
		if (newsDataContext == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
		} else if (newsDataContext.getTitle() != null && (newsDataContext.getTitle().length()>0)) {
		
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
			intent.setType("vnd.android-dir/mms-sms");
			intent.putExtra("sms_body", this.newsDataContext.getTitle()+"\n"+CommonUtils.getNewShareUrl(this.newsDataContext.getUrl()));
			startActivity(intent);
		} else {
			ToastBasic.showToast(R.string.no_data_for_share);
		}
	}

	public void moveToEmailShare() {
		if (newsDataContext == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
		} else if (newsDataContext.getTitle() != null && (newsDataContext.getTitle().length()>0)) {
			Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, newsDataContext.getTitle());
			// Html.fromHtml turns the HTML content into styled text; string concatenation then
			// keeps only its plain characters after the share URL.
			intent.putExtra(Intent.EXTRA_TEXT, CommonUtils.getNewShareUrl(newsDataContext.getUrl())+"\n"+Html.fromHtml(newsDataContext.getContent()));
			startActivity(Intent.createChooser(intent, "选择邮件客户端"));
		} else {
			ToastBasic.showToast(R.string.no_data_for_share);
		}
	}

	/**
	 * Adds the three share items only when the menu is for the share view; their ids Menu.FIRST to
	 * FIRST+2 are matched in onContextItemSelected.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		if (v == findViewById(R.id.share)) {
			menu.setHeaderTitle("分享");
			menu.add(0, Menu.FIRST, 0, "分享到微博或社区");
			menu.add(0, Menu.FIRST + 1, 0, "分享到微信");
			menu.add(0, Menu.FIRST + 2, 0, "分享到微信朋友圈");
		}
	}

	/**
	 * Returns true for every item, including unknown ids, so selection never passes to the
	 * superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			moveToWeiboShare();
			break;
		case Menu.FIRST + 1:
			moveToWeiXinShare(0);
			break;
		case Menu.FIRST + 2:
			moveToWeiXinShare(1);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * The installed app's supported API level is checked against the timeline level for both
	 * isFriends 0 and 1, so an older app blocks either target.
	 */
	public void moveToWeiXinShare(int isFriends) {
		if (newsDataContext == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
		} else if (WeiXinUtils.api.getWXAppSupportAPI() < WeiXinUtils.TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(this, "微信版本低于4.2,不支持分享到朋友圈", Toast.LENGTH_LONG).show();
		} else {
			WeiXinUtils.sendToWeiXin(this, this.newsDataContext.getTitle(), this.newsDataContext.getContent(), null,
					CommonUtils.getNewShareUrl(this.newsDataContext.getUrl()), this.newsDataContext.getId(), isFriends);
		}
	}

	/**
	 * Passes title, first picture URL, news id, share URL and content to WeiboShareActivity
	 * through extras.
	 */
	public void moveToWeiboShare() {
		if (newsDataContext == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, WeiboShareActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", newsDataContext.getTitle());
			bundle.putString("pic",CommonUtils.getFristPicUrl(newsDataContext.getPicUrl()));
			bundle.putString("newsId", newsDataContext.getId());
			String content = newsDataContext.getContent();
			bundle.putString("url", CommonUtils.getNewShareUrl(this.newsDataContext.getUrl()));
			// Content that CommonUtils.isNull treats as empty is sent as "".
			if (CommonUtils.isNull(content)) {
				content = "";
			}
			bundle.putString("content", content);
			intent.putExtras(bundle);
			startActivity(intent);

		}
	}

	@Override
	public void clearData() {
		
		
	}

	/**
	 * Night colours for the share icon, comment button, page background and bottom menu.
	 */
	@Override
	public void nightModeScene() {
		share.setBackgroundResource(R.drawable.share_yj);
		toComment.setBackgroundResource(R.drawable.shape__rectangle_comment_night);
		toComment.setTextColor(Color.parseColor("#2f3d55"));
		newsdetaillayout.setBackgroundColor(0xFF1F1F1F);
		bottomMenu.setBackgroundColor(Color.parseColor("#cecdcd"));
	}

	/**
	 * Day mode also colours divideLine, which the night scene leaves unchanged.
	 */
	@Override
	public void dayModeScene() {
		share.setBackgroundResource(R.drawable.share);
		newsdetaillayout.setBackgroundColor(0xFFEAEAEA);
		toComment.setBackgroundResource(R.drawable.shape__rectangle_comment);
		toComment.setTextColor(Color.parseColor("#4F658E"));
		bottomMenu.setBackgroundColor(Color.parseColor("#EDEDED"));
		divideLine.setBackgroundColor(Color.parseColor("#B2B2B2"));
	}
	
	/**
	 * isZoom is set while a second finger is down and cleared after one font step; oldDist is the
	 * finger spacing at that moment.
	 */
	private boolean isZoom=false;
	private float oldDist;

	/**
	 * Euclidean distance between the first two pointers, e.g. (0,0) and (3,4) give 5; the event
	 * must hold at least two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	
	/**
	 * The gesture detector sees every event first; when it reports handled, the event is not
	 * passed on to the views.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mGestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * A pinch changes the font by one step: a wider spread calls setNewsFont(1), a narrower one
	 * setNewsFont(-1). For example, oldDist 200 and newDist 230 give +1.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 多点触控
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			isZoom = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isZoom) {
				float newDist = spacing(event);
				// isZoom is cleared after either step, so each pinch changes the size once; an
				// equal distance keeps waiting and still consumes the move.
				if (newDist > oldDist) {
					Util.setNewsFont(1, newsDetail, this);
					isZoom = false;
				}
				if (newDist < oldDist) {
					Util.setNewsFont(-1, newsDetail, this);
					isZoom = false;
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			isZoom = false;
			break;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Sends WebView touches into onTouchEvent, so its return value decides whether the WebView
	 * sees the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return onTouchEvent(event);
	}

	/**
	 * Mostly vertical flings return false so scrolling continues. Horizontal ones return true,
	 * which makes dispatchTouchEvent consume them: velocityX 2500 with velocityY 300 logs the
	 * right direction and returns true.
	 */
	private class GestureScrollListener extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (Math.abs(velocityY) >= Math.abs(velocityX)) {
				LogUtils.e("onFling", "上下滑");
				return false;
			} else {
				if (velocityX > 2000) {
					LogUtils.e("onFling", "右");
				} else if (velocityX <= -2000) {
					LogUtils.e("onFling", "左");
				}
				return true;
			}
		}
	}

	/**
	 * Its onTjNewsAction is called from page script through the "javatojs" bridge. It opens
	 * NewsDetailActivity for a non-empty news id.
	 */
	final class JsValueCallback {
		public void onTjNewsAction(String newsId) {
			if (!CommonUtils.isNull(newsId)) {
				Intent intent = new Intent();
				intent.setClass(NewsPushDetailActivtiy.this, NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", newsId);
				// The pid is a fixed value, and the list holds only the tapped id, so position 0
				// is the one shown.
				bundle.putString("pid", "101767368");
				bundle.putInt("pos", 0);
				bundle.putInt("fromActivity", 2);
				ArrayList<String> list = new ArrayList<String>();
				list.add(newsId);
				bundle.putSerializable("list",list);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

}
