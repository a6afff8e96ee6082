/*
 * Shows a web page inside the activity. setViewsProperty inflates the layout and wires the back
 * button to finish. It configures a JavaScript-enabled WebView whose client keeps followed links
 * inside it, reports each page start to FensaNix.setURL, and closes dialog 0 when a load ends or
 * fails. Then it opens dialog 0 and loads pageUrl(). Subclasses override only pageUrl() to show
 * another page, and the back key walks the WebView history before leaving.
 */
package com.talrilia.fund;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.fensanix.manager.FensaNix;

/**
 * 评分页：无法打开应用市场时，用网页打开本应用的市场详情页进行评分
 */
public class UserRemarkActivity extends SystemBasicActivity {
	/**
	 * 应用市场详情页（market://details?id=com.talrilia.fund）的网页地址
	 */
	private static final String REMARK_URL = "https://play.google.com/store/apps/details?id=com.talrilia.fund";

	private WebView remarkWebView;

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.userremark);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		remarkWebView = (WebView) findViewById(R.id.remarkWebView);
		remarkWebView.getSettings().setJavaScriptEnabled(true);
		remarkWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps every followed link inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				FensaNix.setURL(url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				closeDialog(0);
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The loading dialog is closed on error too, so a failed load does not leave it
				// open behind the toast.
				closeDialog(0);
				Toast.makeText(UserRemarkActivity.this, "抱歉，网络连接错误！ ", Toast.LENGTH_SHORT).show();
			}
		});
		// Shown before the load starts, so the client callbacks above always have a dialog to
		// close.
		showDialog(0);
		remarkWebView.loadUrl(pageUrl());
	}

	/**
	 * 要打开的网页地址
	 */
	protected String pageUrl() {
		return REMARK_URL;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through page history; only with no history left does the key go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && remarkWebView.canGoBack()) {
			remarkWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
