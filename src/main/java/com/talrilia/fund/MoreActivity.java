/*
 * Runs the app's "more" tab: night mode, news and suspension-notice push switches, push sound,
 * font size, login and logout, social account binding, and links to other screens.
 * setViewsProperty finds the views and wires the listeners, then calls login() and setMoreMenu().
 * onResume re-enables the bottom bar, rebuilds the font rows and refreshes the login and binding
 * state. onResume uses views that setViewsProperty assigns, so setViewsProperty must run first.
 * Sub-panels are shown by switching view visibility inside one layout, and onClick and onKeyDown
 * read those visibilities and indexTage to decide what Back restores. Push changes go to the
 * server on worker threads, and a failure posts a message to handler, which sets the switch and
 * its stored flag back.
 */
package com.talrilia.fund;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.ResourceManagerUtils;
import com.talrilia.fund.com.data.request.FeedBackIsRead;
import com.talrilia.fund.com.data.request.HwPushPackage;
import com.talrilia.fund.com.data.request.MyNewsCollectionPackge;
import com.talrilia.fund.com.data.request.ZbfhPushPackage;
import com.talrilia.fund.event.impl.basic.MoreEventImpl;
import com.talrilia.fund.network.Network;
import com.talrilia.fund.pushHuaWei.MyPushReceiver;
import com.talrilia.fund.pushHuaWei.NotificationUtilFund;
import com.talrilia.fund.pushHuaWei.SharedPrefHelper;
import com.talrilia.fund.qqzone.QQZoneUtils;
import com.talrilia.fund.tencent.UserAPI;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.PushStatistics;
import com.talrilia.fund.util.StatInfo;
import com.talrilia.fund.util.ToastBasic;
import com.talrilia.fund.util.Util;
import com.talrilia.fund.util.Utility;
import com.talrilia.ui.component.SlipButton;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings screen reached from the "more" icon in the bottom bar. It implements
 * OnClickListener so that most views share one onClick dispatch keyed by view id.
 */
public class MoreActivity extends SystemBasicActivity implements OnClickListener {
	/**
	 * Static, so it holds the sub-menu of whichever instance ran setMoreMenu last. It is shown or
	 * hidden by btmore clicks and by setMoreMenuVisibility.
	 */
	public static LinearLayout moreMenu;
	public FrameLayout viewmode;
	private ImageView btmy, btvalue, btnews, btcom,btmore,backBtn, btmoreset,
			btmorenews;
	private LinearLayout btmnav;
	private RelativeLayout mainActSetlayout,myColletion,newFundLayout,customLayout,buyLayout,setlayout,liShiTuiSong_layout,setlayoutPage,problemLayout,pingFenLayout,helpLayout,moreLayout,verSionLayout,fontLayout,moreApp;
	private Button gofour,normalArrow,smallArrow,bigArrow,superArrow;
	public Button sina_bind_btn;
	private Button sinaBindBtn,qqBindBtn,qqZoneBindBtn;
	private TextView loginInfo, username, titleView, fontInfo;
	private RelativeLayout accountSetLayout, fontSetlayout, smallFontLayout,normalFontLayout, bigFontLayout, superFontLayout;
	private TextView smallFont,normalFont,bigFont,superFont,feedBackNotice;
	private TextView detailTel,versionTest;
	private ScrollView versiondetail,threeLayout;
	private ImageView versionback,qqLogo,sinaLogo,qqZoneLogo;
	private TextView produce_version,sinaname,qqname,qqZonename;
	private boolean autoLogin = true;
	/**
	 * Is 1 while the account-binding panel (threeLayout) is shown and 0 otherwise. The Back button
	 * and the hardware Back key read it to decide whether to close that panel or do something
	 * else.
	 */
	private int indexTage = 0;
	public static boolean isCheckOutDialogShow = false;
	/**
	 * True means the sub-menu is closed, so the next btmore click opens it. onResume and every
	 * panel switch reset it to true along with hiding the menu.
	 */
	public static boolean isRepeatClick = false;
	private SlipButton sb_nightmode,sb,sb_alert,sb_zbfh;
	/**
	 * The what codes that requestPush and requestZbfhPush post to handler when the server rejects
	 * a switch change, so the switch can be set back on the main thread.
	 */
	private final int CHANGESB = 202,CHANGEZBFHSB = 203;
	private LinearLayout pushSetLayoutDetail;
	private RelativeLayout pushSetLayout,zbfhPushLayout;

	/**
	 * The four font rows in size order. An index 0..3 here matches getFontPoi, doFontSet and the
	 * fontViews/arrowViews slots, and the array length sizes both of those arrays.
	 */
	private int[] fontLayoutIds = { R.id.small_font_layout,
			R.id.normal_font_layout, R.id.big_font_layout,
			R.id.super_font_layout };
	/**
	 * Index of the highlighted font row, from 0 to 3. It is refreshed from Utility.fontSize on
	 * each resume and persisted only when fontSetToAccountSet runs.
	 */
	private int currentPoi = 1;

	/**
	 * Filled in onResume, so doFontSet can only index them after the first resume.
	 */
	private TextView[] fontViews = new TextView[fontLayoutIds.length];
	private Button[] arrowViews = new Button[fontLayoutIds.length];
	
	/**
	 * Builds the whole screen once: inflates R.layout.more, binds the bottom bar, settings rows,
	 * switches and bind buttons, and sets their listeners. It then shows the login line through
	 * login() and builds the hidden sub-menu through setMoreMenu().
	 */
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.more);
		ToastBasic.initToast(this);
		btmy = (ImageView) findViewById(R.id.btmy);
		btmy.setOnClickListener(this);
		btvalue = (ImageView) findViewById(R.id.btvalue);
		btvalue.setOnClickListener(this);
		btnews = (ImageView) findViewById(R.id.btnews);
		btnews.setOnClickListener(this);
		btcom = (ImageView) findViewById(R.id.btcom);
		btcom.setOnClickListener(this);
		btmore = (ImageView) findViewById(R.id.btmore);
		btmore.setOnClickListener(this);
		btmnav = (LinearLayout) findViewById(R.id.btmnav);
		btmnav.setVisibility(View.VISIBLE);
		moreLayout = (RelativeLayout) findViewById(R.id.moreLayout);
		viewmode = (FrameLayout) findViewById(R.id.viewmode);
		btmy.setBackgroundResource(R.drawable.iconmy);
		btvalue.setBackgroundResource(R.drawable.iconvalue);
		btnews.setBackgroundResource(R.drawable.iconnews);
		btcom.setBackgroundResource(R.drawable.iconcom);
		btmore.setBackgroundResource(R.drawable.iconmore_s);
		versionTest = (TextView) findViewById(R.id.versionTest);
		mainActSetlayout =  (RelativeLayout) findViewById(R.id.mainActSetlayout);
		mainActSetlayout.setOnClickListener(this);
		myColletion = (RelativeLayout)findViewById(R.id.woDeShouCang_layout);
		myColletion.setOnClickListener(this);
		if (LogUtils.isShowTestVersion) {
			this.findViewById(R.id.debug_version_layout).setVisibility(View.GONE);
		} else {
			this.findViewById(R.id.debug_version_layout).setVisibility(View.GONE);
		}
		// The bottom-bar icons start disabled and are re-enabled in onResume, so they can't be
		// tapped before the screen has resumed.
		btmy.setEnabled(false);
		btvalue.setEnabled(false);
		btnews.setEnabled(false);
		btcom.setEnabled(false);
		btmore.setEnabled(false);
		setlayout = (RelativeLayout) findViewById(R.id.setlayout);
		setlayoutPage = (RelativeLayout) findViewById(R.id.setlayoutPage);
		setlayoutPage.setOnClickListener(this);
		moreApp = (RelativeLayout) findViewById(R.id.moreApp_layout);
		moreApp.setOnClickListener(this);
		setlayout.setOnClickListener(this);
		loginInfo = (TextView) findViewById(R.id.login_info);
		gofour = ((Button) findViewById(R.id.gofour));
		gofour.setOnClickListener(this);
		username = ((TextView) findViewById(R.id.username));
		fontSetlayout = (RelativeLayout) findViewById(R.id.font_set_layout);
		titleView = ((TextView) findViewById(R.id.title));
		detailTel = (TextView) findViewById(R.id.detailTel);
		detailTel.setOnClickListener(this);

		threeLayout = (ScrollView) findViewById(R.id.accounts_bind_layout);

		newFundLayout = (RelativeLayout) findViewById(R.id.newFund_layout);
		newFundLayout.setOnClickListener(this);
		customLayout = (RelativeLayout) findViewById(R.id.custom_layout);
		customLayout.setOnClickListener(this);
		buyLayout = (RelativeLayout) findViewById(R.id.buy_layout);
		buyLayout.setOnClickListener(this);
		
		liShiTuiSong_layout =  (RelativeLayout) findViewById(R.id.liShiTuiSong_layout);
		liShiTuiSong_layout.setOnClickListener(this);
		sb_nightmode = (SlipButton) findViewById(R.id.splitbutton_nightmode);
		feedBackNotice = (TextView)findViewById(R.id.event_new_counter);
		// DAYNIGHT_MODE -1 means night and 1 means day. Any other value leaves the switch in its
		// layout default.
		if(Utility.DAYNIGHT_MODE == -1) {
			sb_nightmode.setCheck(true);
		} else if(Utility.DAYNIGHT_MODE == 1) {
			sb_nightmode.setCheck(false);
		}
		sb_nightmode
				.SetOnChangedListener(new SlipButton.OnChangedListener() {// 夜间模式
					// Maps the switch to -1 (night) or 1 (day), saves it, and re-applies the mode
					// at once through changeNightMode. The analytics call is wrapped so that a
					// failure there can't undo or block the toggle.
					public void OnChanged(boolean CheckState) {
						if(CheckState) {
							Utility.DAYNIGHT_MODE = -1;
						} else {
							Utility.DAYNIGHT_MODE = 1;
						}
						SharedPreferencesManager.writeDayNightMode(MoreActivity.this, Utility.DAYNIGHT_MODE);
						changeNightMode();
						moreLayout.invalidate();
						try {
							MobclickAgent.onEvent(MoreActivity.this,
									getString(R.string.OnClickI), "夜间模式");
						} catch (Exception e) {
						}
					}
				});
		// The push settings panel. pushSetLayout opens it, and setToMoreLayout or
		// fontSetToAccountSet close it.
		pushSetLayout = (RelativeLayout) findViewById(R.id.pushsetlayout);
		pushSetLayout.setOnClickListener(this);
		pushSetLayoutDetail = (LinearLayout) findViewById(R.id.push_set_layout);
		zbfhPushLayout = (RelativeLayout) findViewById(R.id.zbfh_push_layout);
		// The suspension-notice switch row appears only when the Utility.isZbfhPush feature flag
		// is on. onResume hides it again while no user is logged in.
		if(Utility.isZbfhPush){
			zbfhPushLayout.setVisibility(View.VISIBLE);
		}
		sb = (SlipButton) findViewById(R.id.splitbutton);
		// The saved flag is loaded into the static before setCheck, so the switch and
		// Utility.isOpenPush agree from the start.
		Utility.isOpenPush = SharedPreferencesManager.readNewsPushFlag(this);
		sb.setCheck(Utility.isOpenPush);
		sb.SetOnChangedListener(new SlipButton.OnChangedListener() {// 推送
					// With no network, the switch is put back to the current flag and nothing is
					// saved or sent. Otherwise the JPush registration id is fetched and cached as
					// "deviceToken" when non-empty, then the flag is saved and the server is told.
					public void OnChanged(boolean CheckState) {
						boolean flag = Utility.CheckNetwork(	getApplicationContext());
						if (flag == false) {
							ToastBasic.showToast(R.string.no_active_network);
							sb.setCheck(Utility.isOpenPush);
						} else {
							JPushInterface.init(MoreActivity.this);
							Utility.tmid = JPushInterface.getRegistrationID(MoreActivity.this);
							if(!CommonUtils.isNull(Utility.tmid)){
								SharedPrefHelper.putString("deviceToken", Utility.tmid);
							}
							// The new state is put on Utility.isOpenPush before writeNewsPushFlag,
							// because that writer is passed only the activity and not the value.
							Utility.isOpenPush = CheckState;
							Utility.initDeviceInfo(MoreActivity.this);
							SharedPreferencesManager.writeNewsPushFlag(MoreActivity.this);
							// A null registration id saves the flag but sends nothing. The
							// pushalert argument is "enabled" or "disabled", and requestPush uses
							// it to decide how to roll the switch back if the server fails. When
							// enabling, the request goes out before resumePush. When disabling,
							// stopPush runs first.
							if (Utility.tmid != null && Utility.isOpenPush) {
								requestPush(Utility.tmid, "enabled",
										"enabled", "enabled");
								JPushInterface.resumePush(MoreActivity.this);
							} else if (Utility.tmid != null && !Utility.isOpenPush) {
								JPushInterface.stopPush(MoreActivity.this);
								requestPush(Utility.tmid, "enabled",
										"disabled", "enabled");
							}
						}
					}
				});
		
		sb_zbfh = (SlipButton) findViewById(R.id.splitbutton_zbfh);
		Utility.isOpenZbfhPush = SharedPreferencesManager.readZbfhPushFlag(this);
		sb_zbfh.setCheck(Utility.isOpenZbfhPush);
		sb_zbfh.SetOnChangedListener(new SlipButton.OnChangedListener() {// 证监会暂停推送

					// Needs both a network and a logged-in user (userinfo state 1). In any other
					// case the switch is set back to Utility.isOpenZbfhPush. When allowed, the
					// server gets status 1 for on or 0 for off, sent with the user's id and name.
					public void OnChanged(boolean CheckState) {
						final boolean flag = Utility.CheckNetwork(getApplicationContext());
						if (flag == false) {
							ToastBasic.showToast(R.string.no_active_network);
							sb_zbfh.setCheck(Utility.isOpenZbfhPush);
						} else if(Utility.userinfo != null && Utility.userinfo.getState() == 1){//只有登录后再进行证监会暂停推送通告
							JPushInterface.init(MoreActivity.this);
							Utility.tmid = JPushInterface.getRegistrationID(MoreActivity.this);
							if(!CommonUtils.isNull(Utility.tmid)){
								SharedPrefHelper.putString("deviceToken", Utility.tmid);
							}
							Utility.isOpenZbfhPush = CheckState;
							Utility.initDeviceInfo(MoreActivity.this);
							SharedPreferencesManager.writeZbfhPushFlag(MoreActivity.this);
							if (Utility.tmid != null && Utility.isOpenZbfhPush) {
								requestZbfhPush(Utility.userinfo.getUserid(),Utility.userinfo.getUsername(),
										Utility.tmid, 1);
							} else if (Utility.tmid != null && !Utility.isOpenZbfhPush) {
								requestZbfhPush(Utility.userinfo.getUserid(),Utility.userinfo.getUsername(),
										Utility.tmid, 0);
							}
						}else {
							sb_zbfh.setCheck(Utility.isOpenZbfhPush);
						}
						
					}
				});
		
		sb_alert = (SlipButton) findViewById(R.id.splitbutton_alert);
		// The push sound switch only updates the static flag and saves it. It needs no network and
		// sends nothing to the server.
		NotificationUtilFund.isOpenPushAlert = SharedPreferencesManager.readPushAlertFlag(this);
		sb_alert.setCheck(NotificationUtilFund.isOpenPushAlert);
		sb_alert.SetOnChangedListener(new SlipButton.OnChangedListener() {// 推送提示音

					public void OnChanged(boolean CheckState) {
						NotificationUtilFund.isOpenPushAlert = CheckState;
						SharedPreferencesManager.writePushAlertFlag(MoreActivity.this);
					}
				});
		

		pingFenLayout = (RelativeLayout) findViewById(R.id.pingfen_layout);
		pingFenLayout.setOnClickListener(this);
		helpLayout = (RelativeLayout) findViewById(R.id.help_layout);
		helpLayout.setOnClickListener(this);
		accountSetLayout = (RelativeLayout) findViewById(R.id.account_set_layout);
		fontSetlayout = (RelativeLayout) findViewById(R.id.font_set_layout);
		verSionLayout = (RelativeLayout) findViewById(R.id.version_layout);
		verSionLayout.setOnClickListener(this);
		versiondetail = (ScrollView) findViewById(R.id.versiondetail_layout);
		produce_version = (TextView) findViewById(R.id.produce_version);
		versionback = (ImageView) findViewById(R.id.versionback);
		versionback.setOnClickListener(this);
		problemLayout = (RelativeLayout) findViewById(R.id.problem_layout);
		problemLayout.setOnClickListener(this);
		fontLayout = (RelativeLayout) findViewById(R.id.setlayout2);
		fontLayout.setOnClickListener(this);
		fontInfo = (TextView) findViewById(R.id.font_info);
		backBtn = (ImageView) findViewById(R.id.btnback);
		backBtn.setOnClickListener(this);
		ToastBasic.initToast(this);
		sinaBindBtn = (Button) findViewById(R.id.sina_bind_btn);
		// The three bind buttons share a 300 ms tap filter on lastTime. For example, taps at 1000
		// and 1200 ms give a difference of 200, so the second tap is ignored. A difference below
		// -300 is also accepted, which covers a clock set backwards. lastTime is updated even when
		// a tap is ignored, so a burst of quick taps keeps pushing the window forward.
		sinaBindBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				long linshi = System.currentTimeMillis();
				if (linshi - lastTime > 300 || linshi - lastTime < -300) {
					// The Boolean tag under R.string.weibobind is set by changeBlindState: true
					// while an account is bound. True asks to confirm unbinding through a dialog
					// tagged "unbindsina", and false starts binding.
					boolean bindState = ((Boolean) v.getTag(R.string.weibobind)).booleanValue();
					if (bindState) {
						Utility.dialog.initDialog(MoreActivity.this, "提示",getResources().getString(R.string.unbindsina), "注销绑定", "取消", "unbindsina");
					} else {
						bindWeibo(SINAWEIBO);
					}
				}
				lastTime = linshi;
			}
		});
		qqBindBtn = (Button) findViewById(R.id.qq_bind_btn);
		qqBindBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				long linshi = System.currentTimeMillis();
				if (linshi - lastTime > 300 || linshi - lastTime < -300) {
					boolean bindState = ((Boolean) v.getTag(R.string.weibobind)).booleanValue();
					if (bindState) {
						Utility.dialog.initDialog(MoreActivity.this, "提示",getResources().getString(R.string.unbindqq), "注销绑定", "取消", "unbindqq");
					} else {
						bindWeibo(QQWEIBO);
					}
				}
				lastTime = linshi;
			}
		});
		
		qqZoneBindBtn = (Button) findViewById(R.id.qqzone_bind_btn);
		qqZoneBindBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				long linshi = System.currentTimeMillis();
				if (linshi - lastTime > 300 || linshi - lastTime < -300) {
					boolean bindState = ((Boolean) v.getTag(R.string.weibobind)).booleanValue();
					if (bindState) {
						Utility.dialog.initDialog(MoreActivity.this, "提示",getResources().getString(R.string.unbindqqzone), "注销绑定", "取消", "unbindqqzone");
					} else {
						bindWeibo(QQZONE);
					}
				}
				lastTime = linshi;
			}
		});
		sinaLogo = (ImageView) findViewById(R.id.sinalogo);
		qqLogo = (ImageView) findViewById(R.id.qqlogo);
		qqZoneLogo = (ImageView) findViewById(R.id.qqzonelogo);
		sinaname = (TextView) findViewById(R.id.sinaname);
		qqname = (TextView) findViewById(R.id.qqname);
		qqZonename = (TextView) findViewById(R.id.qqzonename);
		// setMoreMenu must run here, because onResume enables btmorenews and btmoreset, which are
		// only assigned inside it.
		login();
		setMoreMenu();
		
	}

	/**
	 * Account type codes for bindWeibo and unBindWeibo. They are also the slot numbers passed to
	 * SharedPreferencesManager for token and name storage (0, 1 and 3).
	 */
	public static final int SINAWEIBO = 0;
	public static final int QQWEIBO = 1;
	public static final int HEXUNWEIBO = 2;
	public static final int QQZONE = 3;
	
	/**
	 * Starts the login flow for one account type after a network check, passing the type to
	 * WeiboShareLoginActivity as the "type" extra (0, 1 or 3). HEXUNWEIBO instead opens
	 * LoginActivity with Utility.loginType set to 3. An unknown type does nothing once the network
	 * check passes.
	 */
	public void bindWeibo(int type) {
		boolean isCheckNetwork = Utility.checkNetwork(this, Utility.phoneMgr);
		if(!isCheckNetwork){
			ToastBasic.showToast("抱歉，网络连接错误!"); 
			return ;
		}
		switch (type) {
		case SINAWEIBO:
			try {
				// WebView cookies are cleared before the Sina login page opens, so it starts with
				// no stored cookies. A failure here is swallowed and the login still starts.
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager
						.getInstance();
				cookieManager.removeAllCookie();
			} catch (Exception e) {
			}
			Intent in = new Intent();
			in.setClass(MoreActivity.this, WeiboShareLoginActivity.class);
			Bundle f1 = new Bundle();
			f1.putInt("type", 0);
			in.putExtras(f1);
			startActivity(in);
			overridePendingTransition(android.R.anim.fade_in,
			android.R.anim.fade_out);
			break;
		case QQWEIBO:
			Intent in1 = new Intent();
			in1.setClass(MoreActivity.this, WeiboShareLoginActivity.class);
			Bundle f2 = new Bundle();
			f2.putInt("type", 1);
			in1.putExtras(f2);
			startActivity(in1);
			overridePendingTransition(android.R.anim.fade_in,
			android.R.anim.fade_out);
			break;
		case HEXUNWEIBO:
			Intent in2 = new Intent();
			in2.setClass(MoreActivity.this, LoginActivity.class);
			Utility.loginType = 3;
			startActivity(in2);
			overridePendingTransition(android.R.anim.fade_in,
			android.R.anim.fade_out);
			break;
		case QQZONE:
			 Intent in3 = new Intent();
			 in3.setClass(MoreActivity.this, WeiboShareLoginActivity.class);
			 Bundle f3 = new Bundle();
			 f3.putInt("type", 3);
			 in3.putExtras(f3);
			 startActivity(in3);
			 overridePendingTransition(android.R.anim.fade_in,
			 android.R.anim.fade_out);

			break;
		}
	}
	
	/**
	 * Removes one bound account: clears its saved token fields and user name, empties the static
	 * name, sets the matching Util.isOpen* flag to true and redraws the rows through
	 * changeBlindState. An unknown type is ignored.
	 */
	public void unBindWeibo(int type){
		switch (type) {
			case SINAWEIBO :
				SharedPreferencesManager.writeWeiboShare(this, 0, "", 0, 0);
				SharedPreferencesManager.writeWeiboUserName(this, 0, "");
				WeiboShareLoginActivity.sina_name = "";
				Util.isOpenSinaWeiBo = true;
				changeBlindState();
				try {
					CookieSyncManager.createInstance(this);
					CookieManager cookieManager = CookieManager
							.getInstance();
					cookieManager.removeAllCookie();
				} catch (Exception e) {
				}
				break;
			case QQWEIBO :
				SharedPreferencesManager.writeWeiboShare(this, 1, "", 0, 0);
				SharedPreferencesManager.writeWeiboUserName(this, 1, "");
				WeiboShareLoginActivity.tencent_name = "";
				Util.isOpenQQWeiBo = true;
				changeBlindState();
				break;
			case QQZONE:
				// The QQ Zone session is logged out of the Tencent SDK first. A failure is only
				// logged, so the local data below is still cleared.
				try {
					 QQZoneUtils.mTencent.logout(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// This uses the String overload of writeWeiboShare, while the other two types use
				// the numeric one.
				SharedPreferencesManager.writeWeiboShare(this, 3, "", "", "");
				SharedPreferencesManager.writeWeiboUserName(this, 3, "");
				QQZoneUtils.qqzone_name = "";
				Util.isOpenQQZone = true;
				changeBlindState();
				try {
					CookieSyncManager.createInstance(this);
					CookieManager cookieManager = CookieManager
							.getInstance();
					cookieManager.removeAllCookie();
				} catch (Exception e) {
				}
			break;
			default:
				break;
		}
	}
	/**
	 * Maps Utility.fontSize in points to a row index: 16→0, 20→1, 24→2 and 28→3, with any other
	 * size giving 1. For example, a size of 24 returns 2, so the third row is highlighted.
	 */
	private int getFontPoi() {
		int i = 1;
		switch (Utility.fontSize) {
		case 16:
			i = 0;
			break;
		case 20:
			break;
		case 24:
			i = 2;
			break;
		case 28:
			i = 3;
			break;
		default:
			i = 1;
			break;
		}
		return i;
	}

	/**
	 * Reads AUTOLOGIN from the "user_infohunt" preferences, which defaults to false. When
	 * auto-login is off, the stored user info is reset through initUserInfo.
	 */
	public void isNotAutoLogin() {
		SharedPreferences settings = ResourceManagerUtils.getAppContext()
				.getSharedPreferences("user_infohunt", android.content.Context.MODE_PRIVATE); 
		boolean isChecked = settings.getBoolean("AUTOLOGIN", false); 
		if(!isChecked){
			SharedPreferencesManager sm = new SharedPreferencesManager();
			sm.initUserInfo(MoreActivity.this);
		}
	}
	
	@SuppressWarnings("unused")
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		changeNightMode();
		
		btmy.setEnabled(true);
		btvalue.setEnabled(true);
		btnews.setEnabled(true);
		btcom.setEnabled(true);
		btmore.setEnabled(true);
		btmorenews.setEnabled(true);
		btmoreset.setEnabled(true);
		isRepeatClick = true;
		// The sub-menu starts closed with the settings and more icons selected. isRepeatClick is
		// set to true just above to match the closed menu.
		setMoreMenuVisibility(false,true,true);
		currentPoi = getFontPoi();
		// The selected font row is drawn in black (#000000) with the go_normal arrow, and the
		// other rows in gray (#999999) with go_normal0.
		int orangeColor = Color.parseColor("#000000");
		int grayColor = Color.parseColor("#999999");
		// Each pass of the loop runs exactly one case. That case finds its row views, registers
		// the click, stores the text and arrow in the slot for index i, and colors the row by
		// comparing i with currentPoi.
		for (int i = 0, len = fontLayoutIds.length; i < len; i++) {
			
		switch (i) {
		case 0 :
			smallFontLayout = (RelativeLayout) findViewById(R.id.small_font_layout);
			smallFontLayout.setOnClickListener(this);
			smallFont = (TextView) findViewById(R.id.small_font);
			smallArrow = (Button) findViewById(R.id.small_arrow);
			fontViews[0] = smallFont;
			arrowViews[0] = smallArrow;
			if (i == currentPoi) {
				smallFont.setTextColor(orangeColor);
				smallArrow.setBackgroundResource(R.drawable.go_normal);
			} else {
				smallFont.setTextColor(grayColor);
				smallArrow.setBackgroundResource(R.drawable.go_normal0);
			}
			break;
		case 1 :
			normalFontLayout = (RelativeLayout) findViewById(R.id.normal_font_layout);
			normalFontLayout.setOnClickListener(this);
			normalFont = (TextView) findViewById(R.id.normal_font);
			normalArrow = (Button) findViewById(R.id.normal_arrow);
			fontViews[1] = normalFont;
			arrowViews[1] = normalArrow;
			if (i == currentPoi) {
				normalFont.setTextColor(orangeColor);
				normalArrow.setBackgroundResource(R.drawable.go_normal);
			} else {
				normalFont.setTextColor(grayColor);
				normalArrow.setBackgroundResource(R.drawable.go_normal0);
			}
			break;
		case 2 :
			bigFontLayout = (RelativeLayout) findViewById(R.id.big_font_layout);
			bigFontLayout.setOnClickListener(this);
			bigFont = (TextView) findViewById(R.id.big_font);
			bigArrow = (Button) findViewById(R.id.big_arrow);
			fontViews[2] = bigFont;
			arrowViews[2] = bigArrow;
			if (i == currentPoi) {
				bigFont.setTextColor(orangeColor);
				bigArrow.setBackgroundResource(R.drawable.go_normal);
			} else {
				bigFont.setTextColor(grayColor);
				bigArrow.setBackgroundResource(R.drawable.go_normal0);
			}
			break;
		case 3 :
			superFontLayout = (RelativeLayout) findViewById(R.id.super_font_layout);
			superFontLayout.setOnClickListener(this);
			superFont = (TextView) findViewById(R.id.super_font);
			superArrow = (Button) findViewById(R.id.super_arrow);
			fontViews[3] = superFont;
			arrowViews[3] = superArrow;
			if (i == currentPoi) {
				superFont.setTextColor(orangeColor);
				superArrow.setBackgroundResource(R.drawable.go_normal);
			} else {
				superFont.setTextColor(grayColor);
				superArrow.setBackgroundResource(R.drawable.go_normal0);
			}
			break;
		}
		}
		fontInfo.setText(Utility.getFontSizeChinese(this));
		// When logged in, the name is shown from the stored preferences. A feedback read-status
		// request is queued only when there is a non-zero user id and a non-empty name.
		// setFeedBackResult shows the counter from Utility.idFeedBackRead.
		if (LoginActivity.isLogin) {
			SharedPreferencesManager sm = new SharedPreferencesManager();
			sm.readSharedPreferences(this, "user_infohunt");
			username.setText("用户名：");
			loginInfo.setText(sm.getUserName());
			gofour.setBackgroundResource(R.drawable.set_btn_select);
			gofour.setOnClickListener(this);
			gofour.setText("注销");
			if(sm.getUserID() != 0 && !CommonUtils.isNull(sm.getUserName())){
				FeedBackIsRead backIsRead = new FeedBackIsRead(R.string.COMMAND_FEEDBACK_GETISREAD
						,String.valueOf(sm.getUserID()),sm.getUserName());
				addRequestToRequestCache(backIsRead);
			}
		}
		
		//设置微博绑定状态
		changeBlindState();
		
		//判断是否有证监会暂停推送的权限
		if(Utility.userinfo != null && Utility.userinfo.getState() == 1){ //只有登录后再进行证监会暂停推送通告
			if(Utility.isZbfhPush){
				zbfhPushLayout.setVisibility(View.VISIBLE);
			}
		}else{
			zbfhPushLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Shared by all three bind buttons, so a tap on one also blocks taps on the others within 300
	 * ms.
	 */
	public long lastTime = 0;
	@Override
	public void onClick(View v) {
 		// Dispatches by view id. Panel rows swap visibility inside this layout, while other rows
 		// open another activity through moveNextActivity with the default fade transition.
 		switch (v.getId()) {
		case R.id.versionback:
			setToMoreLayout();
			break;
		case R.id.btnback:
			// indexTage 1 means the binding panel is open, so only that panel is closed. Otherwise
			// fontSetToAccountSet closes the font and push panels, which also saves the current
			// font index.
			if (indexTage == 1) {
				accountSetLayout.setVisibility(View.VISIBLE);
				threeLayout.setVisibility(View.GONE);
				titleView.setText("设置");
				indexTage = 0;
				backBtn.setVisibility(View.GONE);
			} else {
				fontSetToAccountSet();
			}
			btmnav.setVisibility(View.VISIBLE);
			break;
		case R.id.morebtnews:
			setMoreMenuVisibility(false,false,true);
			moveNextActivity(FundTradeActivity.class,null,Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.morebtset:
			setMoreMenuVisibility(false,true,true);
			// Restarts this same activity with the settings icon selected.
			moveNextActivity(MoreActivity.class,null,Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btmy:
			moveNextActivity(MyFundActivity.class,null,Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btvalue:
			moveNextActivity(LatestNetActivity.class,null,Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btnews:
			moveNextActivity(News.class,null,Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btcom:
			moveNextActivity(FundGradeActivity.class,null,Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btmore:
			// The first call always shows the menu with both icons selected. If the menu was
			// closed (isRepeatClick true), it stays open and the more icon switches to its
			// unselected image. If it was open, it is hidden again and the more icon keeps its
			// selected image from the first call.
			setMoreMenuVisibility(true,true,true);
			if (isRepeatClick) {
				isRepeatClick = false;
				moreMenu.setVisibility(View.VISIBLE);
				setMoreMenuVisibility(true,true,false);
			} else {
				isRepeatClick = true;
				moreMenu.setVisibility(View.GONE);
			}
			break;
		case R.id.newFund_layout:
			moveNextActivity(NewfundActivity.class,null,Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.buy_layout:
			moveNextActivity(BuyContactActivity.class,null,Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.moreApp_layout:
			moveNextActivity(TalriLiaAPPActivity.class,null,Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.mainActSetlayout:
			moveNextActivity(MainActSetActtivity.class,null,Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.pushsetlayout:
			// Each panel switch marks the sub-menu closed and hides it, then hides the bottom bar
			// while the panel is open.
			isRepeatClick = true;
			setMoreMenuVisibility(false,true,true);
	        setPushLayout();
			btmnav.setVisibility(View.GONE);
			break;
		case R.id.setlayout:
			isRepeatClick = true;
			setMoreMenuVisibility(false,true,true);
			accountSetLayout.setVisibility(View.GONE);
			threeLayout.setVisibility(View.VISIBLE);
			titleView.setText("账号设置");
			indexTage = 1;
			backBtn.setVisibility(View.VISIBLE);
			btmnav.setVisibility(View.GONE);
			break;
		case R.id.custom_layout:
			MobclickAgent.onEvent(this, getString(R.string.onclick_MoreSelf));
			moveNextActivity(CustomValueActivity.class,null,Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.setlayout2:
			isRepeatClick = true;
			setMoreMenuVisibility(false,true,true);
			setFontSize();
			btmnav.setVisibility(View.GONE);
			break;
		case R.id.version_layout:
			isRepeatClick = true;
			setMoreMenuVisibility(false,true,true);
			setToVersion();
			btmnav.setVisibility(View.GONE);
			break;
		case R.id.liShiTuiSong_layout:
			moveNextActivity(FundLiShiTuiSongActivity.class,null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.woDeShouCang_layout:
			SharedPreferencesManager sm1 = new SharedPreferencesManager();
			sm1.readSharedPreferences(MoreActivity.this, "user_infohunt");
			// Without a stored token, the collection screen opens directly. With one, a collection
			// request is built whose parameter joins userToken, loginStateCookie and snapCookie
			// with semicolons, and it is handed to moveNextActivity.
			if(CommonUtils.isNull(String.valueOf(sm1.getUserID())) || CommonUtils.isNull(sm1.getUserToken())){
				Intent intent = new Intent(MoreActivity.this,MyNewsCollectionActivity.class);
				startActivity(intent);
			}else{
	            Class<?> targetClass = MyNewsCollectionActivity.class;
	            
	            MyNewsCollectionPackge collectionPackge = new MyNewsCollectionPackge(R.string.COMMAND_NEWS_GET_COLLECTION,
	                    "userToken="+sm1.getUserToken()+";loginStateCookie="+sm1.getStateCookie()+";snapCookie="+sm1.getSnapCookie());
	            moveNextActivity(targetClass,collectionPackge,Utility.DEFAULT_MOVETYEP);
			}
			break;
		case R.id.problem_layout:
			SharedPreferencesManager sm = new SharedPreferencesManager();
			sm.readSharedPreferences(this, "user_infohunt");
			// A user id of 0 or an empty stored name opens the page for submitting feedback.
			// Otherwise the list of existing feedback items opens.
			if(sm.getUserID() == 0 || CommonUtils.isNull(sm.getUserName())){
	            moveNextActivity(SubmitLeaveFeedBack.class,null,Utility.DEFAULT_MOVETYEP);
			}else{
	            moveNextActivity(FeedBackItems.class,null,Utility.DEFAULT_MOVETYEP);
			}
			break;
		case R.id.help_layout:
			moveNextActivityGuide(FundGuideActivity.class, false,Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.pingfen_layout:
			try {
				// Opens the app store page for this package. If startActivity throws, as when no
				// app handles market links, UserRemarkActivity opens instead. Both paths clear the
				// user-remark flag.
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse("market://details?id=com.talrilia.fund"));
			    startActivity(intent);
			    Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
			}catch(Exception e){
				moveNextActivity(UserRemarkActivity.class,null,Utility.DEFAULT_MOVETYEP);
			    Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
			}
			break;
		case R.id.setlayoutPage:
			// When logged in, a logout confirmation tagged "checkout" is shown unless another
			// dialog is already showing. When not logged in, a network is required: no stored name
			// opens LoginActivity, while a stored name shows the same logout confirmation.
			if (LoginActivity.isLogin) {
				if (Utility.dialog.alertDialog != null && Utility.dialog.alertDialog.isShowing()){
					break;
				}	
				Utility.dialog.initDialog(MoreActivity.this, "提示",getResources().getString(R.string.checkout), "是", "否", "checkout");
			}else {
				if (Utility.CheckNetwork(MoreActivity.this)) {
					SharedPreferencesManager sm2 = new SharedPreferencesManager();
					sm2.readSharedPreferences(MoreActivity.this, "user_infohunt");
					if (CommonUtils.isNull(sm2.getUserName())) {
						moveNextActivity(LoginActivity.class,null,Utility.DEFAULT_MOVETYEP);
					}else{
						Utility.dialog.initDialog(MoreActivity.this, "提示",getResources().getString(R.string.checkout), "是", "否", "checkout");
					}
				}else {
					Toast.makeText(MoreActivity.this, "暂无网络", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.gofour:
			// Only acts when logged in. It asks the same "checkout" question and skips if a dialog
			// is already showing.
			if (LoginActivity.isLogin) {
				if (Utility.dialog.alertDialog != null
						&& Utility.dialog.alertDialog.isShowing())
					break;
				Utility.dialog.initDialog(MoreActivity.this,"提示", getResources().getString(R.string.checkout), "是", "否", "checkout");
			}
			break;
		case R.id.small_font_layout:
			// A tap only moves the highlight. The size is saved when the panel is left through
			// fontSetToAccountSet.
			doFontSet(0);
			break;
		case R.id.normal_font_layout:
			doFontSet(1);
			break;
		case R.id.big_font_layout:
			doFontSet(2);
			break;
		case R.id.super_font_layout:
			doFontSet(3);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the target activity with a boolean "boo" extra and picks the transition by moveType.
	 * Any move type other than the two known ones keeps the system transition.
	 */
	public void moveNextActivityGuide(Class<?> targetActivityClass,boolean boo,int moveType) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("boo", boo);
		intent.putExtras(bundle);
		intent.setClass(this, targetActivityClass);
		startActivity(intent);
		if (Utility.DEFAULT_MOVETYEP == moveType) {
			overridePendingTransition(android.R.anim.fade_in,   // 进入动画
	    			android.R.anim.fade_out);   // 退出动画
		}else if (Utility.IMAGE_MOVETYPE == moveType) {
			overridePendingTransition(R.anim.right_in, R.anim.left_out); // 从右侧切入
		}
	}
	
	/**
	 * Returns from the version or push panel to the main list, sets the title back and shows the
	 * bottom bar. The font and binding panels are not touched here.
	 */
	private void setToMoreLayout() {
		versiondetail.setVisibility(View.GONE);
		accountSetLayout.setVisibility(View.VISIBLE);
		versionback.setVisibility(View.GONE);
		pushSetLayoutDetail.setVisibility(View.GONE);
		titleView.setText("更多");
		btmnav.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the version panel with the version name. Every match of the two fixed digit strings in
	 * R.string.detailTel gets its own red span, so a number that appears twice is colored twice.
	 * On any exception the styled text is not set.
	 */
	private void setToVersion() {
		accountSetLayout.setVisibility(View.GONE);
		versiondetail.setVisibility(View.VISIBLE);
		detailTel.setVisibility(View.VISIBLE);
		versionback.setVisibility(View.VISIBLE);
		titleView.setText("版本说明");
		produce_version.setText("版本号：" + Utility.VERSIONNAME);
		try {
			SpannableStringBuilder style = new SpannableStringBuilder(
					getString(R.string.detailTel));
			Pattern p = Pattern.compile("4001112222");
			Matcher m = p.matcher(getString(R.string.detailTel));
			
			Pattern p1 = Pattern.compile("4003334444");
			Matcher m1 = p1.matcher(getString(R.string.detailTel));
			while (m1.find()) {
				style.setSpan(new ForegroundColorSpan(Color.RED),
						m1.start(), m1.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			while (m.find()) {
				style.setSpan(new ForegroundColorSpan(Color.RED),
						m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			detailTel.setText(style);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the font panel over the main list and shows the back button. It doesn't hide the
	 * bottom bar; the caller does that.
	 */
	private void setFontSize() {
		accountSetLayout.setVisibility(View.GONE);
		fontSetlayout.setVisibility(View.VISIBLE);
		backBtn.setVisibility(View.VISIBLE);
		titleView.setText("字号选择");
	}
	
	/**
	 * Opens the push panel the same way as setFontSize.
	 */
	private void setPushLayout() {
		accountSetLayout.setVisibility(View.GONE);
		pushSetLayoutDetail.setVisibility(View.VISIBLE);
		backBtn.setVisibility(View.VISIBLE);
		titleView.setText("推送设置");
	}

	/**
	 * Shows the account as logged in when LoginActivity.isLogin is set, or when the
	 * "user_infohunt" preferences still hold both a user name and a token. Otherwise the
	 * not-logged-in text is shown.
	 */
	private void login() {
		SharedPreferencesManager sm = new SharedPreferencesManager();
		sm.readSharedPreferences(this, "user_infohunt");
		String account = sm.getUserName();
		sm.getPassword();

		if (LoginActivity.isLogin) {
			username.setText("用户名：");
			loginInfo.setText(sm.getUserName());
			gofour.setBackgroundResource(R.drawable.set_btn_select);
			gofour.setText("注销");
		}else if(!CommonUtils.isNull(account) && !CommonUtils.isNull(sm.getUserToken())){
			username.setText("用户名：");
			loginInfo.setText(sm.getUserName());
			gofour.setBackgroundResource(R.drawable.set_btn_select);
			gofour.setText("注销");
		}else{
			loginInfo.setText("尚未登录");
		}
	}
	
	/**
	 * For each account slot (0 Sina, 1 QQ Weibo, 3 QQ Zone), the stored token decides the logo,
	 * the button text and the Boolean weibobind tag that the bind listeners read. A bound account
	 * also starts loading its display name.
	 */
	public void changeBlindState(){
		if(!SharedPreferencesManager.isHaveToken(this,0)) {
			sinaLogo.setImageResource(R.drawable.weibo_sina_unblinded);
			sinaBindBtn.setText("绑定");
			sinaBindBtn.setTag(R.string.weibobind, false);
			sinaname.setText("");
		} else {
			sinaLogo.setImageResource(R.drawable.weibo_sina_blinded);
			sinaBindBtn.setText("注销");
			sinaBindBtn.setTag(R.string.weibobind, true);
			getSinaWiboName();
		}
		
		if(!SharedPreferencesManager.isHaveToken(this,1)) {
			qqLogo.setImageResource(R.drawable.weibo_tx_unblinded);
			qqBindBtn.setText("绑定");
			qqBindBtn.setTag(R.string.weibobind, false);
			qqname.setText("");
		} else {
			qqLogo.setImageResource(R.drawable.weibo_tx_blinded);
			qqBindBtn.setText("注销");
			qqBindBtn.setTag(R.string.weibobind, true);
			getQQWeiboName();
		}
		
		if(!SharedPreferencesManager.isHaveToken(this,3)) {
			qqZoneLogo.setImageResource(R.drawable.weibo_qq_unblinded);
			qqZoneBindBtn.setText("绑定");
			qqZoneBindBtn.setTag(R.string.weibobind, false);
			qqZonename.setText("");
		} else {
			qqZoneLogo.setImageResource(R.drawable.weibo_qq_blinded);
			qqZoneBindBtn.setText("注销");
			qqZoneBindBtn.setTag(R.string.weibobind, true);
			getQQZoneName();			
		}
	}
	
	
	@Override
	public String SetViewOnClickListener() {
		return null;
	}
	
	/**
	 * Receives the QQ Zone user-info reply. It stores the "nickname" field in QQZoneUtils and the
	 * preferences, then posts what 0 to myHandler so the label is set on the main thread. Every
	 * error callback is empty, so on failure the name stays empty and the label is unchanged.
	 */
	private class UserNameApiListener implements IRequestListener  {

		public void onComplete(org.json.JSONObject response, Object state) {
			doComplete(response, state);
		}

		protected void doComplete(org.json.JSONObject response, Object state) {
			try {
				QQZoneUtils.qqzone_name = response.getString("nickname");
				SharedPreferencesManager.writeWeiboUserName(MoreActivity.this, 3, QQZoneUtils.qqzone_name);
				Message msg = myHandler.obtainMessage();
				msg.what = 0;
				myHandler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public void doException() {
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e, Object state) {
		}

		@Override
		public void onHttpStatusException(HttpStatusException e, Object state) {
		}

		@Override
		public void onIOException(IOException e, Object state) {
		}

		@Override
		public void onJSONException(JSONException e, Object state) {
		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
		}

		@Override
		public void onNetworkUnavailableException(NetworkUnavailableException e, Object state) {
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e, Object state) {
		}

		@Override
		public void onUnknowException(Exception e, Object state) {
		}

	}
	
	/**
	 * Uses the cached QQ Zone name when it is non-empty. Otherwise it starts an asynchronous
	 * get_simple_userinfo request, but only when QQZoneUtils.ready() is true, and
	 * UserNameApiListener fills in the name later.
	 */
	private void getQQZoneName() {
		if (QQZoneUtils.qqzone_name.length() > 0)
		qqZonename.setText(QQZoneUtils.qqzone_name);
		else {
			try {
				if(QQZoneUtils.ready()) {
					QQZoneUtils.mTencent.requestAsync("user/get_simple_userinfo",
							null, "GET", new UserNameApiListener(), null);
				}
			} catch (Exception e) {
			e.printStackTrace();
			}
		}
	}
	
	/**
	 * A null static name is first reloaded from preferences. A non-empty name is shown at once.
	 * Otherwise the Weibo UsersAPI is called with the stored access token and sina_uid, and
	 * getSinaWeiboNameListener fills in the label later.
	 */
	private void getSinaWiboName() {
		try {
			if (WeiboShareLoginActivity.sina_name == null) {
				try {
					SharedPreferencesManager.readWeiboShare(this);
					System.out.print("sina_name:" + WeiboShareLoginActivity.sina_name);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (WeiboShareLoginActivity.sina_name !=null && WeiboShareLoginActivity.sina_name.length() > 0)
				sinaname.setText(WeiboShareLoginActivity.sina_name);
			else {
				final com.weibo.sdk.android.api.UsersAPI userApi= new com.weibo.sdk.android.api.UsersAPI(SharedPreferencesManager.readAccessToken(this));
				userApi.show(WeiboShareLoginActivity.sina_uid,getSinaWeiboNameListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * SDK callbacks for the Sina name lookup. I/O errors are ignored and API errors are only
	 * logged, so the label stays empty in those cases.
	 */
	private RequestListener getSinaWeiboNameListener = new RequestListener() {
		
		@Override
		public void onIOException(IOException e) {
			
		}
		
		@Override
		public void onError(WeiboException e) {
			LogUtils.d("sharestate", "新浪微博获取用户名失败："+e.getStatusCode()+".."+e.getMessage());
		}
		
		@Override
		public void onComplete(final String response) {
        	// The UI update is posted with runOnUiThread because the label can only be changed on
        	// the main thread. If the "name" field can't be parsed, an empty string is stored and
        	// shown.
        	runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					String sinanamestring = "";
					try {
			            JSONObject jobj = new JSONObject(response);
			            sinanamestring = jobj.getString("name"); 
			        } catch (JSONException e) {
			            e.printStackTrace();
			        }
					WeiboShareLoginActivity.sina_name = sinanamestring;
					sinaname.setText(WeiboShareLoginActivity.sina_name);
					SharedPreferencesManager.writeWeiboUserName(MoreActivity.this, 0, WeiboShareLoginActivity.sina_name);
					LogUtils.d("sharestate", "新浪微博成功获取用户名："+sinanamestring);
				}
			});
		}
	};	
	
	/**
	 * The name is read from the "data" object's "name" field. It is written to preferences on the
	 * worker thread, and the static and label are set on the UI thread. Any failure is only logged
	 * and the label stays as it was.
	 */
	private void getQQWeiboName() {
		try {
			// The network call runs on a worker thread. The name and label are then updated on
			// the UI thread.
			if (WeiboShareLoginActivity.tencent_name.length() > 0) {
				qqname.setText(WeiboShareLoginActivity.tencent_name);
			}
			else {
				new Thread() {
					@Override
					public void run() {
						try {
							UserAPI userAPI = new UserAPI("2.a");
							try {
								String response=userAPI.info(WeiboShareLoginActivity.oAuth, "json");

								final String name = new JSONObject(response).getJSONObject("data").getString("name");
								SharedPreferencesManager.writeWeiboUserName(MoreActivity.this, 1, name);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										WeiboShareLoginActivity.tencent_name = name;
										qqname.setText(name);
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The connection is shut down after both a successful and a failed
							// info call, because the inner catch keeps exceptions from skipping
							// this line.
							userAPI.shutdownConnection();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getTalriliaWeiboName() {
		WeiboShareLoginActivity.talrilia_name.length();
	}
	
	/**
	 * Logs the user out. The server is told to stop suspension notices (status 0) while
	 * Utility.userinfo is still set, and the user id is copied into a final local for the
	 * analytics thread before userinfo is cleared below. After that, the login flag, labels,
	 * stored user info, suspension-notice row and WebView cookies are reset.
	 */
	public void setCheckOut(){
        if(Utility.userinfo != null && Utility.tmid != null && Utility.isZbfhPush){
        	Utility.requestHuaWeiZBFHPush(Utility.userinfo.getUserid(),Utility.userinfo.getUsername(),Utility.tmid, 0);
        }
				
        final String userId = Utility.userinfo != null ? Utility.userinfo.getUserid() : null;
        Thread th = new Thread(){

			@Override
			public void run() {
				// The logout analytics call is only sent when there was a user id, and it runs off
				// the main thread.
				if(!CommonUtils.isNull(userId))
				StatInfo.sendLoginAnalysis(userId, "1");
			}
        	
        };
        th.start();
        LoginActivity.isLogin = false;
		username.setText("帐号：");
		loginInfo.setText("尚未登录");
		gofour.setBackgroundResource(R.drawable.go_normal);
		Utility.userinfo = null;
		Utility.isGetGoodsBoo = false;
		gofour.setText("");
		SharedPreferencesManager sm = new SharedPreferencesManager();
		sm.initUserInfo(this);
		zbfhPushLayout.setVisibility(View.GONE);
		clearCookie();
	}
	
	/**
	 * Removes every WebView cookie so that no login session is left behind. A failure is only
	 * logged.
	 */
	public void clearCookie(){
		try {
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager
					.getInstance();
			cookieManager.removeAllCookie();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void clearData() {

	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// Supplies the event handler object for this screen to SystemBasicActivity.
		return new MoreEventImpl();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (fontSetlayout.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
			if (indexTage == 1) {
				accountSetLayout.setVisibility(View.VISIBLE);
				threeLayout.setVisibility(View.GONE);
				titleView.setText("设置");
				indexTage = 0;
				backBtn.setVisibility(View.GONE);
			} else {
				fontSetToAccountSet();
			}
			btmnav.setVisibility(View.VISIBLE);
			return true;
		} else if (versiondetail.getVisibility() == View.VISIBLE
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			setToMoreLayout();
			return true;
		}else if(pushSetLayoutDetail.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK){
			setToMoreLayout();
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 || keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress()) {
			if (indexTage == 1) {
				accountSetLayout.setVisibility(View.VISIBLE);
				threeLayout.setVisibility(View.GONE);
				titleView.setText("设置");
				indexTage = 0;
				backBtn.setVisibility(View.GONE);
			} else {
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			btmnav.setVisibility(View.VISIBLE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns from the font or push panel to the main list. It saves currentPoi through
	 * Utility.storeFontSize and then shows the new size name.
	 */
	private void fontSetToAccountSet() {
		titleView.setText("更多");
		backBtn.setVisibility(View.GONE);
		accountSetLayout.setVisibility(View.VISIBLE);
		fontSetlayout.setVisibility(View.GONE);
		pushSetLayoutDetail.setVisibility(View.GONE);
		Utility.storeFontSize(getApplicationContext(), currentPoi);
		fontInfo.setText(Utility.getFontSizeChinese(this));
	}

	/**
	 * Moves the highlight from currentPoi to index and tapping the current row does nothing. For
	 * example, with currentPoi 1 and a tap on the big row (2), row 2 turns black with go_normal,
	 * row 1 turns gray with go_normal0, and currentPoi becomes 2. The colors come from resources
	 * here, not from the hex values onResume uses.
	 */
	private void doFontSet(int index) {
		if (index != currentPoi) {
			int grayId = getResources().getColor(R.color.gray);
			int orangeId = getResources().getColor(R.color.black);
			fontViews[index].setTextColor(orangeId);
			arrowViews[index].setBackgroundResource(R.drawable.go_normal);
			fontViews[currentPoi].setTextColor(grayId);
			arrowViews[currentPoi].setBackgroundResource(R.drawable.go_normal0);
			currentPoi = index;
		}
	}
	
	/**
	 * Main-thread receiver for login results (what 1), logout (what 2) and the switch roll-backs.
	 * Exceptions in any case are only logged.
	 */
	public Handler handler = new Handler() {
		
		@Override
		public void handleMessage(final Message msg) {
			
			Bundle info;
			try {
				switch (msg.what) {
					case 1:
						info = new Bundle();
						info = msg.getData();
						int state = info.getInt("state");
						String name = info.getString("name");
						// State 1 means logged in: the label and button change and the
						// suspension-notice row appears if the feature is on. Any other state logs
						// the user out through setCheckOut.
						if(state == 1){
							if(Utility.isZbfhPush){
								zbfhPushLayout.setVisibility(View.VISIBLE);
							}
							LoginActivity.isLogin = true;
							username.setText("用户名：");
							loginInfo.setText(name);
							gofour.setBackgroundResource(R.drawable.set_btn_select);
							gofour.setText("注销");
							
							// Re-registers for suspension notices off the main thread. The fresh
							// registration id is cached only when non-empty, and the cached
							// "deviceToken" is then read back, so an earlier token is still used
							// when the current id is empty. The status sent is 1 or 0 from
							// Utility.isOpenZbfhPush. With no token at all,
							// MyPushReceiver.getToken is called instead.
							new Thread(){
				                
			                    public void run() {
			                        JPushInterface.init(MoreActivity.this);
			                        Utility.tmid = JPushInterface.getRegistrationID(MoreActivity.this);
			                        if(!CommonUtils.isNull(Utility.tmid)){
			                    		SharedPrefHelper.putString("deviceToken", Utility.tmid);
			                    	}
			                        String devicetoken = SharedPrefHelper.getString("deviceToken", "");
			                        if(!CommonUtils.isNull(devicetoken)){
			                        	Utility.tmid = devicetoken;
			                        	if(Utility.isOpenZbfhPush){
			                        		Utility.requestHuaWeiZBFHPush(Utility.userinfo.getUserid(),Utility.userinfo.getUsername(),Utility.tmid, 1);
			                        	}else{
			                        		Utility.requestHuaWeiZBFHPush(Utility.userinfo.getUserid(),Utility.userinfo.getUsername(),Utility.tmid, 0);
			                        	}
			                        }else{
		                                MyPushReceiver.getToken(MoreActivity.this);
			                        }
			                        
			                        
			                    }
			                }.start();
						}else{
							 setCheckOut();
						}
						break;
					case 2:
						setCheckOut();
						break;
					// currentalert holds the value that was requested, and a failure sets the
					// opposite. For example, switching on sends "enabled" with currentalert true,
					// so on failure the switch, Utility.isOpenPush and the stored flag all go back
					// to off.
					case CHANGESB:  //推送开关修改失败后将开关恢复成原状态
						info = new Bundle();
						info = msg.getData();
						boolean currentalert = info.getBoolean("currentalert");
						if(currentalert){//此时的状态为关闭状态
							Utility.isOpenPush = false;
							sb.setCheck(false);
							sb.invalidate();
							SharedPreferencesManager.writeNewsPushFlag(MoreActivity.this);
						}else{
							Utility.isOpenPush = true;
							sb.setCheck(true);
							sb.invalidate();
							SharedPreferencesManager.writeNewsPushFlag(MoreActivity.this);
						}
						break;
					// Same roll-back as CHANGESB, applied to the suspension-notice switch and its
					// flag. Here currentalert comes from status 1.
					case CHANGEZBFHSB:   //证监会暂停推送开关修改失败后将开关恢复成原状态
						info = new Bundle();
						info = msg.getData();
						boolean currentalert1 = info.getBoolean("currentalert");
						if(currentalert1){//此时的状态为关闭状态
							Utility.isOpenZbfhPush = false;
							sb_zbfh.setCheck(false);
							sb_zbfh.invalidate();
							SharedPreferencesManager.writeZbfhPushFlag(MoreActivity.this);
						}else{
							Utility.isOpenZbfhPush = true;
							sb_zbfh.setCheck(true);
							sb_zbfh.invalidate();
							SharedPreferencesManager.writeZbfhPushFlag(MoreActivity.this);
						}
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
	
	/**
	 * Used only by UserNameApiListener. It sets the QQ Zone label on the main thread, and any what
	 * code other than 0 is ignored.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				try {
					qqZonename.setText(QQZoneUtils.qqzone_name);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			}
		}
	};
	
	/**
	 * Sends the suspension-notice status on a new thread. status 1 makes currentalert true, and 0
	 * or any other value makes it false. A reply state of 200 records an on or off statistic
	 * according to the current flag. Any other state, or an exception, shows a toast and posts
	 * CHANGEZBFHSB so handler can set the switch back.
	 */
	private void requestZbfhPush(final String userid, final String username, 
			final String devicetoken, final int status){
		new Thread(new Runnable() {

			@Override
			public void run() {
				ZbfhPushPackage op = new ZbfhPushPackage(R.string.COMMAND_ZBFH_PUSH, devicetoken ,userid, username, status);
				boolean currentalert = false;
				if(status == 0){
					currentalert = false;
				}else if(1 ==status){
					currentalert = true;
				}
				try {
					Network.processPackage(op);
					if (op.getState() == 200) {
						if(Utility.isOpenZbfhPush){
							PushStatistics.getInstance().addStatistiscs("AT0001",Utility.PRODUCTID   , Utility.DEVICEID,    Utility.DEVICE,
			                        Utility.OS, Utility.DEVICEVERSION,Utility.getFormatTime(),"switch on");
						}else{
							PushStatistics.getInstance().addStatistiscs("AT0002",Utility.PRODUCTID   , Utility.DEVICEID,    Utility.DEVICE,
			                        Utility.OS, Utility.DEVICEVERSION,Utility.getFormatTime(),"switch off");
						}
					} else {
						ToastBasic.showToast("网络不稳定，请稍后再试");
						Message message = handler.obtainMessage();
						message.what = CHANGEZBFHSB;
						Bundle data = new Bundle();
						data.putBoolean("currentalert", currentalert);
						message.setData(data);
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastBasic.showToast("网络不稳定，请稍后再试");
					Message message = handler.obtainMessage();
					message.what = CHANGEZBFHSB;
					Bundle data = new Bundle();
					data.putBoolean("currentalert", currentalert);
					message.setData(data);
					handler.sendMessage(message);
				}
			}
			
		}).start();
	}
	
	/**
	 * Sends the push settings on a new thread. currentalert is false only when pushalert is
	 * "disabled". Success (state 200) records an on or off statistic from Utility.isOpenPush. A
	 * failure or exception shows a toast and posts CHANGESB with currentalert so the switch is set
	 * back.
	 */
	private void requestPush(final String devicetoken, final String pushbadge, 
			final String pushalert, final String pushsound){
		new Thread(new Runnable() {

			@Override
			public void run() {
				HwPushPackage op = new HwPushPackage(R.string.COMMAND_HWPUSH, devicetoken ,pushbadge, pushalert, pushsound);
				boolean currentalert = false;
				if("disabled".equals(pushalert)){
					currentalert= false;
				}else{
					currentalert = true;
				}
				try {
					Log.i("Licaike",  "===="+ "Network.processPackage(op)==");
					Network.processPackage(op);
					if (op.getState() == 200) {
						if(Utility.isOpenPush){
							PushStatistics.getInstance().addStatistiscs("AT0001",Utility.PRODUCTID   , Utility.DEVICEID,    Utility.DEVICE,
			                        Utility.OS, Utility.DEVICEVERSION,Utility.getFormatTime(),"switch on");
						}else{
							PushStatistics.getInstance().addStatistiscs("AT0002",Utility.PRODUCTID   , Utility.DEVICEID,    Utility.DEVICE,
			                        Utility.OS, Utility.DEVICEVERSION,Utility.getFormatTime(),"switch off");
						}
					} else {
						ToastBasic.showToast("网络不稳定，请稍后再试");
						Message message = handler.obtainMessage();
						message.what = CHANGESB;
						Bundle data = new Bundle();
						data.putBoolean("currentalert", currentalert);
						message.setData(data);
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastBasic.showToast("网络不稳定，请稍后再试");
					Message message = handler.obtainMessage();
					message.what = CHANGESB;
					Bundle data = new Bundle();
					data.putBoolean("currentalert", currentalert);
					message.setData(data);
					handler.sendMessage(message);
				}
			}
			
		}).start();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public void nightModeScene() {
		// In night mode the foreground of viewmode is drawn over the content with alpha
		// VIEWMODEALPHA to darken the screen. In day mode alpha 0 makes it fully transparent.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
	}

	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}

	/**
	 * Finds the sub-menu and its two icons, keeps the icons disabled until onResume, and gives the
	 * menu the layout params and padding from the base class. It starts hidden with both icons in
	 * their unselected images.
	 */
	private void setMoreMenu() {
		btmorenews = (ImageView) findViewById(R.id.morebtnews);
		btmoreset = (ImageView) findViewById(R.id.morebtset);
		btmorenews.setOnClickListener(this);
		btmoreset.setOnClickListener(this);
		btmorenews.setEnabled(false);
		btmoreset.setEnabled(false);
		moreMenu = (LinearLayout) findViewById(R.id.moremenu);
		moreMenu.setLayoutParams(getSubMenuBarParams());
		int[] padding = getSubMenuBarPadding();
		moreMenu.setPadding(padding[0], padding[1], padding[2], padding[3]);
		setMoreMenuVisibility(false, false,false);
	}
	
	/**
	 * isVis shows or hides the sub-menu, iscus picks the selected or plain settings icon, and
	 * isselectSet picks the selected or plain more icon in the bottom bar.
	 */
	private void setMoreMenuVisibility(boolean isVis,boolean iscus,boolean isselectSet){
		if(isVis){
			moreMenu.setVisibility(View.VISIBLE);
		}else{
			moreMenu.setVisibility(View.GONE);
		}
		if(iscus){
			btmoreset.setBackgroundResource(R.drawable.iconset_s);
		}else{
			btmoreset.setBackgroundResource(R.drawable.iconset);
		}
        if(isselectSet){
        	btmore.setBackgroundResource(R.drawable.iconmore_s);
		}else{
			btmore.setBackgroundResource(R.drawable.iconmore);
		}
	}
	
	/**
	 * Shows the new-feedback counter when Utility.idFeedBackRead is true and hides it otherwise.
	 */
	public void setFeedBackResult(){
		if(Utility.idFeedBackRead){
			feedBackNotice.setVisibility(View.VISIBLE);
		}else{
			feedBackNotice.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}
}
