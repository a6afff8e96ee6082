/*
 * Hosts portal web pages in a WebView, choosing the start address from the type extra and
 * redirecting certain navigations. onCreate calls initView to bind the views and the loader
 * animation, then setWebView to build the address, load it and install clients. An address
 * containing fixPlan is handed off to LiCaiKeFundCastWebView. Reaching the account index sets
 * isBack, so a later loginBack closes this screen. The other public methods turn login details,
 * fund choices and share requests into stored preferences or new activities, and result codes 1000
 * and 1001 report bind outcomes to the caller.
 */
package com.talrilia.fund;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.util.Util;
import com.talrilia.fund.util.Utility;
import android.util.Log;

import java.util.ArrayList;

public class LiCaiKeLoginActivity extends SystemBasicActivity {
	/**
	 * Name of the extra that selects the start page, also read back directly as "type" in
	 * tradeBack and onKeyDown.
	 */
	public static final String TYPE = "type";
	private WebView webView;
	private Animation rotateAnimation;
	private String url = null;
	/**
	 * Kept after setWebView so that loginBack, tradeBack and onKeyDown can branch on how the
	 * screen was opened.
	 */
	private String type = null;
	/**
	 * Becomes true once navigation reaches the account index, and from then on loginBack closes
	 * the activity instead of calling getData.
	 */
	private boolean isBack = false;
	private ImageView iv_failure;
	private LinearLayout ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, for the same window-feature rule as in the fund plan
		// screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		initView();
		setWebView();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void setWebView() {
		type = this.getIntent().getStringExtra(TYPE);
		// The failure layout starts hidden and is only revealed by onReceivedError.
		ll.setVisibility(View.GONE);
		// url is assigned only inside this branch, so callers must supply a non-empty type. Any
		// type not listed below falls through to the bind and login page.
		if (type != null && !type.equals("")) {
			if ("mainhome".equals(type)) {
				// The mainhome, trade and bind types load a caller-supplied address from the
				// urlPath extra instead of a fixed page.
				url = getIntent().getStringExtra("urlPath");
			} else if ("forgotpass".equals(type)) {
				url = "http://trade.portal.example/weixin/web/forgetPwd?knowChannel=APP_LCK_ADR_KC";
			} else if ("addCard".equals(type)) {
				url = "http://trade.portal.example/weixin/web/bankCardInfoList";
			} else if ("message".equals(type)) {
				url = "http://trade.portal.example/weixin/publicweb/wxAppBarMsg/noticeIndex?knowChannel=APP_LCK_ADR_KC&marketId=APP_LCK_ADR_MI";
			} else if ("details".equals(type)) {
				url = "http://trade.portal.example/weixin/web/fundCurrSurTradeDetailIndex?knowChannel=APP_LCK_ADR_KC&marketId=APP_LCK_ADR_MI";
			} else if ("encashment".equals(type)) {
				url = "http://trade.portal.example/weixin/web/fundCurrSurFastCashIndex?knowChannel=APP_LCK_ADR_KC&marketId=APP_LCK_ADR_MI";
			} else if ("fund".equals(type)) {
				url = "http://trade.portal.example/weixin/web/fundSelfStockIndex?knowChannel=APP_LCK_ADR_KC&marketId=APP_LCK_ADR_MI";
			} else if ("record".equals(type)) {
				url = "http://trade.portal.example/weixin/web/tradeIndex?knowChannel=APP_LCK_ADR_KC&marketId=APP_LCK_ADR_MI";
			} else if ("redeem".equals(type)) {
				url = "http://trade.portal.example/weixin/web/fundRedeemIndex?knowChannel=APP_LCK_ADR_KC&marketId=APP_LCK_ADR_MI";
			} else if ("bonus".equals(type)) {
				url = "http://trade.portal.example/weixin/web/incomeTypeIndex?knowChannel=APP_LCK_ADR_KC&marketId=APP_LCK_ADR_MI";
			} else if ("cancellation".equals(type)) {
				url = "http://trade.portal.example/weixin/web/fundCancelIndex?knowChannel=APP_LCK_ADR_KC&marketId=APP_LCK_ADR_MI";
			} else if ("withdrawals".equals(type)) {
				url = "http://trade.portal.example/weixin/web/p2p/cashInput?knowChannel=APP_LCK_ADR_KC&marketId=APP_LCK_ADR_MI";
			} else if ("finance".equals(type)) {
				url = "http://trade.portal.example/weixin/web/p2p/bidTransRecord?type=A&knowChannel=APP_LCK_ADR_KC&marketId=APP_LCK_ADR_MI";
			} else if ("bid".equals(type)) {
				url = "http://trade.portal.example/weixin/web/p2p/bidTransRecord?type=B&knowChannel=APP_LCK_ADR_KC&marketId=APP_LCK_ADR_MI";
			} else if ("bye".equals(type)) {
				// The code is appended without encoding, and a missing fundCode extra is
				// concatenated as the text null.
				String fundCode = getIntent().getStringExtra("fundCode");
				// 基金申购
				url = "http://trade.portal.example/weixin/web/fundBuyOneInput4App?knowChannel=APP_LCK_ADR_KC&marketId=APP_LCK_ADR_MI&fundCode="
						+ fundCode;
			} else if ("kaihu".equals(type)) {
				url = "http://trade.portal.example/weixin/web/phoneNumberInit?knowChannel=APP_LCK_ADR_KC&marketId=APP_LCK_ADR_MI";
			} else if ("trade".equals(type)) {
				url = getIntent().getStringExtra("urlPath");
			} else if ("bind".equals(type)) {
				url = getIntent().getStringExtra("urlPath");
			} else if ("fix".equals(type)) {
				String fundCode = getIntent().getStringExtra("fundCode");
				url = "http://trade.portal.example/weixin/web/fixPlan/previewFixPlan?knowChannel=APP_LCK_ADR_KC&origin=1&fundCode="
						+ fundCode;
			} else {
				url = "http://trade.portal.example/weixin/web/bind?loginInit=loginInit&knowChannel=APP_LCK_ADR_KC&marketId=APP_LCK_ADR_MI";
			}
		}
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
				Log.i("shouldOverridelogin", "+++" + url);
				// Checked first, so an address mentioning both fixPlan and the account index is
				// still forwarded.
				if (url.contains("fixPlan")) {
					// Reusing this activity's intent carries all its extras, such as type and
					// fundCode, into the new screen alongside fixPath. Finishing afterwards takes
					// this screen off the back stack.
					Intent fixIntent = getIntent();
					fixIntent.setClass(LiCaiKeLoginActivity.this,
							LiCaiKeFundCastWebView.class);
					fixIntent.putExtra("fixPath", url);
					startActivity(fixIntent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					LiCaiKeLoginActivity.this.finish();
				} else if (url.contains("weixin/web/accountIndex")) {
					isBack = true;
					view.loadUrl(url);
				}else{
					view.loadUrl(url);
				}
				
				// True in every branch, so the WebView never follows a link by itself: each
				// address is either loaded explicitly or handed to another activity.
				return true;
			}

			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				// Pages that fail certificate validation are refused rather than displayed.
				handler.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				iv_failure.setVisibility(View.VISIBLE);
				iv_failure.startAnimation(rotateAnimation);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				iv_failure.setVisibility(View.GONE);
				iv_failure.clearAnimation();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The spinner is swapped for the failure layout. The back image is looked up only
				// here and, once tapped, finishes the activity.
				iv_failure.setVisibility(View.GONE);
				ll.setVisibility(View.VISIBLE);
				ImageView iv_licaike_back = (ImageView) LiCaiKeLoginActivity.this.findViewById(R.id.iv_licaike_back);
				iv_licaike_back.setVisibility(View.VISIBLE);
				iv_licaike_back.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				LiCaiKeLoginActivity.this.setTitle(title);
			}
		});
	}

	public void loginBack(String custId, String sessionKey, String userName,
			String phoneNum) {

		// With a blank session key nothing is stored, and the screen closes only if the account
		// index was reached.
		if (Util.isNullEmptyBlank(sessionKey)) {
			if (isBack) {
				if (type.equals("bind")) {
					setResult(1000);
				}
				finish();
			}
		} else {

			// The customer id and session key pass through app2WeiSiteLckInfo before storage,
			// while the name and phone number are stored unchanged.
			SharedPreferencesManager.writeLiCaiKeUserLoginSharedPreferences(
					LiCaiKeLoginActivity.this, app2WeiSiteLckInfo(custId),
					app2WeiSiteLckInfo(sessionKey), userName, phoneNum);
			if (isBack) {
				// 1000 tells a caller that opened this screen with type bind that the flow
				// completed. Leaving by the back key with no history reports 1001 instead.
				if (type.equals("bind")) {
					setResult(1000);
				}
				finish();
			} else {
				getData();
			}
		}

	}

	public void fundDetailsFromH5(String fundType, String fundName,
			String fundCode) {
		int fundt = 0;
		FundDataContext fdc = new FundDataContext();
		// Integer.parseInt throws NumberFormatException for non-numeric input. "4" maps to 2, and
		// any other number, such as "1" or "0", maps to 1.
		if (Integer.parseInt(fundType) == 4) {
			fundt = 2;
		} else {
			fundt = 1;
		}
		fdc.setFundType(fundt);
		fdc.setFundname(fundName);
		fdc.setFundcode(fundCode);
		// The selection is kept in the static Utility.selectFund as well as in the bundle passed
		// to SingleActivity.
		Utility.selectFund = fdc;
		moveNextActivityAddBundle(SingleActivity.class,
				buildMoveBundle(fdc), Utility.DEFAULT_MOVETYEP);

	}
	public Bundle buildMoveBundle(FundDataContext selected) {
		ArrayList<String> allFund = new ArrayList<String>();
		// Entries are type, code and name joined by commas, so fund type 2 with code X and name Y
		// becomes "2,X,Y". The list holds only the selected fund, which is why curFundIndex is 0.
		allFund.add(selected.getFundType()+","+selected.getFundcode()+","+selected.getFundname());
		Bundle bundle = new Bundle();
		bundle.putInt("curFundIndex", 0);
		bundle.putStringArrayList("allFund", allFund);
		return bundle;
	}
	
	public void toNativeBuy() {
		moveNextActivity(LocalSearchActivity.class, null,Utility.DEFAULT_MOVETYEP);
	}

	public void tradeBack() {
		// The raw extra is compared case-sensitively with "MainHome". The other branches use the
		// type field read in setWebView.
		String MainHome = getIntent().getStringExtra("type");
		if ("MainHome".equals(MainHome)) {
			Util.getAnimationRightLeft(LiCaiKeLoginActivity.this);
			finish();
		} else if ("trade".equals(type)) {
			// For trade pages, web history is unwound first, and the screen closes only when there
			// is nothing to go back to.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
				Util.getAnimationRightLeft(LiCaiKeLoginActivity.this);
			}
		} else if ("bind".equals(type)) {
			setResult(1000);
			finish();
			Util.getAnimationRightLeft(LiCaiKeLoginActivity.this);
		} else {
			finish();
			Util.getAnimationRightLeft(LiCaiKeLoginActivity.this);
		}
	}

	public void initView() {
		webView = (WebView) findViewById(R.id.webView);
		rotateAnimation = AnimationUtils.loadAnimation(
				LiCaiKeLoginActivity.this, R.anim.cirle);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		iv_failure = (ImageView)findViewById(R.id.iv_failure);
		ll= (LinearLayout)findViewById(R.id.ll_webview_failure);
	}

	public void getData() {

		SharedPreferencesManager
				.getLiCaiKeUserCustId(LiCaiKeLoginActivity.this);
	
	}

	/**
	 * app与微信端字段转换：去掉末尾三位之前的三个字符
	 * 
	 * @param val
	 */
	public static String app2WeiSiteLckInfo(String val) {
		// Example with "abcdefghi": the first cut gives "abcdef", the second gives "abc", and the
		// tail "ghi" is appended, giving "abcghi". Input of exactly six characters keeps only its
		// last three. Shorter input makes substring throw StringIndexOutOfBoundsException, and
		// null throws NullPointerException.
		String r = val.substring(0, val.length() - 3);
		r = r.substring(0, r.length() - 3);
		String substring = val.substring(val.length() - 3);
		r = r + substring;
		return r;

	}

	public void weiBoFromHe(String title, String content, String wxurl) {
		Intent weibo = new Intent();
		weibo.setClass(LiCaiKeLoginActivity.this, WeiboShareActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("url", wxurl);
		bundle.putString("content", content);
		weibo.putExtras(bundle);
		startActivity(weibo);

	}

	public void smsFromHe(String title, String content, String wxurl) {
		// The smsto: URI with the SMS MIME type targets a messaging app, and the body is the title
		// followed by the link on a new line.
		Intent sms = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
		sms.setType("vnd.android-dir/mms-sms");
		sms.putExtra("sms_body", title + "\n" + wxurl);
		startActivity(sms);
	}

	public void mailFromHe(String title, String content, String wxurl) {
		Intent email = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));

		email.setType("text/plain");

		email.putExtra(Intent.EXTRA_SUBJECT, title);

		email.putExtra(Intent.EXTRA_TEXT, wxurl + "\n" + content);

		// The chooser lets the user pick among installed apps that accept ACTION_SEND with
		// text/plain, putting the link above the content.
		startActivity(Intent.createChooser(email, "选择邮件客户端"));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		String MainHome = getIntent().getStringExtra("type");
		// A repeat count of 0 handles only the first press of a held key. Every such press is
		// consumed, and the key is passed to the superclass only for other keys or repeats.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if ("MainHome".equals(MainHome)) {
				Util.getAnimationRightLeft(LiCaiKeLoginActivity.this);
				finish();
			} else {
				// Web history is unwound one page per press before the activity itself closes.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					if("bind".equals(type)){
						// 1001 signals that a bind flow was left by the back key rather than
						// completed.
						this.setResult(1001);
					}
					Util.getAnimationRightLeft(LiCaiKeLoginActivity.this);
					finish();
				}
			}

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
