/*
 * Shows the portal's ledger pages in a WebView. It starts at the index page or, when launched with
 * the isPush extra, at a dividends page whose query is built from the static push fields.
 * webRefresh does the central work: it checks the network and writes login cookies for the portal
 * host. If there is no login but saved cookies exist, it queues a login-check request and returns,
 * and the handler reloads once a what-1 message reports state 1. Navigation callbacks keep url2 on
 * the current page, and the back key, the JavaScript bridge and toMyfund read it to choose between
 * going back and leaving.
 */
package com.talrilia.fund;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.FundDataPackage;
import com.talrilia.fund.com.data.request.LoginPackage;
import com.talrilia.fund.com.data.request.MyGoodsListPackage;
import com.talrilia.fund.event.impl.basic.ZhangBenWebManagerEventImpl;
import com.talrilia.fund.pushHuaWei.MyPushReceiver;
import com.talrilia.fund.pushHuaWei.SharedPrefHelper;
import com.talrilia.fund.util.Utility;
import com.talrilia.ui.component.MyDatePickerDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的-账本
 */
public class ZhangBenWebManagerActivity extends SystemBasicActivity {
	private WebView htmlView;
	private RelativeLayout errorLayout;
	private String type;
	/**
	 * Address of the current page. It is set at startup or from push extras, then updated by
	 * shouldOverrideUrlLoading and onPageStarted; the back handling matches it against index.php
	 * and dividends.php.
	 */
	private String url2;
	/**
	 * Other code fills these before opening this activity with isPush. They are copied into url2
	 * and reset to null so a later open does not reuse them; a field that is still null is
	 * appended as the text null.
	 */
	public static String code_push = null, type_push = null, from_push = null;
	/**
	 * Static, so the value is shared by every instance. It is true after a load error until the
	 * next navigation or retry, and it keeps onPageFinished from revealing the WebView over the
	 * error layout.
	 */
	private static boolean webBoo = false;
	/**
	 * Set when the page redirects to check_login.php and LoginActivity opens; onResume then
	 * reloads the index page once and clears it.
	 */
	private boolean isMoveLogin;
	private boolean isPush;
	/**
	 * Obtained in setViewsProperty before the first webRefresh, which writes cookies through it on
	 * every path that loads a page.
	 */
	private CookieManager cookieManager = null;

	/**
	 * Bridge methods are called by the WebView off the main thread, so their UI work is posted
	 * through this handler.
	 */
	private Handler mHandler = new Handler();
	private String index_url = "https://m.fundportal.example/mfc/index.php";
	private String push_url = "https://m.fundportal.example/mf/dividends.php?";

	/**
	 * Message what 1 carries the result of the login-check request queued by webRefresh, as a
	 * state int in its data bundle.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					Bundle data = new Bundle();
					data = msg.getData();
					if (data.getInt("state") == 1) {
						// Push registration runs on a new thread so the reload below does not wait
						// for it.
						new Thread() {
							public void run() {
								JPushInterface.init(ZhangBenWebManagerActivity.this);
								Utility.tmid = JPushInterface.getRegistrationID(ZhangBenWebManagerActivity.this);
								// A fresh registration ID overwrites the stored token, but the
								// stored value is read back either way, so an earlier token still
								// counts when the fresh ID is empty.
								if (!CommonUtils.isNull(Utility.tmid)) {
									SharedPrefHelper.putString("deviceToken", Utility.tmid);
								}
								String devicetoken = SharedPrefHelper.getString("deviceToken", "");
								if (!CommonUtils.isNull(devicetoken)) { // 如果成功获取到devicetkoen

									Utility.tmid = devicetoken;
									// Reports the token to the server with a last argument of 1
									// when the push is switched on and 0 when it is off.
									if (Utility.isZbfhPush) { // 如果是需要推变分红
										if (Utility.isOpenZbfhPush) {

											// 如果是已经打开推送则更新一次服务器

											Utility.requestHuaWeiZBFHPush(Utility.userinfo.getUserid(), Utility.userinfo.getUsername(), Utility.tmid, 1);
										} else {
											Utility.requestHuaWeiZBFHPush(Utility.userinfo.getUserid(), Utility.userinfo.getUsername(), Utility.tmid, 0);
										}

									}
								} else { // 如果华为tmid为空，则重新获取一次
									// With no token at all, a new one is requested instead of
									// notifying the server.
									MyPushReceiver.getToken(ZhangBenWebManagerActivity.this);
								}
							};
						}.start();

						// Runs on the handler's thread right after starting registration, and now
						// finds the logged-in user, so it writes cookies and loads the page.
						webRefresh();
					} else {
						Toast.makeText(ZhangBenWebManagerActivity.this, "登入失败", Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * 设置cookie并加载网页
	 */
	private void webRefresh() {
		// Without a network the error layout replaces the WebView and nothing loads; tapping the
		// layout retries.
		boolean isCheckNetwork = Utility.checkNetwork(this, Utility.phoneMgr);
		if (!isCheckNetwork) {
			Toast.makeText(this, "当前网络不稳定，请稍后再试", Toast.LENGTH_SHORT).show();
			htmlView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			closeDialog(0);
		} else {
			showDialog(0);
			// 登入状态 如何 从cookie中获取到值
			if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
				// Login cookies are written only for the portal host, so pushed or external start
				// addresses never receive them.
				if (isPortalUrl(url2)) {
					cookieManager.setCookie(url2.toString(), "userToken=" + Utility.userinfo.getUsertoken());
					cookieManager.setCookie(url2.toString(), "userid=" + Utility.userinfo.getUserid());
					cookieManager.setCookie(url2.toString(), "loginStateCookie=" + Utility.userinfo.getLoginStateCookie());
					cookieManager.setCookie(url2.toString(), "snapCookie=" + Utility.userinfo.getSnapCookie());
					// Flushes the cookie store so the values are present before loadUrl runs.
					CookieSyncManager.getInstance().sync();
				}
			} else {
				// 判断SharedPreferences用户 信息 更新 登入状态
				SharedPreferencesManager sm = new SharedPreferencesManager();
				sm.readSharedPreferences(ZhangBenWebManagerActivity.this, "user_infohunt");
				// All three saved values are required before a cookie-based login check is tried.
				if (!CommonUtils.isNull(sm.getUserToken()) && !CommonUtils.isNull(sm.getSnapCookie()) && !CommonUtils.isNull(sm.getStateCookie())) {
					LoginPackage lp = new LoginPackage(R.string.COMMAND_CHECK_LOGIN, "SnapCookie=" + sm.getSnapCookie() + ";LoginStateCookie=" + sm.getStateCookie());
					addRequestToRequestCache(lp);
					// Returns without loading; the page loads later, when the handler receives the
					// check result with state 1.
					return;
				} else {
					// The literal value null is written for each cookie, so the site sees a
					// logged-out visitor rather than stale values.
					cookieManager.setCookie(url2.toString(), "userToken=null");
					cookieManager.setCookie(url2.toString(), "loginStateCookie=null");
					cookieManager.setCookie(url2.toString(), "userid=null");
					cookieManager.setCookie(url2.toString(), "snapCookie=null");
					CookieSyncManager.getInstance().sync();

				}
			}

			// 加载URL
			htmlView.loadUrl(url2);
			// 设置JS可用
			htmlView.getSettings().setJavaScriptEnabled(true);
			// 设置WebView不使用缓存
			htmlView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

			// 添加Webview的WebChromeClient事件(JS的Alert)
			htmlView.setWebChromeClient(new WebChromeClient() {
				// Only defers to the default, adding no handling of its own.
				@Override
				public void onConsoleMessage(String message, int lineNumber, String sourceID) {
					super.onConsoleMessage(message, lineNumber, sourceID);
				}

				@Override
				public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
					// The alert is shown but confirmed at once, so the page script continues
					// without waiting for the OK tap.
					AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
					builder.setTitle("").setMessage(message).setPositiveButton("确定", null);
					builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							// Consumes every key, including back, so the dialog closes only
							// through its button.
							return true;
						}
					});
					builder.setCancelable(false);
					AlertDialog dialog = builder.create();
					dialog.show();
					result.confirm();
					return true;
				}

				@Override
				public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
					AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
					// The script's confirm() receives true from OK and false from cancel; the
					// result is settled only when a button is tapped or the dialog is cancelled.
					b.setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});
					// Any cancel path still settles the result, so the page's confirm call does
					// not stay pending.
					b.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							result.cancel();
						}
					});
					b.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							return true;
						}
					});
					AlertDialog dialog = b.create();
					dialog.show();
					return true;
				}

				@Override
				public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final android.webkit.JsPromptResult result) {
					AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
					builder.setTitle("").setMessage(message);
					// Single-line input prefilled with the prompt's default value; OK returns its
					// text to the script.
					final EditText et = new EditText(view.getContext());
					et.setSingleLine();
					et.setText(defaultValue);
					builder.setView(et);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm(et.getText().toString());
						}
					}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel makes the script's prompt() return null.
							result.cancel();
						}
					});
					builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							return true;
						}
					});
					builder.create().show();
					return true;
				}
			});

			htmlView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.v("geturl", "shouldOverrideUrlLoading");
					System.out.println("url==========>>" + url);
					// Each navigation clears the error flag, so a successful load after an error
					// shows the WebView again.
					webBoo = false;
					// A return.php link is not loaded; the WebView steps back in its history
					// instead.
					if (!url.contains("return.php")) {
						// tel: and mailto: links are consumed and open nothing.
						if (url.indexOf("tel:") < 0 && url.indexOf("mailto:") < 0) {
							if (!isPortalUrl(url)) {
								// 非本站地址不写入登录cookie
							} else if (Utility.userinfo != null) {
								cookieManager.setCookie(url.toString(), "userToken=" + Utility.userinfo.getUsertoken());
								cookieManager.setCookie(url.toString(), "userid=" + Utility.userinfo.getUserid());
								cookieManager.setCookie(url.toString(), "loginStateCookie=" + Utility.userinfo.getLoginStateCookie());
								cookieManager.setCookie(url.toString(), "snapCookie=" + Utility.userinfo.getSnapCookie());
								CookieSyncManager.getInstance().sync();
							} else {
								// With no user info at all, a portal link gets the null cookies; a
								// user object with any state counts as logged in here, unlike
								// webRefresh, which also requires state 1.
								cookieManager.setCookie(url.toString(), "userToken=null");
								cookieManager.setCookie(url.toString(), "loginStateCookie=null");
								cookieManager.setCookie(url.toString(), "userid=null");
								cookieManager.setCookie(url.toString(), "snapCookie=null");
								CookieSyncManager.getInstance().sync();
							}
							// Opens the native login screen instead of the page; isMoveLogin makes
							// onResume reload the index when the user returns.
							if (url != null && url.contains("check_login.php")) {
								isMoveLogin = true;
								moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
								return true;
							} else if (url != null && url.contains("client.php")) {
								finish();
								return true;
							} else {
								// Records the target and lets the WebView load it itself, since
								// the default implementation returns false.
								url2 = url;
								return super.shouldOverrideUrlLoading(view, url);
							}
						} else {
							return true;
						}
					} else {
						htmlView.goBack();
						return true;
					}
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					Log.v("geturl", "onPageStarted");
					// Also covers loads that skip shouldOverrideUrlLoading, such as the first
					// loadUrl, keeping url2 current for back handling.
					url2 = url;
					// 收回软键盘
					InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imeManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					Log.v("geturl", "onPageFinished");
					// Hides the loading dialog opened in webRefresh, whether or not an error
					// occurred.
					closeDialog(0);
					if (!webBoo) {
						htmlView.setVisibility(View.VISIBLE);
						// 当地址包含search.php时
						if (url.contains("search.php")) {
							// 弹出软键盘
							final InputMethodManager m = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							// Toggles the keyboard 500 ms after a search page finishes, giving the
							// page time to lay out its input field.
							Timer timer = new Timer();
							timer.schedule(new TimerTask() {
								@Override
								public void run() {
									m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
								}
							}, 500);
						}
					}
					super.onPageFinished(view, url);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					Log.v("geturl", "onReceivedError");
					closeDialog(0);
					// Set before the WebView is hidden so that a following onPageFinished keeps
					// the error layout in front.
					webBoo = true;
					super.onReceivedError(view, errorCode, description, failingUrl);
					htmlView.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);

				}
			});

			// Exposes the bridge object to page scripts as window.demo.
			htmlView.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");
			htmlView.setScrollBarStyle(2);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ZhangBenWebManagerActivity.this.changeNightMode();
		// Reloads only after a redirect to the login screen, starting again from the index page.
		if (isMoveLogin) {
			url2 = index_url;
			webRefresh();
			isMoveLogin = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause to the Umeng analytics session.
		MobclickAgent.onPause(this);
	}

	/** 清空数据 */
	@Override
	public void clearData() {
		// Clears the WebView cache, including files on disk; any exception is ignored.
		try {
			if (htmlView != null) {
				htmlView.clearCache(true);
			}
		} catch (Exception ex) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("newspushmt", "zb ondestroy...");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press clears the pending ledger-push flag.
		Splash.isNeedMoveToPushZBFH = false;

		// The index page leaves for the fund screen. The dividends page steps back while it has
		// history and otherwise leaves the same way.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (url2.contains("index.php")) {
				finish();
				toMyfund();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				return true;
			} else if (url2.contains("dividends.php")) {
				if ((htmlView != null && htmlView.canGoBack())) {
					htmlView.goBack();
					return true;
				} else {
					finish();
					toMyfund();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					return true;
				}
			}
		}

		// On other pages, back steps through the history when there is any.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && (htmlView != null && htmlView.canGoBack())) {

			if (url2.contains("index.php")) {

				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			} else {
				htmlView.goBack();
			}
			return true;
		}

		// With no history left the screen finishes, but the event still passes to the superclass
		// below.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && (htmlView != null && !htmlView.canGoBack())) {
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Runs again for every new intent, as in setViewsProperty.
		ViceMainActivity();
		Splash.isNeedMoveToPushZBFH = false;
		// A push rebuilds url2 from the static fields. Without one, the page in url2 is reloaded
		// as it is.
		isPush = intent.getBooleanExtra("isPush", false);
		if (isPush) {
			StringBuffer sb = new StringBuffer();
			sb.append(push_url);
			sb.append("c=").append(code_push);
			sb.append("&t=").append(type_push);
			sb.append("&f=").append(from_push);
			url2 = sb.toString();
			code_push = null;
			type_push = null;
			from_push = null;
		}
		webRefresh();
	}

	@Override
	public void setViewsProperty() {
		// Builds the screen, picks the start address and loads it; it must run before any other
		// use of htmlView or cookieManager.
		setContentView(R.layout.zhangben);
		ViceMainActivity();
		isPush = getIntent().getBooleanExtra("isPush", false);
		Splash.isNeedMoveToPushZBFH = false;
		htmlView = (WebView) findViewById(R.id.webview);
		errorLayout = (RelativeLayout) findViewById(R.id.errorLayout);
		// Defaults to the index page and is replaced by the dividends address when isPush is set.
		url2 = index_url;
		if (isPush) {
			StringBuffer sb = new StringBuffer();
			sb.append(push_url);
			sb.append("c=").append(code_push);
			sb.append("&t=").append(type_push);
			sb.append("&f=").append(from_push);
			url2 = sb.toString();
			code_push = null;
			type_push = null;
			from_push = null;
		}

		// The retry tap does nothing except close the dialog while the network is down. Otherwise
		// it hides the error layout and reloads url2.
		errorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utility.CheckNetwork(ZhangBenWebManagerActivity.this)) {
					closeDialog(0);
				} else {
					if (htmlView != null) {
						htmlView.setVisibility(View.INVISIBLE);
						errorLayout.setVisibility(View.GONE);
						webBoo = false;
						webRefresh();
					}
				}
			}
		});

		// Cache is cleared before the first load, matching the no-cache setting applied in
		// webRefresh.
		clearData();

		/*
		 * webView使用cookie登入需要
		 */
		CookieSyncManager.createInstance(this);
		// Cookie acceptance must be on before webRefresh writes the login cookies.
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		isMoveLogin = false;
		webRefresh();

	}

	/**
	 * Queues a cookie login check when there is no confirmed login and auto-login is enabled in
	 * the saved preferences.
	 */
	private void login() {
		SharedPreferencesManager sm = new SharedPreferencesManager();
		sm.readSharedPreferences(this, "user_infohunt");
		sm.getUserName();
		sm.getPassword();
		if (Utility.userinfo == null || Utility.userinfo.getState() != 1 || !LoginActivity.isLogin) {
			// 没登陆&&设置为自动登陆
			if (sm.isAutoLogin()) {
				LoginPackage lp = new LoginPackage(R.string.COMMAND_CHECK_LOGIN, "SnapCookie=" + sm.getSnapCookie() + ";LoginStateCookie=" + sm.getStateCookie());
				addRequestToRequestCache(lp);
			}
		}
	}

	/**
	 * Methods the ledger page can call through window.demo.
	 */
	final class DemoJavaScriptInterface {
		DemoJavaScriptInterface() {
		}

		/**
		 * Serves the page's own back button with the same rules as the back key: the index page
		 * leaves, dividends steps back or leaves, and any other page steps back.
		 */
		public void clickOnAndroid() {
			Splash.isNeedMoveToPushZBFH = false;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imeManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					if (url2.contains("index.php")) {
						toMyfund();

						finish();

						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					} else if (url2.contains("dividends.php")) {
						if ((htmlView != null && htmlView.canGoBack())) {
							htmlView.goBack();
						} else {
							finish();
							toMyfund();
							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						}
					} else {
						htmlView.goBack();
					}
				}
			});
		}

		/**
		 * 调用本地日期选择框
		 */
		public void showDatePickerDialog(final String date) {
			// The dialog is built on the main thread. The date text comes from the page in
			// yyyy-MM-dd form and is parsed by parseDateStr, which returns null for an empty or
			// unreadable value.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					MyDatePickerDialog.showDatePickerDialog(ZhangBenWebManagerActivity.this, parseDateStr(date), dateSetListener);
				}
			});
		}

		// 日期选择框监听
		DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				StringBuffer sb = new StringBuffer();
				// monthOfYear starts at 0, so year 2013, month 3 and day 5 become 2013-04-05.
				sb.append(year).append("-").append(addZero(monthOfYear + 1)).append("-").append(addZero(dayOfMonth));
				// Hands the chosen date to the page's getDate function.
				htmlView.loadUrl("javascript: getDate ('" + sb.toString() + "')");
			}
		};

		/**
		 * 判断手机是否联网
		 */
		public int isNetWork() {
			// Returns 1 when a network is available and 0 otherwise, as an int the page script can
			// compare.
			boolean flag = Utility.CheckNetwork(ZhangBenWebManagerActivity.this);
			return flag ? 1 : 0;
		}
	}

	/**
	 * 判断地址是否属于账本页面所在的站点
	 */
	private boolean isPortalUrl(String url) {
		// A null address is never treated as the portal.
		if (url == null) {
			return false;
		}
		// Hosts are compared without regard to case. An address without a host, such as a tel:
		// URI, gives null and so returns false.
		String host = Uri.parse(url).getHost();
		String portalHost = Uri.parse(index_url).getHost();
		return host != null && host.equalsIgnoreCase(portalHost);
	}

	/**
	 * 当前数字小于10时，返回加前缀0的字符串
	 */
	private String addZero(int num) {
		// For example, 4 gives 04 and 12 gives 12.
		return num < 10 ? ("0" + num) : ("" + num);
	}

	/**
	 * 转换日期 str 日期格式如： 2013-04-22
	 */
	private Calendar parseDateStr(String str) {
		// Returns null for an empty string or a parse failure.
		Calendar calendar = null;
		if (!CommonUtils.isNull(str)) {
			// The format is lenient, so 2013-13-01 rolls over to January 2014.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date = df.parse(str);
				calendar = Calendar.getInstance();
				calendar.setTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
				calendar = null;
			}
		}
		return calendar;
	}

	/**
	 * Picks the request that MyFundActivity opens with, from the in-memory login and the saved
	 * preferences. Callers usually finish this screen themselves as well.
	 */
	public void toMyfund() {
		SharedPreferencesManager sm = new SharedPreferencesManager();
		sm.readSharedPreferences(this, "user_infohunt");

		// With no user or state -1, nothing happens unless auto-login is saved.
		if (Utility.userinfo == null || Utility.userinfo.getState() == -1) {
			if (sm.isAutoLogin()) {
				if (!CommonUtils.isNull(sm.getUserToken()) && !CommonUtils.isNull(sm.getUserID() + "")) {
					if (!CommonUtils.isNull(sm.getPassword())) {
						// A saved snap cookie leads to a cookie login check; without one, a full
						// login is made from the saved name and password.
						if (!CommonUtils.isNull(sm.getSnapCookie())) {
							Class<?> c = MyFundActivity.class;
							LoginPackage lp = new LoginPackage(R.string.COMMAND_CHECK_LOGIN, "SnapCookie=" + sm.getSnapCookie() + ";LoginStateCookie=" + sm.getStateCookie());
							moveNextActivity(c, lp, Utility.DEFAULT_MOVETYEP);
							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							finish();
						} else {
							Class<?> c = MyFundActivity.class;
							LoginPackage su = new LoginPackage(R.string.COMMAND_LOGIN, sm.getUserName(), sm.getPassword());
							moveNextActivity(c, su, Utility.DEFAULT_MOVETYEP);
							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							finish();
						}
					} else {
						// Without a saved password, the cookie check is tried anyway.
						Class<?> c = MyFundActivity.class;
						LoginPackage lp = new LoginPackage(R.string.COMMAND_CHECK_LOGIN, "SnapCookie=" + sm.getSnapCookie() + ";LoginStateCookie=" + sm.getStateCookie());
						moveNextActivity(c, lp, Utility.DEFAULT_MOVETYEP);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						finish();
					}
				} else {
					// Without saved credentials, the fund screen opens with the codes from
					// openFundVector, or with no request when that list is empty.
					String codeStr = Utility.getFundStr(Utility.getInstance().openFundVector);
					FundDataPackage fp = null;
					if (!CommonUtils.isNull(codeStr)) {
						fp = new FundDataPackage(R.string.COMMAND_MY_FUND, codeStr);
					}
					moveNextActivity(MyFundActivity.class, fp, Utility.DEFAULT_MOVETYEP);

					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
				}
			}
		} else if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
			// A confirmed login fetches the user's goods list. This branch does not finish the
			// screen itself.
			Class<?> c = MyFundActivity.class;
			MyGoodsListPackage mp = new MyGoodsListPackage(R.string.COMMAND_GET_MYGOODS, Utility.userinfo.getUserid());
			moveNextActivity(c, mp, Utility.DEFAULT_MOVETYEP);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else {
			// Any other login state only closes this screen.
			finish();
		}
	}

	@Override
	public String SetViewOnClickListener() {
		// No click handlers are registered through the base class.
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// Events for this screen are handled by ZhangBenWebManagerEventImpl.
		return new ZhangBenWebManagerEventImpl();
	}

	@Override
	public boolean isRegisterReceiver() {
		// Tells the base class to register its broadcast receiver for this screen.
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		// Asks the base class to bind its service.
		return true;
	}

	@Override
	public boolean isMainActivity() {
		// Marks this as a secondary screen for the base class.
		return false;
	}

	@Override
	public void nightModeScene() {
		// Night mode dims the screen with a foreground overlay at VIEWMODEALPHA opacity.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA); // 0~255透明度值
	}

	@Override
	public void dayModeScene() {
		// Alpha 0 makes the overlay fully transparent for day mode.
		viewmode.getForeground().setAlpha(0); // 0~255透明度值
	}

}
