/*
 * Shows a blog list page (built by Utility.getBolgUrl) and a posting page (built by
 * Utility.getPubBolgUrl) for the fund in Utility.selectFund inside one WebView. Sibling tab
 * buttons finish this screen and open SingleActivity, SingleInformationActivity,
 * SingleGradeActivity or SinglePosionActivity. setViewsProperty wires the page views only when a
 * fund is selected. onResume then reloads whichever page curentbtn marks, passing the token from
 * Utility.userinfo when there is one. Progress dialog 0 is shown before loads and closed by the
 * WebViewClient or msgHandler. The dialog helpers send their buttons to LoginActivity, WebActivity
 * or a reload of the list.
 */
package com.talrilia.fund;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.ResourceManagerUtils;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.data.resolver.impl.User;
import com.talrilia.fund.util.Utility;
import com.fensanix.manager.FensaNix;
import com.umeng.analytics.MobclickAgent;

/**
 * 股票博客类.
 */
public class BlogActivity extends SystemBasicActivity implements View.OnClickListener {
	private String stockCode;
	private Button btzs;
	private Button btzx;
	private Button btpj;
	private Button btcc;
	private Button btwb;
	private ImageView btback;
	private WebView blogwebview;
	private String stockName;
	private TextView blognotice;
	private TextView blogbtn;
	private TextView pubblogbtn;
	private ImageView searchs;
	/**
	 * Set in setViewsProperty from the AUTOLOGIN flag in the user_infohunt preferences; when true,
	 * a User carrying the stored token is placed in Utility.userinfo.
	 */
	private Boolean autoLogin = false;// 自动登录标志.
	private String userToken = "";
	private String stockCurrent;

	/*
	 * 设置当前发博是那个按键
	 */
	private TextView curentbtn;

	/**
	 * The five tab buttons are always wired, but everything else, including blogwebview, is set up
	 * only when Utility.selectFund is non-null; with no fund, blogwebview stays null and onResume
	 * returns right after the analytics call.
	 */
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.blog);
		btzs = (Button) findViewById(R.id.btzs);
		btzs.setOnClickListener(this);
		btzx = (Button) findViewById(R.id.btzx);
		btzx.setOnClickListener(this);
		btpj = (Button) findViewById(R.id.btpj);
		btpj.setOnClickListener(this);
		btcc = (Button) findViewById(R.id.btcc);
		btcc.setOnClickListener(this);
		btwb = (Button) findViewById(R.id.btwb);
		btwb.setOnClickListener(this);

		FundDataContext fundEntry = Utility.selectFund;
		if (fundEntry != null) {

			stockCurrent = fundEntry.getFundcode();
			stockName = fundEntry.getFundname();

			btzs.setBackgroundResource(R.drawable.isubtrend);// N
			btzx.setBackgroundResource(R.drawable.isubnews);// N
			btpj.setBackgroundResource(R.drawable.isubgrade);// N
			btcc.setBackgroundResource(R.drawable.isubposion);// N
			// btwb is the current tab, so it alone gets the alternate drawable, and onClick has no
			// case for it.
			btwb.setBackgroundResource(R.drawable.isubweibo_s);// S
			btback = (ImageView) findViewById(R.id.btnback);
			btback.setOnClickListener(this);

			searchs = (ImageView) this.findViewById(R.id.searchs);
			searchs.setOnClickListener(this);

			blognotice = (TextView) findViewById(R.id.blognotice);
			blognotice.setText("想对微博评论几句？请登录和讯微博。");
			blognotice.setGravity(Gravity.CENTER_VERTICAL);
			autoLogin = ResourceManagerUtils.getAppContext().getSharedPreferences(
					"user_infohunt", 0).getBoolean("AUTOLOGIN", false);

			// Replaces any User already in Utility.userinfo with one holding only the stored
			// token, so later URL builds pass that token.
			if (autoLogin) {
				SharedPreferencesManager sm = new SharedPreferencesManager();
				sm.readSharedPreferences(this, "user_infohunt");
				this.userToken = sm.getUserToken();
				User us = new User();
				us.setUsertoken(this.userToken);
				// userInfo是用来判断自动登陆的情况.
				Utility.userinfo = us;
				Utility.userinfo.setUsertoken(this.userToken);

			}
			RelativeLayout.LayoutParams blognoticeParams = (RelativeLayout.LayoutParams) blognotice
					.getLayoutParams();
			// Layout params height is in pixels, so the notice bar is a fixed 45 px whatever the
			// screen density.
			blognoticeParams.height = 45;
			blognotice.setLayoutParams(blognoticeParams);
			blogwebview = (WebView) findViewById(R.id.blogwebview);
			blogwebview
					.setBackgroundColor(getResources().getColor(R.color.color_listitem_normal));
			// With LOAD_NO_CACHE plus the clearCache(true) calls after each load, each visit
			// fetches the page again.
			blogwebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			pubblogbtn = (TextView) findViewById(R.id.pubblogbtn);
			pubblogbtn.setOnClickListener(this);
			blogbtn = (TextView) findViewById(R.id.blogbtn);
			blogbtn.setOnClickListener(this);
			// Makes the blog list the page the first onResume loads.
			curentbtn = blogbtn;
			blogwebview.getSettings().setJavaScriptEnabled(true);
			// Registers this activity as a script object named javatojs in pages this WebView
			// loads.
			blogwebview.addJavascriptInterface(this, "javatojs");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// blogwebview is null when no fund was selected, and every step below depends on it.
		if (blogwebview == null) {
			return;
		}
		// Reloads the page matching curentbtn; for example, after tapping pubblogbtn and coming
		// back, the posting page is loaded again with the current token.
		if (curentbtn == blogbtn) {
			blogbtn.setBackgroundResource(R.drawable.btnpress);
			pubblogbtn.setBackgroundDrawable(null);
			blogbtn.setTextColor(Color.WHITE);
			pubblogbtn.setTextColor(Color.BLACK);
			curentbtn = blogbtn;
			showDialog(0);
			// A null user and a null token both fall back to an empty token argument; only a
			// non-null token is passed through.
			if (Utility.userinfo == null) {
				getBlogwebview().loadUrl(
						Utility.getBolgUrl(stockName, "20", ""));
			} else if (Utility.userinfo != null) {
				if (Utility.userinfo.getUsertoken() == null) {
					getBlogwebview().loadUrl(
							Utility.getBolgUrl(stockName, "20", ""));
				} else {
					getBlogwebview().loadUrl(
							Utility.getBolgUrl(stockName, "20",
									Utility.userinfo.getUsertoken()));
				}
			}
			getBlogwebview().clearCache(true);
		} else {
			pubblogbtn.setBackgroundResource(R.drawable.btnpress);
			blogbtn.setBackgroundDrawable(null);
			blogbtn.setTextColor(Color.BLACK);
			pubblogbtn.setTextColor(Color.WHITE);
			// In this branch progress dialog 0 is shown only for a user without a token.
			if (Utility.userinfo == null) {
				getBlogwebview()
						.loadUrl(Utility.getPubBolgUrl(stockName, ""));
			} else if (Utility.userinfo != null) {
				if (Utility.userinfo.getUsertoken() == null) {
					showDialog(0);
					getBlogwebview().loadUrl(
							Utility.getPubBolgUrl(stockName, ""));
				} else {
					getBlogwebview().loadUrl(
							Utility.getPubBolgUrl(stockName,
									Utility.userinfo.getUsertoken()));
				}

			}
			getBlogwebview().clearCache(true);
		}
		// A new client is installed on every resume, replacing the previous one.
		blogwebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every followed link inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 分析统计
				FensaNix.setURL(url);
				// Undoes the INVISIBLE set by onReceivedError, so a later load shows the page
				// again.
				blogwebview.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				closeDialog(0);
				super.onPageFinished(view, url);
			}

			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {

				// Closes the progress dialog and hides the WebView so a failed page is not shown;
				// the next page start makes it visible again.
				closeDialog(0);
				blogwebview.setVisibility(View.INVISIBLE);
				Toast.makeText(BlogActivity.this, "抱歉，网络连接错误！ ",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The confirm button of this prompt goes through positiveButtonListener.
	 */
	public void LoginDialog() {
		dialog("请先登录和讯微博", "确 定", "取 消", "login");
	}

	/**
	 * Opens LoginActivity and resets Utility.loginType to 0 unless a user exists whose state is 1;
	 * with state 1 the dialog just closes.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if (Utility.userinfo != null) {
				if (Utility.userinfo.getState() != 1) {
					moveNextActivity(LoginActivity.class, null,
							Utility.DEFAULT_MOVETYEP);
					Utility.loginType = 0;
				}
			} else {
				moveNextActivity(LoginActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				Utility.loginType = 0;
			}

		}
	};

	public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	/**
	 * The positive button reloads the blog list through gotoBlogListener; the negative one only
	 * closes, leaving the posting page shown.
	 */
	public void pubSuccess() {

		dialog("微博发布成功！", "返回微博主页", "继续发布", "pubsuccess");
	}

	// 微博发布是失败后的处理
	public void pubFail(int state) {
		// The defaults cover any state outside 0 to 6: a generic message with only a close button.
		// Only state 6 names a positive button, which dialog wires to gotoWebListener; for the
		// other states pname stays empty and goes unused because the pubfail type adds no positive
		// button.
		String msg = "未知错误，请稍候再发布！";
		String msgType = "pubfail";
		String pname = "";
		String nname = "确定";
		switch (state) {
			case 0:
				msg = "您不能连续发表内容相同的文章。";
				break;
			case 1:
				msg = "非常抱歉，您的帐户目前为被封存用户，不能发表微博！";
				break;
			case 2:
				msg = "非常抱歉，您输入的文字中含有不符合网站要求的非法词语，我们不得不禁止这些信息的提交！";
				break;
			case 3:
				msg = "非常抱歉，您目前身份为未激活用户，请先激活您的和讯帐号再来发微博！";
				break;
			case 4:
				msg = "非常抱歉，您目前身份为未激活用户，请先激活您的和讯微博再来发微博！";
				break;
			case 5:
				msg = "非常抱歉，您的帐户目前为被封存用户，不能发表微博！";
				break;
			case 6:
				msg = "为了创造良好的网络环境，您在进行真实身份信息验证后，才可以进行微博内容的制作、复制、发布和传播。";
				msgType = "pubfail6";
				pname = "实名认证";
				nname = "关闭";
				break;
			default:
				break;

		}

		dialog(msg, pname, nname, msgType);
	}

	/**
	 * type picks the listeners and is compared case-insensitively; an unknown type yields a dialog
	 * with title and message but no buttons.
	 */
	protected void dialog(String message, String positiveButtonName,
						  String negativeButtonName, String type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("提示");
		if (type.equalsIgnoreCase("login")) {
			builder.setPositiveButton(positiveButtonName, positiveButtonListener);
			builder.setNegativeButton(negativeButtonName, negativeButtonListener);

		} else if (type.equalsIgnoreCase("pubsuccess")) {
			builder.setPositiveButton(positiveButtonName, gotoBlogListener);
			builder.setNegativeButton(negativeButtonName, negativeButtonListener);

		} else if (type.equalsIgnoreCase("pubfail")) {
			builder.setNegativeButton(negativeButtonName, negativeButtonListener);
		} else if (type.equalsIgnoreCase("pubfail6")) {
			builder.setPositiveButton(positiveButtonName, gotoWebListener);
			builder.setNegativeButton(negativeButtonName, negativeButtonListener);
		}
		builder.create().show();
	}

	/**
	 * Shows progress dialog 0 and starts WebActivity while this screen stays open.
	 */
	public DialogInterface.OnClickListener gotoWebListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			showDialog(0);
			Intent intent = new Intent();
			intent.setClass(BlogActivity.this, WebActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * Rather than loading here, it hides the keyboard and posts message 0, so msgHandler closes
	 * the dialog and reloads the list on a later pass of the message loop.
	 */
	public DialogInterface.OnClickListener gotoBlogListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			showDialog(0);
			hidden();
			Message m = new Message();
			m.what = 0;
			msgHandler.sendMessage(m);
		}
	};

	// 隐藏输入法
	public void hidden() {
		// Hides the soft keyboard using the WebView's window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(blogwebview.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Bound to the looper of the thread that creates the activity; only what 0 is handled.
	 */
	@SuppressLint("HandlerLeak")
	android.os.Handler msgHandler = new android.os.Handler() {

		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0:
						// The token is read from Utility.userinfo without a null check; if that
						// throws, the empty catch skips the rest of the reload, including the tab
						// highlight.
						closeDialog(0);
						getBlogwebview()
								.loadUrl(Utility.getBolgUrl(stockName, "20", Utility.userinfo.getUsertoken()));
						blogbtn.setBackgroundResource(R.drawable.btnpress);
						pubblogbtn.setBackgroundDrawable(null);
						blogbtn.setTextColor(Color.WHITE);
						pubblogbtn.setTextColor(Color.BLACK);
						getBlogwebview().clearCache(true);
						break;
					default:
						break;
				}
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}
	};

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
	public String getStockCode() {

		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public WebView getBlogwebview() {
		return blogwebview;
	}

	/**
	 * Search and the tab buttons finish this screen before opening the next, so the new screen
	 * replaces it rather than stacking on it; btwb has no case and does nothing.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btnback:
				finish();
				break;
			case R.id.searchs:
				finish();
				moveNextActivity(LocalSearchActivity.class, null, Utility.DEFAULT_MOVETYEP);
				break;
			case R.id.blogbtn:
				getBlogwebview().clearCache(true);
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				// getCurrentFocus may return null; the empty catch absorbs the resulting exception
				// so the page switch goes on.
				if (imm.isActive()) {
					try {
						imm.hideSoftInputFromInputMethod(this.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (Exception e) {
					}
				}
				// Same token choice as onResume: an empty string for no user or no token,
				// otherwise the stored token.
				if (Utility.userinfo == null) {
					showDialog(0);
					getBlogwebview().loadUrl(
							Utility.getBolgUrl(stockName, "20", ""));
				} else if (Utility.userinfo != null) {
					showDialog(0);
					if (Utility.userinfo.getUsertoken() == null) {
						getBlogwebview().loadUrl(
								Utility.getBolgUrl(stockName, "20", ""));
					} else {
						getBlogwebview().loadUrl(
								Utility.getBolgUrl(stockName, "20",
										Utility.userinfo.getUsertoken()));
					}
				}

				// curentbtn records the choice so onResume reloads this page later.
				v.setBackgroundResource(R.drawable.btnpress);
				pubblogbtn.setBackgroundDrawable(null);
				blogbtn.setTextColor(Color.WHITE);
				pubblogbtn.setTextColor(Color.BLACK);
				curentbtn = blogbtn;
				getBlogwebview().clearCache(true);
				break;
			case R.id.pubblogbtn:
				getBlogwebview().clearCache(true);
				if (Utility.userinfo == null) {
					showDialog(0);
					getBlogwebview().loadUrl(
							Utility.getPubBolgUrl(stockName, ""));
				} else if (Utility.userinfo != null) {
					showDialog(0);
					if (Utility.userinfo.getUsertoken() == null) {
						getBlogwebview().loadUrl(
								Utility.getPubBolgUrl(stockName, ""));
					} else {
						getBlogwebview().loadUrl(
								Utility.getPubBolgUrl(stockName,
										Utility.userinfo.getUsertoken()));
					}
				}
				// Recording the posting page here makes the next onResume reload it rather than
				// the list.
				curentbtn = pubblogbtn;
				v.setBackgroundResource(R.drawable.btnpress);
				blogbtn.setBackgroundDrawable(null);
				blogbtn.setTextColor(Color.BLACK);
				pubblogbtn.setTextColor(Color.WHITE);
				getBlogwebview().clearCache(true);
				break;
			case R.id.btzs:
				finish();
				moveNextActivity(SingleActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				break;
			case R.id.btzx:
				finish();
				moveNextActivity(SingleInformationActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				break;
			case R.id.btpj:
				finish();
				moveNextActivity(SingleGradeActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				break;
			case R.id.btcc:
				finish();
				moveNextActivity(SinglePosionActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				break;
			default:
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;
		// A first back press and a long press both close the screen with a fade and consume the
		// key; repeats and other keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
				|| (keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress())) {
			finish();
			this.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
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
