/*
 * Hosts the fund trading web pages in a WebView and links them to native Android dialogs, keyboard
 * and navigation. setViewsProperty reads the fund code and trade type from the launching intent,
 * then webRefresh picks the start page, configures the WebView and loads it. The WebViewClient
 * stores each URL it sees in memoryURL, and onKeyDown uses that URL to choose between closing the
 * screen and going back in history. Page scripts call the object registered as "demo" to go back,
 * show or hide the loading dialog, check the network and open a date picker, whose chosen date is
 * sent back through javascript: URLs. The static webBoo flag is shared by the refresh, error and
 * page-finished paths and decides whether the start URL is rebuilt and whether the WebView is
 * revealed.
 */
package com.talrilia.fund;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.Utility;
import com.talrilia.ui.component.MyDatePickerDialog;
import com.fensanix.manager.FensaNix;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SetJavaScriptEnabled")
public class FundTradeActivity extends SystemBasicActivity implements
		OnClickListener {
	private final static String TAG = "FundTrateActivity";
	String mainUrl = "https://trade.m.talrilia.com/ftrade/index.php"; // 主页面
	String buyUrl = "https://trade.m.talrilia.com/ftrade/buy.php?type=android&fundCode=";//购买页面
	String pledgeUrl = "https://trade.m.talrilia.com/ftrade/adddt.php?type=android&fundCode=";//定投页面
	private WebView mainWebView;
	private Handler mHandler = new Handler();
	/**
	 * Static, so its value carries over to later instances of this screen. True makes webRefresh
	 * rebuild the start URL from tradeType. False makes it reload memoryURL and lets
	 * onPageFinished show the WebView.
	 */
	private static boolean webBoo = true;
	public int tradeType = 0; // 0为主页，1为支持买，2为支持定投
	/**
	 * Last URL known to the WebView. webRefresh, shouldOverrideUrlLoading and onPageStarted set
	 * it, and onKeyDown and the post-login keyboard hiding read it.
	 */
	private String memoryURL = null;
	/**
	 * Fund code from the intent, appended unchanged to the buy or regular-investment URL.
	 */
	private String tradeCode = null;
	private RelativeLayout errorLayout;
	// 菜单按键添加
	private ImageView btmy, btvalue,btcom, btmore, btnews;
	private ImageView btmorenews, btmoreset;
	public static LinearLayout moreMenu;
	public FrameLayout viewmode;
	/**
	 * Static toggle flipped by the more button so that successive presses alternate the more menu
	 * between hidden and shown.
	 */
	public static boolean isRepeatClick = false;
	/**
	 * Set by setDatePickerType before the picker opens and cleared after every picked date, so it
	 * routes only the next date to the start or end script function.
	 */
	private static String datetype = null;// 标识开始或是结束
	private Toast toast;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchs:// 搜索
			moveNextActivity(LocalSearchActivity.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.morebtnews:// 查看新闻更多-精选
			setMoreMenuVisibility(false, false, true);
			moveNextActivity(News.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.morebtset:// 设置
			setMoreMenuVisibility(false, false, true);
			moveNextActivity(MoreActivity.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btmy:
			moveNextActivity(MyFundActivity.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btvalue:
			 moveNextActivity(LatestNetActivity.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btnews:
			isRepeatClick = true;
			setMoreMenuVisibility(false, true, false);
			break;
		case R.id.btcom:
			moveNextActivity(FundGradeActivity.class, null,Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btmore:
			// The menu is first shown and the more icon highlighted, then the branch overrides
			// that. With isRepeatClick false it becomes true and the menu is hidden again with the
			// news icon highlighted. On the next press it is true, so it resets and the menu stays
			// visible.
			setMoreMenuVisibility(true, false, true);
			if (isRepeatClick) {
				isRepeatClick = false;
				moreMenu.setVisibility(View.VISIBLE);
			} else {
				isRepeatClick = true;
				moreMenu.setVisibility(View.GONE);
				setMoreMenuVisibility(false, true, false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.fundtrade);

		// 读取传入的基金信息
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Extras are optional; without them tradeType stays 0 and the main page loads. getInt also
		// yields 0 when buyType is absent.
		if (bundle != null) {
			String fundName = bundle.getString("fundName");
			String fundCode = bundle.getString("fundCode");
			String fundType = bundle.getString("fundType");
			int buyType = bundle.getInt("buyType");
			tradeCode = fundCode;
			tradeType = buyType;
			LogUtils.e(TAG, "|名称：" + fundName + "|代码：" + fundCode + "|类型："
					+ fundType + "|购买OR定投:" + buyType + "|");
		}

		viewmode = (FrameLayout) this.findViewById(R.id.viewmode);
		mainWebView = (WebView) findViewById(R.id.webviewTrate);
		errorLayout = (RelativeLayout) findViewById(R.id.errorLayout);
		errorLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the error panel retries. When a connection exists it hides the WebView
				// and clears webBoo, so webRefresh reloads the failed memoryURL and onPageFinished
				// shows the WebView again.
				boolean netBoo = Utility.CheckNetwork(FundTradeActivity.this);
				if (!netBoo) {
					closeDialog(0);
				} else {
					if (mainWebView != null) {
						mainWebView.setVisibility(View.INVISIBLE);
						errorLayout.setVisibility(View.GONE);
						webBoo = false;
						webRefresh();
					}
				}
			}
		});
		webRefresh();
	}

	// -----------------------------------------------------------------------
	// 刷新页面
	private void webRefresh() {
		// 网络状态 ture为联网
		boolean netBoo = Utility.checkNetwork(this, Utility.phoneMgr);
		// Offline, the error panel replaces the WebView and nothing is loaded.
		if (!netBoo) {
			Toast.makeText(this, "当前网络不稳定，请稍后再试", Toast.LENGTH_SHORT).show();
			mainWebView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			closeDialog(0);
		} else {
			showDialog(0);
			// The URL is rebuilt only while webBoo is set or nothing has been loaded yet. For
			// example, tradeType 1 with code 000001 gives the buy URL ending in fundCode=000001.
			if (webBoo || memoryURL == null) {
				// 判断要加载的页面是哪一个
				StringBuffer _url = new StringBuffer();
				if (tradeType == 0) { // 主页面
					_url.append(mainUrl);
				} else if (tradeType == 1) {
					_url.append(buyUrl + tradeCode); // 购买
				} else if (tradeType == 2) {
					_url.append(pledgeUrl + tradeCode); // 定投
				}
				memoryURL = _url.toString();
			}
			mainWebView.loadUrl(memoryURL);
			// Settings, clients and the script bridge are installed again on every refresh, so
			// each retry replaces the previous handlers.
			mainWebView.getSettings().setJavaScriptEnabled(true);
			mainWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			mainWebView.setWebChromeClient(new WebChromeClient() {
				
				@Override
				public void onConsoleMessage(String message, int lineNumber,
						String sourceID) {
					super.onConsoleMessage(message, lineNumber, sourceID);
				}
				
				// Shows the alert text in a non-cancelable dialog whose key listener consumes
				// every key, so the back key cannot dismiss it. The result is confirmed at once,
				// so the page script continues without waiting for the OK button.
				@Override
				public boolean onJsAlert(WebView view, String url,
						String message, final JsResult result) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							FundTradeActivity.this);
					TextView viewtv = new TextView(FundTradeActivity.this);
					viewtv.setTextSize(18);
					viewtv.setGravity(android.view.Gravity.CENTER);
					builder.setView(viewtv);
					viewtv.setText(message);
					builder.setTitle("").setPositiveButton("确定", null);
					builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							return true;
						}
					});
					builder.setCancelable(false);
					AlertDialog dialog = builder.create();
					dialog.show();
					result.confirm();
					return true;
				};

				// The page script waits for a choice: "重新请求" confirms, while "取消" or a cancel
				// event cancels. Key presses are consumed, so the back key does not close the
				// dialog.
				@Override
				public boolean onJsConfirm(WebView view, String url,
						String message, final JsResult result) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							view.getContext());
					builder.setMessage(message)
							.setPositiveButton("重新请求",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											result.confirm();
										}
									})
							.setNeutralButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											result.cancel();
										}
									});
					builder.setOnCancelListener(new OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							result.cancel();
						}
					});
					builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							return true;
						}
					});
					AlertDialog dialog = builder.create();
					dialog.show();

					return true;
				}

				// Asks for masked text, because the input type uses the password variation. On OK
				// the text is returned to the prompt and also passed to the page function
				// editStatus.
				public boolean onJsPrompt(WebView view, String url,
						String message, String defaultValue,
						final JsPromptResult result) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							view.getContext());
					builder.setTitle("").setMessage(message);
					final EditText et = new EditText(view.getContext());

					et.setSingleLine();
					et.setText(defaultValue);
					et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					builder.setView(et);
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm(et.getText().toString());
									// 将用户名或是密码传由JS，转义引号与反斜杠
									String value = et.getText().toString()
											.replace("\\", "\\\\").replace("'", "\\'");
									// Backslashes must be escaped before quotes. For input a'b the
									// result is a\'b, which stays inside the single-quoted script
									// literal. Reversing the order would double the backslash that
									// was added for the quote.
									mainWebView.loadUrl("javascript: editStatus ('"
											+ value + "')");
								}
							}).setNeutralButton("取消",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									result.cancel();
								}
							});
					AlertDialog dialog = builder.create();
					dialog.show();
					result.confirm();
					return true;
				}
			});
			mainWebView.setWebViewClient(new WebViewClient() {

				// Every navigation clears webBoo. A client.php URL closes the screen and blocks
				// the load. A login.php URL first wipes the cache and cookies so the login starts
				// without the old session. All other URLs are recorded and loaded normally.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					LogUtils.d(TAG, "should=" + url);
					webBoo = false;
					if (url != null && url.contains("client.php")) {
						finish();
						return true;
					} else if (url != null && url.contains("login.php")) {
						clearWebCache();
					}
					memoryURL = url;
					return super.shouldOverrideUrlLoading(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					LogUtils.d(TAG, "started=" + url);
					try {
						// On reaching an index, buy or adddt page, memoryURL still holds the
						// previous URL, so a login.php value means the user has just logged in and
						// the keyboard is hidden. The catch absorbs failures such as having no
						// focused view.
						if (url != null && (url.contains("index.php")
								|| url.contains("buy.php")
								|| url.contains("adddt.php"))) {
							if (memoryURL != null && memoryURL.contains("login.php")) {
								// 登录后隐藏键盘
								InputMethodManager imm = (InputMethodManager) FundTradeActivity.this
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
						memoryURL = url;
						showDialog(0);
					} catch (Exception e) {
					}
					// Each started URL is also reported through the static setURL call, even when
					// the block above throws.
					FensaNix.setURL(url);
					super.onPageStarted(view, url, favicon);
				}

				public void onPageFinished(WebView view, String url) {
					closeDialog(0);
					// After an error webBoo is true, so an error page that finishes leaves the
					// WebView hidden until a retry clears the flag. A search.php page opens the
					// keyboard after a short delay.
					if (!webBoo) {
						mainWebView.setVisibility(View.VISIBLE);
						if (url.contains("search.php")) {
							getSystemKeyboard();
						}
					}

					super.onPageFinished(view, url);
				}
				
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					closeDialog(0);
					// Setting webBoo makes the next refresh rebuild the start URL unless the error
					// panel's retry clears it first.
					webBoo = true;
					errorLayout.setVisibility(View.VISIBLE);
					mainWebView.setVisibility(View.GONE);
				};
				
				// 证书校验失败时终止加载
				@Override  
				public void onReceivedSslError(WebView view, SslErrorHandler handler,  
						SslError error) {  
					handler.cancel();  
				}  
			});
			mainWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");
			mainWebView.setScrollBarStyle(2);
		}
	}

	/**
	 * Page scripts call these methods off the main thread, so UI work is posted to mHandler. The
	 * picker's date returns to the page through dateSetListener.
	 */
	final class DemoJavaScriptInterface {
		public void clickOnAndroid() {// 供JS调用的返回方法
			// Hides the keyboard before stepping back in WebView history, so it does not stay open
			// over the previous page.
			mHandler.post(new Runnable() {
				public void run() {
					InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// 点击返回时隐藏掉键盘
					imeManager.hideSoftInputFromWindow(
							getWindow().getDecorView().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					mainWebView.goBack();
				}
			});
		}

		// 判断是开始日期还是结束日期
		public void setDatePickerType(final String type) {
			// Posting through the same handler as showDatePickerDialog keeps the calls in order,
			// so a type set just before opening the picker is in place when the date arrives.
			mHandler.post(new Runnable() {
				public void run() {
					if (type != null) {
						datetype = type;
					}
				}
			});
		}

		// 日期选择框
		public void showDatePickerDialog(final String date) {
			mHandler.post(new Runnable() {
				public void run() {
					// parseDateStr returns null for an empty or unparsable date, and that null is
					// passed to the dialog helper as is.
					MyDatePickerDialog.showDatePickerDialog(
							FundTradeActivity.this, parseDateStr(date),
							dateSetListener);
				}
			});
		}

		// 判断设备是否有网络
		public int isNetWork() {
			// Returns 1 or 0 rather than a boolean for the page script.
			boolean flag = Utility.CheckNetwork(FundTradeActivity.this);
			return flag ? 1 : 0;
		}

		public void jsShowDialog() {
			showDialog(0);
		}

		public void jsCloseDialog() {
			closeDialog(0);
		}
		
		// 日期变化监听
		DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				StringBuffer sb = new StringBuffer();
				sb.append(year).append("-")
						.append(addZero((monthOfYear + 1))).append("-")
						.append(addZero(dayOfMonth));
				if (datetype != null && datetype.contains("start")) {// 设置开始日期
					mainWebView.loadUrl("javascript: getDate ('"
							+ sb.toString() + "')");
				} else if (datetype != null && datetype.contains("end")) {// 设置结束日期
					mainWebView.loadUrl("javascript: getendDate ('"
							+ sb.toString() + "')");
				}
				datetype = null;
			}
		};
	}

	// ----解析日期字符串-----
	private Calendar parseDateStr(String str) {
		// Returns null when CommonUtils.isNull reports the string, and also when parsing with
		// yyyy-MM-dd fails. SimpleDateFormat is lenient by default, so an out-of-range month rolls
		// into the next year instead of failing.
		if (CommonUtils.isNull(str)) {
			return null;
		}
		Calendar calendar = null;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = df.parse(str);
			calendar = Calendar.getInstance();
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}

	// ----为月份日期补零
	private String addZero(int date) {
		// Pads one-digit values to two digits: 3 gives 03 and 12 stays 12.
		return (date < 10) ? ("0" + date) : ("" + date);
	}

	/**
	 * Clears the WebView disk cache and every cookie, which ends any stored session.
	 * CookieSyncManager.createInstance runs before CookieManager is used, as older Android
	 * versions require.
	 */
	private void clearWebCache() {
		LogUtils.d(TAG, "WebView已自动清理缓存");
		if (mainWebView != null) {
			mainWebView.clearCache(true);
		}
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}

	/**
	 * 按下返回按钮，返回 WebView的历史页面
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// On the first back press with history, an index or login page, or a type=android entry
		// page built by webRefresh, closes the screen instead of going back. Any other page steps
		// back.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0) && mainWebView != null
				&& mainWebView.canGoBack()) {
			if (memoryURL.contains("index.php") || memoryURL.contains("login.php") || memoryURL.contains("type=android")) {
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			} else {
				mainWebView.goBack();
			}
			return true;
		}
		// With no history, back closes the screen, and the event still falls through to the base
		// handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && mainWebView != null && !mainWebView.canGoBack()) {
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// changeNightMode applies either nightModeScene or dayModeScene each time the screen
		// returns.
		changeNightMode();

	}

	/**
	 * These hooks tell the base activity that this screen needs no listener id, data clearing,
	 * event handler, receiver or bound service, and is not the main activity.
	 */
	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public void clearData() {

	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void nightModeScene() {
		// Night mode darkens the page by raising the alpha of the foreground overlay. Day mode
		// sets it to 0, making the overlay transparent.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
	}

	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}

	// 更多菜单
	private void setMoreMenu() {
		btmorenews = (ImageView) findViewById(R.id.morebtnews);
		btmoreset = (ImageView) findViewById(R.id.morebtset);

		btmorenews.setOnClickListener(this);
		btmoreset.setOnClickListener(this);

		// Both more-menu items start disabled. The menu's size and padding come from the base
		// activity's sub-menu bar values.
		btmorenews.setEnabled(false);
		btmoreset.setEnabled(false);

		moreMenu = (LinearLayout) findViewById(R.id.moremenu);
		moreMenu.setLayoutParams(getSubMenuBarParams());
		int[] paddingArray = getSubMenuBarPadding();
	    moreMenu.setPadding(paddingArray[0], paddingArray[1], paddingArray[2], paddingArray[3]);
	    
		setMoreMenuVisibility(false, false, false);// 初始隐藏更多菜单

	}

	/**
	 * The three flags set, in order, whether the menu is visible, whether the news icon is
	 * highlighted and whether the more icon is highlighted.
	 */
	private void setMoreMenuVisibility(boolean isVis, boolean iscus,
			boolean isselectSet) {
		if (isVis) {
			moreMenu.setVisibility(View.VISIBLE);
		} else {
			moreMenu.setVisibility(View.GONE);
		}

		if (iscus) {
			btnews.setBackgroundResource(R.drawable.iconnews_s);
		} else {
			btnews.setBackgroundResource(R.drawable.iconnews);
		}

		if (isselectSet) {
			btmore.setBackgroundResource(R.drawable.iconmore_s);
		} else {
			btmore.setBackgroundResource(R.drawable.iconmore);
		}
	}

	private void getSystemKeyboard() {
		final InputMethodManager m = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A new Timer toggles the soft keyboard after 500 ms, which gives the search page time to
		// lay out first.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				m.toggleSoftInput(0, 2);
			}
		}, 500);
	}
}
