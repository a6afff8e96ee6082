/*
 * Shows a web page listing companion apps in a WebView and turns taps on .apk links into either
 * launching the installed app or downloading it. setViewsProperty builds the screen, loads the
 * address from homePage and installs a WebViewClient that hands each navigation to intercept.
 * intercept reads a package name from the "start" query parameter and tries isInstallation before
 * falling back to downApk. The isLoadError flag is shared by the client callbacks and the retry
 * tap to decide whether the page or the error layout is visible.
 */
package com.talrilia.fund;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.util.Utility;
import com.fensanix.manager.FensaNix;

public class TalriLiaAPPActivity extends SystemBasicActivity {
	/**
	 * 股票包名
	 */
	private static final String STOCK_PACKAGE = "com.talrilia.stock";
	/**
	 * 黄金包名
	 */
	private static final String GOLD_PACKAGE = "com.talrilia.metal";
	/**
	 * 报告包名
	 */
	private static final String JGDP_PACKAGE = "com.talrilia.report";
	/**
	 * 新闻包名
	 */
	private static final String NEWSHD_PACKAGE = "com.talrilia.newsHD";
	/**
	 * 微博包名
	 */
	private static final String WEIBO_PACKAGE = "com.talrilia.weibo";
	/**
	 * 控件
	 */
	protected ImageButton mBack;
	protected TextView mTopText;
	protected TextView mTopStockText;
	protected Button mSearchBtn;
	protected WebView mWebView;
	protected LinearLayout mErrorLayout;
	/**
	 * Set by onReceivedError and cleared on a retry tap and on each navigation that is not
	 * intercepted; while it is true, onPageFinished leaves the error layout showing.
	 */
	protected boolean isLoadError = false;
	/**
	 * 存储页面网址
	 */
	protected String indexUrl;

	/**
	 * 设置控件属性
	 */
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.yingyong);

		mBack = (ImageButton) this.findViewById(R.id.btnback);
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.webView);
		mErrorLayout = (LinearLayout) findViewById(R.id.errorLayout);
		mErrorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the flag before reload lets onPageFinished show the page again if the
				// retry succeeds.
				isLoadError = false;
				mWebView.reload();
			}
		});
		indexUrl = homePage();
		if (!TextUtils.isEmpty(indexUrl)) {
			mWebView.loadUrl(indexUrl);
		}
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for intercepted URLs keeps the WebView from navigating to the
				// .apk; other URLs get the default handling.
				if (!intercept(url)) {
					isLoadError = false;
					return super.shouldOverrideUrlLoading(view, url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				FensaNix.setURL(url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// onPageFinished also runs after a failed load, so the flag keeps the error layout
				// from being hidden again.
				if (!isLoadError) {
					mWebView.setVisibility(View.VISIBLE);
					mErrorLayout.setVisibility(View.GONE);
				}

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Toast.makeText(TalriLiaAPPActivity.this, getString(R.string.networkInfo), Toast.LENGTH_SHORT).show();
				mWebView.setVisibility(View.GONE);
				mErrorLayout.setVisibility(View.VISIBLE);
				isLoadError = true;
			}

		});
	}

	/**
	 * 是否安装应用程序，已安装则启动
	 * 
	 * @param packageName
	 * @return 已安装并成功启动返回true
	 */
	private boolean isInstallation(String packageName) {
		try {
			PackageInfo packInfo = this.getPackageManager().getPackageInfo(packageName, 0);
			if (packInfo != null) {
				try {
					Intent intent = new Intent();
					// The default target is "<package>.Splash", and the stock package keeps it.
					// Gold, weibo and newsHD use fixed class names, and report uses its Report
					// class only when versionCode is below 12.
					String activityName = packageName + ".Splash";
					if (GOLD_PACKAGE.equals(packageName)) {
						activityName = "com.talrilia.activity.Splash";
					} else if (WEIBO_PACKAGE.equals(packageName)) {
						activityName = "com.talrilia.weibo.TalriliaActivity";
					} else if (JGDP_PACKAGE.equals(packageName)) {
						if (packInfo.versionCode < 12) {
							activityName = "com.talrilia.report.Report";
						}
					} else if (STOCK_PACKAGE.equals(packageName)) {
					} else if (NEWSHD_PACKAGE.equals(packageName)) {
						activityName = "com.talrilia.newsHD.activity.StockViewGroupActivity";
					}
					intent.setComponent(new ComponentName(packageName, activityName));
					startActivity(intent);
					return true;
				} catch (Exception e) {
					// A launch failure is logged and the method returns false, so intercept goes
					// on to download the app.
					e.printStackTrace();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 拦截Url
	 * 
	 * @param url
	 * @return 是否已拦截
	 */
	public boolean intercept(String url) {

		if (url.contains(".apk")) {
			String param = null;
			String[] urlArray = url.split("\\?");
			if (urlArray.length >= 2) {
				param = urlArray[1];
			}
			if (!TextUtils.isEmpty(param)) {
				String downUrl = urlArray[0];
				urlArray = param.split("&");
				if (urlArray != null && urlArray.length > 0) {
					for (int i = 0; i < urlArray.length; i++) {
						// Only the first parameter whose text contains "start" is looked at,
						// because of the break below.
						if (urlArray[i].contains("start")) {
							String[] subArray = urlArray[i].split("=");
							// A value that itself contains "=" splits into more than two parts and
							// is ignored.
							if (subArray != null && subArray.length == 2) {
								if (!isInstallation(subArray[1])) {
									Utility.isStartDownBoo = false;
									downApk(downUrl, subArray[1]);
								}
							}
							break;
						}
					}
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 加载初始网址
	 */
	public String homePage() {
		StringBuilder Url = new StringBuilder("https://m.appportal.example/3g/hxapks.php?appname=TalriliaFund");
		// The night parameter is 0 when DAYNIGHT_MODE is 1 and 1 for any other mode.
		Url.append("&night=").append((Utility.DAYNIGHT_MODE == 1) ? 0 : 1);
		return Url.toString();
	}

	/**
	 * The remaining methods answer the base class's hooks with fixed values or empty bodies. This
	 * screen registers a receiver, needs the bound service and is not the main activity.
	 */
	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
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
	public void nightModeScene() {

	}

	@Override
	public void dayModeScene() {

	}
}
