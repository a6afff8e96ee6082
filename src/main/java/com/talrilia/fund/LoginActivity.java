/*
 * Signs a user in through an embedded web login page, with a native name and password form as a
 * second route, then stores the session and closes the screen. The WebView loads the login page
 * with a return address appended. When the page navigates to that address,
 * shouldOverrideUrlLoading reads the name, id, token and cookies from its parameters and passes
 * them to LoginSuccess, which builds the global user, saves it and runs doAfterLogin. The native
 * route runs login on a worker thread and reports back through handler messages, which also close
 * the progress dialog. The static isLogining flag blocks repeated taps and is cleared by the
 * handler or by any edit of the fields; on success both routes queue a request that syncs locally
 * held fund codes, if there are any, to the account.
 */
package com.talrilia.fund;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.ResourceManagerUtils;
import com.talrilia.fund.com.data.request.LoginPackage;
import com.talrilia.fund.com.data.request.MyGoodsAddPackage;
import com.talrilia.fund.com.data.request.MyNewsCollectionPackge;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.data.resolver.impl.User;
import com.talrilia.fund.data.resolver.impl.UserInfoXml;
import com.talrilia.fund.event.impl.basic.LoginEventImpl;
import com.talrilia.fund.network.Network;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.StatInfo;
import com.talrilia.fund.util.ToastBasic;
import com.talrilia.fund.util.Util;
import com.talrilia.fund.util.Utility;
import com.fensanix.manager.FensaNix;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 本地登陆详细实现
 */

public class LoginActivity extends SystemBasicActivity
{
	private static final String TAG = LoginActivity.class.getSimpleName();
	
	public EditText editname;

	public EditText editpassword;

	/**
	 * Static, so other screens can see the login state after this activity finishes; both login
	 * routes set it true on success and false when the state is rejected.
	 */
	public static boolean isLogin = false;


	private TextView loginnotice3;

	private Button searchs;

	private CheckBox autologin;

	private Button btnlogin;

	private Button btnregister;

	private Button hexunlogo;

	private Button sinalogo;

	private Button tencentlogo;

	private Button refresh;

	private TextView forPasswd;

	private ImageView back;

	private TextView topText;

	/**
	 * Static guard against double submission: set when a native login starts, or for two seconds
	 * after a tap with no network, and cleared by handler messages 2, 5, 6 and 7 and by any edit
	 * of either field.
	 */
	public static boolean isLogining;

	/**
	 * Numeric form of the user id, parsed in save2SharedPreferences; a null or non-numeric id
	 * throws there.
	 */
	private long userId;

	/**
	 * Checkbox value captured on each native login tap; the login worker stores it as the
	 * auto-login preference.
	 */
	private boolean autoLogin;

	/**
	 * Trimmed field values captured on the tap, used for the empty checks and passed to login.
	 */
	private String editName;

	private String editPassword;

	/**
	 * Full address loaded into the WebView: the H5 login address plus the gourl return parameter;
	 * LoginSuccess also passes it to getCookie.
	 */
	private String url;
	
	/**
	 * Built once when the class is initialised, so the device identifier read from preferences and
	 * the MAC from Splash stay fixed for the life of the process; isLoginPage uses its host to
	 * decide whether a login result came from the login page.
	 */
	private static final String H5_LOGIN_URL = "https://reg.fundapp.example/h5/login.aspx?top=n&client=android&fromhost=HX_Mobile_1002&imei=" + SharedPreferencesManager.readPreferencesPhoneImei(ResourceManagerUtils.getAppContext()) + "&mac=" + Splash.getMac();
	
	/**
	 * Return address the login page is told to go to; a navigation that starts with it carries the
	 * user's credentials in its query or fragment.
	 */
	private static final String REDIRECT_URL = "http://m.fundapp.example/stock.html";
	 
	private WebView webView;

	/**
	 * Address of the page most recently started, written in the WebView callback; volatile so
	 * LoginSuccess sees the latest value on whichever thread calls it, where isLoginPage checks
	 * it.
	 */
	private volatile String currentPageUrl;

	@Override
	public void setViewsProperty()
	{
		// Builds the screen: first the native fields and buttons, then the WebView. The page load
		// at the end comes after both clients are set, so the redirect to the return address is
		// intercepted.
		setContentView(R.layout.hexunlogin);

		// Keeps the keyboard closed on entry even though the fields can take focus.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ToastBasic.initToast(this);
		topText = (TextView) findViewById(R.id.toptext);
		topText.setText(R.string.login);
		back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(backOnClickListener);

		searchs = (Button) findViewById(R.id.searchs);
		// The shared title-bar search and refresh buttons are hidden on this screen.
		searchs.setVisibility(View.GONE);
		refresh = (Button) findViewById(R.id.refresh);
		refresh.setVisibility(View.GONE);

		editname = (EditText) findViewById(R.id.name);
		editname.addTextChangedListener(nameWatcher);

		editpassword = (EditText) findViewById(R.id.password);
		// Prefills the name left by the registration screen, if there is one, and moves focus to
		// the password so the user only has to type that.
		if (null != RegistActivityWeb.username
				&& RegistActivityWeb.username.length() > 0)
		{
			editname.setText(RegistActivityWeb.username);

			editpassword.requestFocus();
		}
		editpassword.addTextChangedListener(passwordWatcher);

		autologin = (CheckBox) findViewById(R.id.autologin);
		btnlogin = (Button) findViewById(R.id.btnlogin);
		btnlogin.setOnClickListener(btnloginListener);
		btnregister = (Button) findViewById(R.id.btnregister);
		btnregister.setOnClickListener(btnregisterListener);

		loginnotice3 = (TextView) findViewById(R.id.loginnotice3);
		loginnotice3.setOnClickListener(emailListener);
		hexunlogo = (Button) findViewById(R.id.hexunlogo);
		sinalogo = (Button) findViewById(R.id.sinalogo);
		tencentlogo = (Button) findViewById(R.id.tencentlogo);

		hexunlogo.setOnClickListener(weiboListener);
		sinalogo.setOnClickListener(weiboListener);
		tencentlogo.setOnClickListener(weiboListener);

		
		forPasswd = (TextView) findViewById(R.id.forPasswd);
		forPasswd.setText("忘记密码?");//设置文字
		forPasswd.setVisibility(View.GONE);
		forPasswd.setOnClickListener(forgetListener);
		
		webView=(WebView) findViewById(R.id.webview);
		webView.setVisibility(View.VISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);
		// No cache, so each visit fetches a fresh login form.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 不保存密码
		webView.getSettings().setSavePassword(false);
		// 不保存表单数据
		webView.getSettings().setSaveFormData(false);
		// 4.2以前页面脚本可经javatojs反射调用整个Activity，故只在4.2起添加；登录结果另由回调地址取得
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(LoginActivity.this, "javatojs");
		}
		// 如果页面中链接，如果希望点击链接继续在当前browser中响应
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				LogUtils.d("geturl", url);
				// Stays false for the return address, so the WebView still navigates there itself
				// after the credentials are read; other addresses get the default handling.
				boolean isRedurl = false;
				// 登录成功后跳转到回调地址，从其参数中取出用户信息
				if (url.startsWith(REDIRECT_URL))
				{
					try
					{
						// Query and fragment parameters are merged, and the values are still
						// encoded; only the name is URL-decoded here, as GBK.
						Bundle values = parseUrl(url);
						
						// A missing name makes decode throw into the empty catch, so nothing
						// happens and no message is shown; a missing token makes LoginSuccess do
						// nothing. The state "1" sends doAfterLogin down its success path.
						LoginSuccess(URLDecoder.decode(values.getString("name"),"GBK"), values.getString("id"), values.getString("token"), 
								values.getString("snapcookie"), values.getString("statecookie"), String.valueOf(1));
					} catch (Exception e)
					{
					}

				} else
				{
					isRedurl = super.shouldOverrideUrlLoading(view, url);
				}
				return isRedurl;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				// Records each page as it starts, before LoginSuccess can run, so the origin check
				// there sees the page that issued the redirect; the progress dialog opened here is
				// closed in onPageFinished.
				FensaNix.setURL(url);
				currentPageUrl = url;
				super.onPageStarted(view, url, favicon);
				showDialog(0);

			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				closeDialog(0);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result)
			{

				// Replaces the page's alert with a native dialog; confirming releases the script
				// waiting on result, and returning true tells the WebView not to show its own.
				AlertDialog.Builder b = new AlertDialog.Builder(LoginActivity.this).setTitle("错误提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						result.confirm();
					}
				});

				b.create();
				b.show();
				return true;
			}

		});
		// Cookies are accepted and synced before the page load, so the login page can set its
		// session cookies.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		
		CookieSyncManager.getInstance().sync();
		LogUtils.e(TAG, "H5_LOGIN_URL的URL 是多少呢：：："+H5_LOGIN_URL);
		// gourl tells the login page where to send the browser after success;
		// shouldOverrideUrlLoading watches for that address.
		url = H5_LOGIN_URL+"&gourl="+REDIRECT_URL;
		webView.loadUrl(url);
		// Refills the form from the values captured by the last native login tap when auto-login
		// was ticked.
		if (autoLogin)
		{
			editname.setText(editName);
			editpassword.setText(editPassword);
			autologin.setChecked(autoLogin);
		}

		
	}
	
	/**
	 * Splits an a=b&c=d string into a Bundle without decoding. Each piece splits at its first '='
	 * only, so "a=1&b=x=y&c" gives a="1", b="x=y" and c="". A null input gives an empty Bundle,
	 * and a repeated key keeps its last value.
	 */
	private static Bundle decodeUrl(String s) {
        Bundle params = new Bundle();
        if (s != null) {
            String array[] = s.split("&");
            for (String parameter : array) {
                String v[] = parameter.split("=", 2);
                params.putString(v[0], v.length > 1 ? v[1] : "");
            }
        }
        return params;
    }
	
	/**
	 * True only for an https address whose host equals the host of H5_LOGIN_URL, ignoring case. A
	 * null or malformed address throws MalformedURLException and gives false, so a redirect seen
	 * before any page has started is rejected.
	 */
	private static boolean isLoginPage(String pageUrl) {
		try {
			URL page = new URL(pageUrl);
			URL login = new URL(H5_LOGIN_URL);
			return "https".equalsIgnoreCase(page.getProtocol())
					&& login.getHost().equalsIgnoreCase(page.getHost());
		} catch (MalformedURLException e) {
			return false;
		}
	}

	/**
	 * Turns the parameters from the return address into the global user and finishes the login; it
	 * does nothing unless a token is present and the current page is on the login host over https.
	 * The session string joins the two cookies and the token as name=value pairs separated by ';'.
	 * state is passed on to doAfterLogin, where only "1" counts as success.
	 */
	public void LoginSuccess(String uName,String userid,String token,
			String snapCookie,String stateCookie,String state){
		
		if(!TextUtils.isEmpty(token) && isLoginPage(currentPageUrl)){
			FensaNix.loginComplete("示例用户USER ID");
			CookieSyncManager.createInstance(LoginActivity.this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.getCookie(url);
			User user = new User();
			user.setUsername(uName.trim());
			user.setUserid(userid);
			user.setUsertoken(token);
			user.setSnapCookie(snapCookie);
			user.setLoginStateCookie(stateCookie);
			user.setSession("SnapCookie=" + user.getSnapCookie() + ";"+"LoginStateCookie="+user.getLoginStateCookie()+";"+ "UserToken=" + user.getUsertoken());
			user.getSession();
			user.setState(1);
			// Must be set before doAfterLogin, which reads the id, name, token and cookies from
			// Utility.userinfo rather than from its user argument.
			Utility.userinfo = user;
			
			doAfterLogin(state,user);
		}
	} 
	
	/**
	 * Saves the user first. On state "1" it reports the login, queues the fund sync, picks the
	 * next screen from the intent extras and finishes; any other state clears isLogin and sends
	 * message 5. An exception anywhere, such as a non-numeric id in save2SharedPreferences, sends
	 * message 7, which shows the network error toast and closes the dialog.
	 */
	private void doAfterLogin(String state,User user)
	{
		try
		{
			save2SharedPreferences();
			if ("1".equals(state))
			{
				// Message 6 closes the progress dialog and clears isLogining on the main thread.
				handler.sendEmptyMessage(6);
				isLogin = true;
				if (!CommonUtils.isNull(user.getUserid()))
				{
					StatInfo.sendLoginAnalysis(user.getUserid(), "0");
				}
								
				Util.isOpenTalriliaWeiBo = true;

				// 自选基金
				try
				{
					// Builds two parallel comma lists: the fund codes in codeSb, and one type
					// number per fund in codeTypeSb, 11 for open and money funds and 3 for closed
					// ones. If getFundStr gives "A" for one open fund and "B" for one closed fund,
					// the lists become "A,B," and "11,3,", which are trimmed below to "A,B" and
					// "11,3".
					StringBuffer codeSb = new StringBuffer();
					StringBuffer codeTypeSb = new StringBuffer();

					String str = Utility.getFundStr(Utility.getInstance().openFundVector);
					if (!CommonUtils.isNull(str))
					{
						codeSb.append(str);
						codeSb.append(",");
						int size = Utility.getInstance().openFundVector.size();
						for (int i = 0; i < size; i++)
						{
							codeTypeSb.append(11);
							codeTypeSb.append(",");
						}
					}
					str = Utility.getFundStr(Utility.getInstance().closeFundVector);
					if (!CommonUtils.isNull(str))
					{
						codeSb.append(str);
						codeSb.append(",");
						
						int size = Utility.getInstance().closeFundVector.size();
						for (int i = 0; i < size; i++)
						{
							codeTypeSb.append(3);
							codeTypeSb.append(",");
						}
					}
					str = Utility.getFundStr(Utility.getInstance().moneyFundVector);
					if (!CommonUtils.isNull(str))
					{
						codeSb.append(str);
						
						int size = Utility.getInstance().moneyFundVector.size();
						for (int i = 0; i < size; i++)
						{
							codeTypeSb.append(11);
							codeTypeSb.append(",");
						}
					}
					// The request is queued only when at least one of the three lists produced
					// codes.
					if (codeSb != null && codeSb.length() != 0 && codeTypeSb != null && codeTypeSb.length() != 0)
					{
						String code = codeSb.toString();
						
						// Removes one trailing comma. Money codes are appended without one, so the
						// code list may already end cleanly while the type list still needs
						// trimming.
						if (code != null && code.endsWith(",") && code.length() > 1)
						{
							code = code.substring(0, code.length() - 1);
						}

						String codeType = codeTypeSb.toString();
						
						if (codeType != null && codeType.endsWith(",") && codeType.length() > 1)
						{
							codeType = codeType.substring(0, codeType.length() - 1);
						}

						// 同步自选
						
						
						LogUtils.d("fund", "code=" + code);
						LogUtils.d("fund", "codeType=" + codeType);
						MyGoodsAddPackage map = new MyGoodsAddPackage(R.string.COMMAND_ADD_MYGOODS, code, codeType, Utility.userinfo.getUsertoken());
						addRequestToRequestCache(map);
						// Marks that a sync request has just been queued.
						Utility.isSyn = true; 
					}

				} catch (Exception e)
				{
				}
				// isGetGoodsBoo is set whether or not a sync was queued. The extras below are
				// checked in order and only the first match acts: a comment bundle opens the
				// comment screen, toColletion 1000 opens the collection list with the session
				// passed as cookie pairs, collectionBundle only queues the collection request, and
				// flag 3000 opens feedback and closes the leave-feedback screen.
				Utility.isGetGoodsBoo = true;
				// 跳转论坛的
				if (getIntent().getBundleExtra("bundle") != null)
				{
					Intent it = new Intent(this, NewsCommentComplexActivity.class);
					it.putExtra("bundle", getIntent().getBundleExtra("bundle"));

					startActivity(it);
				}
				// 跳转我的收藏
				else if (getIntent().getIntExtra("toColletion", 0) == 1000)
				{
					Class<MyNewsCollectionActivity> target = MyNewsCollectionActivity.class;
					String params = "userToken=" + Utility.userinfo.getUsertoken() + ";" + "loginStateCookie=" + Utility.userinfo.getLoginStateCookie() + ";" + "snapCookie=" + Utility.userinfo.getSnapCookie();
					MyNewsCollectionPackge map = new MyNewsCollectionPackge(R.string.COMMAND_NEWS_GET_COLLECTION, params);
					moveNextActivity(target, map, Utility.DEFAULT_MOVETYEP);
				} else if (getIntent().getBundleExtra("collectionBundle") != null)
				{
					String params = "userToken=" + Utility.userinfo.getUsertoken() + ";" + "loginStateCookie=" + Utility.userinfo.getLoginStateCookie() + ";" + "snapCookie=" + Utility.userinfo.getSnapCookie();
					MyNewsCollectionPackge map = new MyNewsCollectionPackge(R.string.COMMAND_NEWS_GET_COLLECTION, params);
					addRequestToRequestCache(map);

				} else if (getIntent().getIntExtra("flag", 0) == 3000)
				{
					moveNextActivity(FeedBackItems.class, null, Utility.IMAGE_MOVETYPE);
					// Closes the leave-feedback screen through its static instance and drops the
					// reference.
					SubmitLeaveFeedBack.leaveFeedBackInstance.finish();
					SubmitLeaveFeedBack.leaveFeedBackInstance = null;
				}

				// The screen finishes on every success path, after any next screen has been
				// started.
				finish();
				this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			} else
			{
				isLogin = false;
				handler.sendEmptyMessage(5);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			handler.sendEmptyMessage(7);
		}
	}

	/**
	 * Writes the global user's id, name, token and both cookies to the user_infohunt preferences,
	 * with auto-login forced on. Long.parseLong throws on a null or non-numeric id, and
	 * doAfterLogin turns that into message 7.
	 */
	private void save2SharedPreferences()
	{
		userId = Long.parseLong(Utility.userinfo.getUserid());
		SharedPreferencesManager preferencesManager = new SharedPreferencesManager();
		preferencesManager.setAutoLogin(true);
		preferencesManager.setUserID(userId);
		preferencesManager.setUserName(Utility.userinfo.getUsername());
		preferencesManager.setUserToken(Utility.userinfo.getUsertoken());
		preferencesManager.setSnapCookie(Utility.userinfo.getSnapCookie());
		preferencesManager.setStateCookie(Utility.userinfo.getLoginStateCookie());
		preferencesManager.writeSharedPreferences("user_infohunt");
	}
	
	/**
     * Parse a URL query and fragment parameters into a Bundle of name-value
     * pairs. The values are not URL-decoded.
     */
    private static Bundle parseUrl(String url) {
        try {
            URL u = new URL(url);
            Bundle b = decodeUrl(u.getQuery());
            // Fragment values are added after query values, so a key in both keeps the fragment's
            // value; for example ?id=1#id=2 gives id "2".
            b.putAll(decodeUrl(u.getRef()));
            return b;
        } catch (MalformedURLException e) {
            return new Bundle();
        }
    }

	private void returnback()
	{
		// With loginType 0, leaving this screen goes on to BlogActivity; otherwise the screen
		// fades out to whatever is beneath it.
		if (Utility.loginType == 0)
		{
			finish();
			moveNextActivity(BlogActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
		} else
		{
			finish();
			this.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	private View.OnClickListener backOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			returnback();
		}
	};
	
	
	/**
	 * Opens the password-recovery page in the shared web screen; the text that triggers it is
	 * hidden in setViewsProperty.
	 */
	private View.OnClickListener forgetListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, CommonWebviewActivity.class);// 设置Intent对象要启动的Activity

			Bundle b=new Bundle();
			b.putString("title", "找回密码");
			b.putString("url", "http://reg.fundapp.example/regwap2012/getpasswordforclient.aspx");
			intent.putExtras(b);
			LoginActivity.this.startActivity(intent);
		}
	};



	/**
	 * Each of the three logo buttons opens a microblog page in the shared web screen, chosen by
	 * view id; any other id does nothing.
	 */
	private View.OnClickListener weiboListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (R.id.hexunlogo == v.getId())
			{
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, CommonWebviewActivity.class);// 设置Intent对象要启动的Activity

				Bundle b=new Bundle();
				b.putString("title", "微博");
				b.putString("url", "http://t.fundapp.example/19756563/default.html");
				intent.putExtras(b);
				LoginActivity.this.startActivity(intent);

			} else if (R.id.sinalogo == v.getId())
			{
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, CommonWebviewActivity.class);// 设置Intent对象要启动的Activity

				Bundle b=new Bundle();
				b.putString("title", "微博");
				b.putString("url", "http://weibo.com/u/2785369181#1342078174988");
				intent.putExtras(b);
				LoginActivity.this.startActivity(intent);
			} else if (R.id.tencentlogo == v.getId())
			{
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, CommonWebviewActivity.class);// 设置Intent对象要启动的Activity

				Bundle b=new Bundle();
				b.putString("title", "微博");
				b.putString("url", "http://t.qq.com/tmoblile");
				intent.putExtras(b);
				LoginActivity.this.startActivity(intent);
			}
		}
	};

	private View.OnClickListener emailListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			sendEmail();
		}
	};

	private View.OnClickListener btnregisterListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Register replaces this screen rather than stacking on top of it.
			moveNextActivity(RegistActivityWeb.class, null,
					Utility.DEFAULT_MOVETYEP);
			LoginActivity.this.finish();

		}
	};

	private View.OnClickListener btnloginListener = new View.OnClickListener()
	{

		// Native login: checks the network, validates the trimmed fields, sets isLogining so
		// repeated taps are ignored, hides the keyboard, shows the progress dialog and starts
		// login.
		public void onClick(View v)
		{
			boolean flag = Utility.CheckNetwork(getApplicationContext());

			if (!flag)
			{
				ToastBasic.showToast(R.string.no_active_network);
				// With no network, message 1 blocks further taps, and message 2 lifts the block
				// two seconds later.
				handler.sendEmptyMessage(1);

			} else
			{
				if (!isLogining)
				{

					editName = editname.getText().toString().trim();

					editPassword = editpassword.getText().toString().trim();
					autoLogin = autologin.isChecked();

					// Empty fields show a toast and return before isLogining is set, so the user
					// can correct them and tap again.
					if (editName.equals(""))
					{
						toastError(
								LoginActivity.this
										.getString(R.string.msg_login_username_null),
								Toast.LENGTH_SHORT);
						return;
					} else if (editPassword.equals(""))
					{
						toastError(
								LoginActivity.this
										.getString(R.string.msg_login_password_null),
								Toast.LENGTH_SHORT);
						return;
					}
					isLogining = true;

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					showDialog(0);

					login(editName, editPassword);

				}
			}
		}
	};

	/**
	 * Created on the main thread, so messages sent from the login worker are handled here on the
	 * UI. Messages 1 and 2 form the two-second tap block; 5 is a rejected login, 6 is success and
	 * 7 is a failure, and each of these three closes the progress dialog and clears isLogining.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				isLogining = true;
				sendEmptyMessageDelayed(2, 2000);
				break;
			case 2:
				isLogining = false;
				break;
			case 5:
				ToastBasic.showToast("用户名或密码错误，请重新登录！");
				isLogining = false;
				closeDialog(0);
				break;
			case 6:
				closeDialog(0);
				isLogining = false;
				break;
			case 7:
				ToastBasic.showToast(getString(R.string.networkInfo));
				closeDialog(0);
				isLogining = false;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Any change to the name clears isLogining, so editing after a stalled or failed attempt lets
	 * the login button work again.
	 */
	TextWatcher nameWatcher = new TextWatcher()
	{

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{

			if (isLogining)
			{
				isLogining = false;
			}

		}

		public void afterTextChanged(Editable s)
		{

			if (isLogining)
			{
				isLogining = false;
			}

		}
	};

	/**
	 * Same rule for the password field.
	 */
	TextWatcher passwordWatcher = new TextWatcher()
	{

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{

			if (isLogining)
			{
				isLogining = false;
			}
		}

		public void afterTextChanged(Editable s)
		{

			if (isLogining)
			{
				isLogining = false;
			}
		}
	};

	/**
	 * Opens a mail chooser addressed to the address held in the loginnotice3 string, with a fixed
	 * subject; if starting it throws ActivityNotFoundException, a toast is shown instead.
	 */
	private void sendEmail()
	{
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[]
		{ this.getResources().getString(R.string.loginnotice3) });
		// 设置显示标题
		i.putExtra(Intent.EXTRA_SUBJECT, "示例基金客户端");
		try
		{
			startActivity(Intent.createChooser(i, "请选择邮件客户端软件"));
		} catch (ActivityNotFoundException ex)
		{
			ToastBasic.showToast("尚未安装邮件客户端");
		}
	}

	/**
	 * No active network gives false; otherwise the result is the network's own availability.
	 */
	private boolean CheckNetwork()
	{
		boolean flag = false;

		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cwjManager.getActiveNetworkInfo() != null)
		{
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		}

		return flag;
	}

	/**
	 * Base-class hooks: no click-listener name, LoginEventImpl as the event handler, a receiver
	 * and a service binding requested, and not marked as the main screen.
	 */
	@Override
	public String SetViewOnClickListener()
	{
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException
	{
		return new LoginEventImpl();
	}

	@Override
	public boolean isRegisterReceiver()
	{
		return true;
	}

	@Override
	public boolean isNeedBindService()
	{
		return true;
	}

	@Override
	public boolean isMainActivity()
	{
		return false;
	}

	@Override
	public void clearData()
	{

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Back runs returnback and is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			returnback();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs the request on a new thread. It sends the LoginPackage, parses the reply as user XML
	 * and uses only the first entry, where state 1 means success. The user is stored globally
	 * before the state is checked, so a rejected reply still replaces Utility.userinfo. An empty
	 * entry list or any network or parse failure lands in the catch and sends message 7.
	 */
	private void login(final String account, final String pas)
	{
		if (!CheckNetwork())
		{
			ToastBasic.showToast("当前网络不可用");
		} else
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					LoginPackage su = new LoginPackage(R.string.COMMAND_LOGIN,
							account, pas);
					try
					{
						Network.processPackage(su);
						String result = String.valueOf(su.getData());

						if (result != null)
						{
							InputStream isimg = new ByteArrayInputStream(result
									.getBytes());
							UserInfoXml info = new UserInfoXml();

							ArrayList<EntityData> lc = info.parse(isimg);
							int state = lc.get(0).getState();
							String cookie = lc.get(0).getUserToken();
							User user = new User();
							user.setUsertoken(cookie);

							user.setState(lc.get(0).getState());
							user.setUserid(lc.get(0).getUserID());
							user.setUsername(lc.get(0).getUser());
							user.setLoginStateCookie(lc.get(0)
									.getLoginStateCookie());
							user.setSnapCookie(lc.get(0).getSnapCookie());
							Utility.userinfo = user;

							if (state == 1)
							{
								handler.sendEmptyMessage(6);
								isLogin = true;
								// Unlike the web route, this saves the typed name and password,
								// the chosen auto-login flag and the token, but not the id or the
								// cookies.
								SharedPreferencesManager preferencesManager = new SharedPreferencesManager();
								preferencesManager.setAutoLogin(autoLogin);
								preferencesManager.setUserName(account);
								preferencesManager.setPassword(pas);
								preferencesManager.setUserToken(cookie);

								if (!CommonUtils.isNull(user.getUserid()))
								{
									StatInfo.sendLoginAnalysis(user.getUserid(), "0");
								}
								
								Util.isOpenTalriliaWeiBo = true;

								// 自选基金
								try
								{
									// Same fund-code sync as in doAfterLogin.
									StringBuffer codeSb = new StringBuffer();
							        StringBuffer codeTypeSb = new StringBuffer();

							        String str = Utility.getFundStr(Utility.getInstance().openFundVector);
							        if(!CommonUtils.isNull(str)){
							        	codeSb.append(str);
							        	codeSb.append(",");
							        	
							        	int size = Utility.getInstance().openFundVector.size();
								        for(int i=0;i<size;i++){
								        	codeTypeSb.append(11);
									        codeTypeSb.append(",");
								        }
							        }
							        str = Utility.getFundStr(Utility.getInstance().closeFundVector);
							        if(!CommonUtils.isNull(str)){
							        	codeSb.append(str);
							        	codeSb.append(",");
							        	
							        	int size = Utility.getInstance().closeFundVector.size();
								        for(int i=0;i<size;i++){
								        	codeTypeSb.append(3);
									        codeTypeSb.append(",");
								        }
							        }
							        str = Utility.getFundStr(Utility.getInstance().moneyFundVector);
							        if(!CommonUtils.isNull(str)){
							        	codeSb.append(str);
							        	
							        	int size = Utility.getInstance().moneyFundVector.size();
								        for(int i=0;i<size;i++){
								        	codeTypeSb.append(11);
									        codeTypeSb.append(",");
								        }
							        }
							        if(codeSb!=null && codeSb.length()!=0 && codeTypeSb!=null && codeTypeSb.length()!=0){
								        String code = codeSb.toString();
								        if(code!=null && code.endsWith(",") && code.length()>1){
								        	code = code.substring(0,code.length()-1);
								        }

								        String codeType = codeTypeSb.toString();
								        if(codeType!=null && codeType.endsWith(",") && codeType.length()>1){
								        	codeType = codeType.substring(0,codeType.length()-1);
								        }

							            // 同步自选
							        	LogUtils.d("fund", "code="+code);
							        	LogUtils.d("fund", "codeType="+codeType);
							            MyGoodsAddPackage map = new MyGoodsAddPackage(R.string.COMMAND_ADD_MYGOODS,code,codeType,Utility.userinfo.getUsertoken());
							            addRequestToRequestCache(map);
							            Utility.isSyn = true;//刚登陆 需要同步自选的东西
							        }
								        
								} catch (Exception e)
								{
								}
								// Written after the sync attempt, so the preferences are saved
								// even if building the sync request fails.
								preferencesManager
										.writeSharedPreferences(
												LoginActivity.this,
												"user_infohunt");
								
								Utility.isGetGoodsBoo = true;
								finish();
								LoginActivity.this
										.overridePendingTransition(
												android.R.anim.fade_in,
												android.R.anim.fade_out);
							} else
							{
								isLogin = false;
								handler.sendEmptyMessage(5);
							}
						}
					} catch (Exception e)
					{
						handler.sendEmptyMessage(7);
					}
				}
			}).start();
		}
	}

	private void toastError(String errorMessage, int duration)
	{
		Toast.makeText(this, errorMessage, duration).show();
	}

	@Override
	public void onResume()
	{
		// Resumes the analytics session and reapplies day or night mode each time the screen comes
		// back.
		super.onResume();
		MobclickAgent.onResume(this);
		this.changeNightMode();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void nightModeScene()
	{
		// Night mode dims the screen with the base class's overlay at VIEWMODEALPHA; day mode
		// makes it fully transparent.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
	}

	@Override
	public void dayModeScene()
	{
		viewmode.getForeground().setAlpha(0);
	}
}
