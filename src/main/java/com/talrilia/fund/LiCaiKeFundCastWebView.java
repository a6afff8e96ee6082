/*
 * Displays a web page whose address arrives in the fixPath extra, in a full-screen WebView with a
 * spinning loader overlay. onCreate binds the views and the rotation animation, then initWebView
 * rewrites the address, loads it and installs clients. Those clients keep each navigation inside
 * the view, show the loader around every page load and reveal a close image when a load fails.
 * Page scripts reach this activity under the name javatojs, and their tradeBack call is how the
 * page closes it. The back key is handed to the page's own titleBack function rather than
 * finishing directly.
 */
package com.talrilia.fund;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import android.util.Log;

public class LiCaiKeFundCastWebView extends SystemBasicActivity {
	public static final String TYPE = "LiCaiKeFundCastWebView";
	private WebView webView;
	private ImageView iv_failure;
	private LinearLayout ll;
	private Animation rotateAnimation;
	private String url = null;
	private ImageView iv_fund_cast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fund_cast_webview);
		ll = (LinearLayout) findViewById(R.id.ll_cast);
		iv_failure = (ImageView) findViewById(R.id.pb_fund_cast);
		rotateAnimation = AnimationUtils.loadAnimation(
				LiCaiKeFundCastWebView.this, R.anim.cirles);
		LinearInterpolator lir = new LinearInterpolator();
		// A linear interpolator keeps the loader turning at constant speed instead of easing in
		// and out on each cycle.
		rotateAnimation.setInterpolator(lir);
		webView = (WebView) findViewById(R.id.wv_fund_cast);
		iv_fund_cast = (ImageView) findViewById(R.id.iv_fund_cast);
		initWebView();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void initWebView() {
		// The fixPath extra is required, since getStringExtra gives null when it is absent and the
		// contains check below needs a string.
		url = getIntent().getStringExtra("fixPath");
		if (url.contains("trade.portal.example")) {
			url = url.replace("http://", "https://");
		}
		webView.loadUrl(url);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.addJavascriptInterface(this, "javatojs");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("WebView", url);
				webView.loadUrl(url);
				// Loading the address here and returning true keeps followed links inside this
				// WebView rather than passing them to another app.
				return true;
			}

			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				// Cancelling refuses any page whose certificate fails validation, so such a page
				// is never shown.
				handler.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				ll.setVisibility(View.VISIBLE);
				iv_failure.startAnimation(rotateAnimation);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				ll.setVisibility(View.GONE);
				iv_failure.clearAnimation();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				iv_fund_cast.setVisibility(View.VISIBLE);
				// The click listener is attached only after a load error, so the image becomes a
				// way out only once a page has failed.
				iv_fund_cast.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tradeBack();
					}
				});
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				LiCaiKeFundCastWebView.this.setTitle(title);
			}
		});

	}

	/**
	 * Annotated so the javatojs bridge can invoke it from page scripts, and also called by the
	 * error image's click listener.
	 */
	@JavascriptInterface
	public void tradeBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// A repeat count of 0 ignores auto-repeat events from a held key. The page's titleBack
			// script decides what happens, and the activity stays open until the page calls
			// tradeBack.
			webView.loadUrl("javascript:titleBack()");
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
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
		return false;
	}

	@Override
	public boolean isNeedBindService() {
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

	@Override
	public void setViewsProperty() {

	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

}
