/*
 * Shows a registration web page in a WebView under a header with a back button, and sends every
 * way out of the screen to LoginActivity. setViewsProperty builds the header, opens dialog 0 as a
 * loading indicator, then calls initWebview, whose WebViewClient closes that dialog when a page
 * finishes or fails. Page script can reach this activity as "javatojs" and call RegDialog with the
 * new user name, which is kept in the static username field before the move to login. clearData
 * wipes the WebView cache and all cookies.
 */
package com.talrilia.fund;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.util.ToastBasic;
import com.talrilia.fund.util.Utility;
import com.fensanix.manager.FensaNix;
import com.umeng.analytics.MobclickAgent;

public class RegistActivityWeb extends SystemBasicActivity {
	private WebView webview;
	public ImageView btnback;
	private TextView titile;
	public static String username = "";
	/**
	 * The host of this URL is also what shouldOverrideUrlLoading compares against to decide
	 * whether a link stays inside the WebView.
	 */
	private static final String REGIST_URL = "https://register.example/RegWap2012/regforclient.aspx?client=android&fromhost=HX_Mobile_"+Utility.PRODUCTID;
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.hexunregist);
		titile = (TextView) findViewById(R.id.titile);// 头
		titile.setText("注册");
		btnback = (ImageView) findViewById(R.id.btnback);// 头
		btnback.setVisibility(View.VISIBLE);
		btnback.setOnClickListener(backl);
		showDialog(0);
		ToastBasic.initToast(this);
		webview = (WebView) findViewById(R.id.webview);
		initWebview();
	}

	private void initWebview() {
		webview.loadUrl(REGIST_URL);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSavePassword(false);
		webview.getSettings().setSaveFormData(false);
		// Exposes this whole activity object to page script under the name javatojs, which is how
		// RegDialog gets called from the page.
		webview.addJavascriptInterface(this, "javatojs");
		//listener,加载完成，关闭转圈进度条
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 注册站以外的链接交给浏览器打开，不带javatojs
				if (Uri.parse(REGIST_URL).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
					view.loadUrl(url);
				} else {
					// If no installed app can handle the link, the exception is swallowed and the
					// tap does nothing.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
				}
				// Returning true stops the WebView's own loading in both branches, so same-host
				// links load only through the explicit view.loadUrl above.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				closeDialog(0);
				super.onPageFinished(view, url);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				closeDialog(0);
				// Closing the dialog first keeps the spinner from staying open, and hiding the
				// WebView leaves a blank screen behind the toast.
				webview.setVisibility(View.INVISIBLE);
				Toast.makeText(RegistActivityWeb.this, "抱歉，网络连接错误！ ",
						Toast.LENGTH_SHORT).show();
			}



			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				FensaNix.setURL(url);
				super.onPageStarted(view, url, favicon);
			}

		});
	}
	/**
	 * 注册成功，接收注册成功后的用户名
	 *
	 */
	public  void RegDialog(String username) {
		ToastBasic.showToast("注册成功，用户名：" + username);// 注册成功
		// Static, so the name stays readable after this activity finishes, until the next
		// registration overwrites it.
		RegistActivityWeb.username = username;
        moveNextActivity(LoginActivity.class,
                null,
                Utility.DEFAULT_MOVETYEP);
		finish();
	}
	/**
	 * 头部返回操作
	 */
	View.OnClickListener backl = new View.OnClickListener() {
		public void onClick(View v) {
			try {
					moveNextActivity(LoginActivity.class,
							null,
							Utility.DEFAULT_MOVETYEP);
					finish();
			} catch (Exception e) {

			}
			
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never walks the WebView's history; it always leaves for the login screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {	
			moveNextActivity(LoginActivity.class,
					null,
					Utility.DEFAULT_MOVETYEP);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void clearData() {
		try {
			if (webview != null) {
				webview.clearCache(true);
			    // The sync manager instance is created before CookieManager is used; any failure
			    // here is ignored.
			    CookieSyncManager.createInstance(this);
		        CookieManager cookieManger = CookieManager.getInstance();
		        cookieManger.removeAllCookie();
			}
		} catch (Exception e) {
		}
	}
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

	public boolean isMainActivity() {
		return false;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		// Reapplied on every resume so a mode change made on another screen shows here too.
		changeNightMode();
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void nightModeScene() {
		// Night mode dims the screen through the foreground's alpha, and day mode sets it to 0,
		// making the overlay fully transparent.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
		
	}
	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}
}
