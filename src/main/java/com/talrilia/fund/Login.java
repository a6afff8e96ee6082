/*
 * Drives an account screen with a login form and a registration form. Login checks connectivity,
 * then sends a LoginPackage through Network on a background thread and parses the XML reply with
 * UserInfoXml. It stores the user in Utility.userinfo. On state 1 it saves the name, password,
 * token and auto-login choice to the "user_infohunt" preferences and finishes. Registration queues
 * a RegistPackage via addRequestToRequestCache, and mhandler's what-1 messages carry a
 * registration result whose success code logs the new user straight in. Each field's validity is
 * held in one of five boolean tokens kept in step by text watchers, focus listeners and
 * checkInputFormat, and all five must be true before registering.
 */
package com.talrilia.fund;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.data.request.LoginPackage;
import com.talrilia.fund.com.data.request.RegistPackage;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.data.resolver.impl.User;
import com.talrilia.fund.data.resolver.impl.UserInfoXml;
import com.talrilia.fund.event.impl.basic.MoreEventImpl;
import com.talrilia.fund.network.Network;
import com.talrilia.fund.util.ToastBasic;
import com.talrilia.fund.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Base SystemBasicActivity hooks at the end (setViewsProperty, setEventHandlerInterface and the
 * is... flags) supply layout and settings; everything above them is screen logic.
 */
public class Login extends SystemBasicActivity {
	private RelativeLayout mAccountLayout;
	private EditText tempView;
	private RelativeLayout firstView;
	private RelativeLayout secondeView;
	private RelativeLayout pswLayout;

	/**
	 * Panels shown by popRightView; static, so the array is replaced each time initView runs in
	 * any instance.
	 */
	private static View[] contentViews;
	private int screenIndex;

	private ImageView back;
	private TextView mTitle;

	private Button mLogin;
	private Button mRegist;

	private EditText mUserText;
	private EditText mUserTextCopy;
	private TextView mAccountView;
	private EditText mPswText;

	private Activity myActivity;

	private TextView autoSelect;
	private TextView autoUnSelect;

	private CheckBox checkBox;

	private int requestID;

	/**
	 * 退出按钮 *
	 */
	private Button mLoginOut;

	public static Context mContext;

	public EditText mUserName;

	public EditText mPassword;

	public EditText mRePassword;

	public EditText mPhoneNum;

	public EditText mEmail;

	private Button mRegistBtn;

	/**
	 * Static login result: set to LOGIN_ERROR before each login reply is parsed, then to the
	 * parsed state, where 1 means success.
	 */
	public static int state;

	private TextView mNameCheck;

	private TextView mPasswordCheck;

	private TextView mRePasswordCheck;

	private TextView mEmailCheck;

	private TextView mPhoneCheck;

	/**
	 * Validity flags for the five registration fields, set by checkInputFormat and cleared by the
	 * watchers when a field is emptied; isEnableRegist needs all five true.
	 */
	private boolean accountToken;

	private boolean pswToken;

	private boolean rePswToken;

	private boolean phoneToken;

	private boolean emailToken;
	private TextView passwordChecked;
	private TextView accountChecked;

	public static boolean isLogin = false;// 是否登录
	public boolean isInLogin = false;// 是否正在登录时
	public boolean isAutoLogin = true;

	/**
	 * Registration result codes compared in parserResponseState; only success, existing username,
	 * existing email and other error get a reaction there.
	 */
	public static final int LOGIN_ERROR = -1;
	public static final int REG_EMPTY_USERNAME = 101;
	public static final int REG_EMPTY_PASSWORD = 102;
	public static final int REG_EMPTY_EMAIL = 103;
	public static final int REG_EMPTY_MOBILE = 104;
	public static final int REG_EXIST_USERNAME = 105;
	public static final int REG_EXIST_EMAIL = 107;
	public static final int REG_EXIST_MOBILE = 108;
	public static final int REG_OTHER_ERROR = 109;
	public static final int REG_SUCCESS = 200;
	public static final int LOGIN_SUCCESS = 1;
	/**
	 * Field numbers for the registration form: 1 username, 2 password, 3 confirm password, 4
	 * phone, 5 email. lastInputIndex is the last field whose focus changed while it held text, and
	 * curInputIndex is the one most recently focused. Both are static and reset to 1 when the form
	 * is left.
	 */
	private static int lastInputIndex = 1;
	private static int curInputIndex = 1;
	/**
	 * Set when registration succeeds, just before the automatic login.
	 */
	private static boolean isFromRegToLogin;
	/**
	 * Token from the latest parsed login reply; it is also stored in Utility.userinfo and in the
	 * saved preferences.
	 */
	public static String cookie = "";

	/**
	 * Runs on the thread that created the activity, normally the UI thread. what 1 carries name,
	 * password and a registration state in its Bundle, 4 reports a sync result, and 5 is sent by
	 * the login thread when the credentials are rejected.
	 */
	public Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 1:
					Bundle bundle = msg.getData();
					String username = bundle.getString("name");
					String userpassword = bundle.getString("password");
					int state = bundle.getInt("state");
					// On REG_SUCCESS, parserResponseState logs in with this same name and
					// password.
					parserResponseState(state, username, userpassword);
					break;
				case 4:
					// Cases of one switch share a block scope, so this assigns the local state
					// declared under case 1, not the static field.
					state = msg.getData().getInt("state");
					if (state == 1) {
						Toast.makeText(Login.this, "同步成功!", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(Login.this, "同步失败!", Toast.LENGTH_LONG)
								.show();
					}
					break;
				case 5:
					ToastBasic.showToast("用户名或密码错误，请重新登录！");
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Hides the login-form password hint as soon as non-blank text is typed.
	 */
	TextWatcher pswWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(s.toString().trim())) {
				passwordChecked.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Same as pswWatcher for the account hint, but INVISIBLE keeps the hint's layout space.
	 */
	TextWatcher accountWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(s.toString().trim())) {
				accountChecked.setVisibility(View.INVISIBLE);
			}

		}
	};

	/**
	 * Registration watchers from here on act mainly when a field is emptied: they hide its hint
	 * and drop its token, so an emptied field cannot count as valid.
	 */
	TextWatcher nameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				mNameCheck.setVisibility(View.GONE);
				accountToken = false;
			}
		}
	};

	TextWatcher passwordWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Emptying the password also invalidates the confirmation, since that was matched
			// against the old text.
			if (s.length() == 0) {
				mPasswordCheck.setVisibility(View.GONE);
				pswToken = false;
				mRePasswordCheck.setVisibility(View.GONE);
				rePswToken = false;
			}
		}
	};

	TextWatcher passwordconfirmWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// A match sets the confirm token without length checks; for example, two empty fields
			// match, but the empty check below then clears the token again.
			if (mRePassword.getText().toString()
					.equals(mPassword.getText().toString())) {
				mRePasswordCheck.setVisibility(View.GONE);
				rePswToken = true;
			}
			if (s.length() == 0) {
				mRePasswordCheck.setVisibility(View.GONE);
				rePswToken = false;
			}

		}
	};
	TextWatcher cellphoneWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				mPhoneCheck.setVisibility(View.GONE);
				phoneToken = false;
			}

		}
	};
	TextWatcher emailWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				mEmailCheck.setVisibility(View.GONE);
				emailToken = false;
			}
		}
	};

	/**
	 * Looks up every view and wires listeners, so it must run after setContentView. It also sets
	 * myActivity and initializes ToastBasic with this activity before any toast is shown.
	 */
	private void initView() {
		myActivity = this;
		ToastBasic.initToast(this);
		mAccountLayout = (RelativeLayout) findViewById(R.id.login_tab);

		tempView = (EditText) findViewById(R.id.temp);

		// 顶部titleBar
		back = (ImageView) findViewById(R.id.btnback);
		back.setOnClickListener(clickListener);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("账号管理");
		// Only the login tab is registered as a panel.
		contentViews = new View[] { mAccountLayout };

		mLogin = (Button) findViewById(R.id.btn_login);
		mLogin.setOnClickListener(clickListener);
		mRegist = (Button) findViewById(R.id.btn_regist);
		mRegist.setOnClickListener(clickListener);

		mUserText = (EditText) findViewById(R.id.account_input);// 用户名
		mUserText.addTextChangedListener(accountWatcher);
		mUserTextCopy = (EditText) findViewById(R.id.account_input_copy);// 用户名

		mPswText = (EditText) findViewById(R.id.psw_input);// 密码
		mPswText.addTextChangedListener(pswWatcher);
		pswLayout = (RelativeLayout) findViewById(R.id.password);// 密码

		accountChecked = (TextView) findViewById(R.id.account_checked);// 提示
		passwordChecked = (TextView) findViewById(R.id.password_checked);// 提示

		checkBox = (CheckBox) findViewById(R.id.autologin);
		checkBox.setOnClickListener(clickListener);
		// Auto-login starts checked; the click listener and the login thread copy its state into
		// isAutoLogin.
		checkBox.setChecked(true);
		initLoginName();

		firstView = (RelativeLayout) findViewById(R.id.first_view);
		secondeView = (RelativeLayout) findViewById(R.id.second_view);

		mRegistBtn = (Button) findViewById(R.id.regist);
		mRegistBtn.setOnClickListener(clickListener);

		mUserName = (EditText) findViewById(R.id.username_input);
		mUserName.addTextChangedListener(nameWatcher);
		// Each focus listener follows one pattern: when a field gains focus after a different
		// field, it becomes current and the previous field is validated without the submit
		// leniency, so hints appear as the user moves on. Example: type "ab" as username and tap
		// password; username loses focus first and becomes lastInputIndex 1, then
		// checkInputFormat(1, false) shows the format hint because 2 < 3.
		mUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && lastInputIndex != 1) {
					curInputIndex = 1;
					checkInputFormat(lastInputIndex, false);
				} else {
					// On losing focus, a field becomes lastInputIndex only if it holds text, so
					// passing through an empty field keeps the earlier one to validate.
					if (mUserName.getText().toString().trim().length() != 0) {
						lastInputIndex = 1;
					}
				}
			}
		});
		mPassword = (EditText) findViewById(R.id.password_input);
		mPassword.addTextChangedListener(passwordWatcher);
		mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && lastInputIndex != 2) {
					curInputIndex = 2;
					checkInputFormat(lastInputIndex, false);
				} else {
					if (mPassword.getText().toString().trim().length() != 0) {
						lastInputIndex = 2;
					}
				}

			}
		});
		mRePassword = (EditText) findViewById(R.id.sure_psw_input);
		mRePassword.addTextChangedListener(passwordconfirmWatcher);
		mRePassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && lastInputIndex != 3) {
					curInputIndex = 3;
					checkInputFormat(lastInputIndex, false);
				} else {
					if (mRePassword.getText().toString().trim().length() != 0) {
						lastInputIndex = 3;
					}
				}
			}
		});
		mPhoneNum = (EditText) findViewById(R.id.phone_input);
		mPhoneNum.addTextChangedListener(cellphoneWatcher);
		mPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && lastInputIndex != 4) {
					curInputIndex = 4;
					checkInputFormat(lastInputIndex, false);
				} else {
					if (mPhoneNum.getText().toString().trim().length() != 0) {
						lastInputIndex = 4;
					}
				}
			}
		});
		mEmail = (EditText) findViewById(R.id.mail_input);
		mEmail.addTextChangedListener(emailWatcher);
		mEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && lastInputIndex != 5) {
					curInputIndex = 5;
					checkInputFormat(lastInputIndex, false);
				} else {
					if (mEmail.getText().toString().trim().length() != 0) {
						lastInputIndex = 5;
					}
				}
			}
		});

		mNameCheck = (TextView) findViewById(R.id.name_check);// 用户名提示
		mPasswordCheck = (TextView) findViewById(R.id.psw_check);// 密码
		mRePasswordCheck = (TextView) findViewById(R.id.repsw_check);// 确认密码sure_psw_input
		mEmailCheck = (TextView) findViewById(R.id.mail_check);
		mPhoneCheck = (TextView) findViewById(R.id.phone_check);

	}

	/**
	 * Session resume and pause are reported to the MobclickAgent analytics agent.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initLoginName() {
	}

	/**
	 * Requires both trimmed values to be non-empty, otherwise only a toast appears; with both
	 * present it calls login.
	 */
	private void doLogin(String username, String password) {
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			boolean isEmpty = false;
			if (TextUtils.isEmpty(username)) {
				accountChecked.setVisibility(View.VISIBLE);
				isEmpty = true;
			}
			if (TextUtils.isEmpty(password)) {
				passwordChecked.setVisibility(View.VISIBLE);
				isEmpty = true;
			}
			// 用户名和密码都不为空时，进行登录
			if (!isEmpty) {
				login(username, password);
			}

		} else {
			ToastBasic.showToast("用户名或密码不能为空!");
		}

	}

	/**
	 * True only if every registration field has passed checkInputFormat and has not been cleared
	 * since.
	 */
	private boolean isEnableRegist() {
		return accountToken && pswToken && rePswToken && phoneToken
				&& emailToken;
	}

	/**
	 * Every click first hides the soft keyboard, then dispatches on the view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			hideSoftInput();
			switch (v.getId()) {
			case R.id.btn_regist:

				MobclickAgent.onEvent(myActivity,
						getString(R.string.onclick_More_Login_Registration));

				// btn_regist opens the web registration screen; the in-page registration form is
				// submitted by the regist button below.
				moveNextActivity(RegistActivityWeb.class, null,
						Utility.DEFAULT_MOVETYEP);

				break;
			case R.id.regist:

				MobclickAgent
						.onEvent(
								myActivity,
								getString(R.string.onclick_More_Login_Registration_commit));

				String userName = mUserName.getText().toString().trim();
				String userPassword = mPassword.getText().toString().trim();
				String userPhone = mPhoneNum.getText().toString().trim();
				String rePsw = mRePassword.getText().toString().trim();
				String mail = mEmail.getText().toString().trim();

				if (tempView != null) {
					tempView.setFocusable(true);
				}

				// Validates only the most recently focused field, with submit leniency: an empty
				// field passes here so the empty-data check can report it. If validation fails,
				// the token just cleared keeps isEnableRegist false and only the hint shows.
				if (checkInputFormat(curInputIndex, true)) {
					if (TextUtils.isEmpty(userName)
							|| TextUtils.isEmpty(userPassword)
							|| TextUtils.isEmpty(rePsw)
							|| TextUtils.isEmpty(mail)
							|| TextUtils.isEmpty(userPhone)) {
						ToastBasic.showToast("无法提交空数据!");
						return;
					}
				}

				// Tokens set earlier on focus changes are kept, so each field must have been
				// checked at some point, not just the current one.
				if (isEnableRegist()) {
					regist(userName, userPassword, userPhone, mail);
					ToastBasic.showToast("正在注册,请稍候...");
				}

				break;
			case R.id.autologin:
				if (checkBox.isChecked()) {
					isAutoLogin = true;
				} else {
					isAutoLogin = false;
				}
				break;
			// With loginType 0, back leaves for BlogActivity. Otherwise it first returns from the
			// second panel to the first, resetting the field indexes, and only closes the screen
			// from the first panel.
			case R.id.btnback:
				if (Utility.loginType == 0) {
					finish();
					moveNextActivity(BlogActivity.class, null,
							Utility.DEFAULT_MOVETYEP);

				} else {
					if (firstView.getVisibility() != View.VISIBLE) {
						firstView.setVisibility(View.VISIBLE);
						secondeView.setVisibility(View.GONE);
						mTitle.setText("账号管理");
						lastInputIndex = 1;
						curInputIndex = 1;
					} else {
						finish();
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				}
				break;
			case R.id.btn_login:
				String userAccount = mUserText.getText().toString().trim();
				String password = mPswText.getText().toString().trim();
				doLogin(userAccount, password);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Makes each registered panel visible; len is fixed at 1, so only contentViews[0] is touched.
	 */
	private void popRightView(int poi) {
		int len = 1;
		for (int i = 0; i < len; i++) {
			if (contentViews[i] != null) {
				contentViews[i].setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Reacts to a registration result code. Success clears all five tokens so the form must be
	 * validated again, then logs in with the new credentials. The other listed codes only toast,
	 * and unlisted codes such as the empty-field ones do nothing.
	 */
	private void parserResponseState(int state, String name, String password) {
		switch (state) {
		case REG_SUCCESS:
			accountToken = false;
			pswToken = false;
			rePswToken = false;
			emailToken = false;
			phoneToken = false;
			isFromRegToLogin = true;

			// login
			ToastBasic.showToast(Login.this, "注册成功,正在登录...", Toast.LENGTH_LONG);
			login(name, password);

			break;
		case REG_EXIST_USERNAME:
			ToastBasic
					.showToast(Login.this, "用户名已存在，请更换用户名", Toast.LENGTH_LONG);
			break;
		case REG_EXIST_EMAIL:
			ToastBasic.showToast(Login.this, "邮箱已存在，请更换邮箱", Toast.LENGTH_LONG);
			break;
		case REG_OTHER_ERROR:
			ToastBasic.showToast(Login.this, "未知错误，请重新注册", Toast.LENGTH_LONG);
			break;
		default:
			break;
		}
	}

	/**
	 * Wraps the fields in a RegistPackage for COMMAND_REG and queues it through the base class;
	 * the result comes back later, hence the wait toast after this call.
	 */
	private void regist(String userName, String userPassword, String userPhone,
			String mail) {
		String username, userpassword, email, phone;
		username = userName;
		userpassword = userPassword;
		email = mail;
		phone = userPhone;
		RegistPackage registPackage = new RegistPackage(R.string.COMMAND_REG,
				username, userpassword, email, phone);
		addRequestToRequestCache(registPackage);
	}

	/**
	 * Checks connectivity on the calling thread, then runs the request on a new thread so the
	 * network call stays off the UI thread; isInLogin is set while that thread works.
	 */
	private void login(final String userAccount, final String password) {
		final String account = userAccount;
		final String pas = password;
		if (CheckNetwork()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					isInLogin = true;
					// A systemConnection of -1 skips the request entirely.
					if (!(Utility.systemConnection == -1)) {
						LoginPackage loginPackage = new LoginPackage(
								R.string.COMMAND_LOGIN, account, pas);
						try {
							Network.processPackage(loginPackage);
							String result = String
									.valueOf(loginPackage.getData());
							// Defaults to LOGIN_ERROR so a reply that cannot be parsed leaves a
							// failure state.
							state = LOGIN_ERROR;
							if (result != null) {
								// The reply string is turned into bytes with the platform default
								// charset and parsed; only the first entry of the result is used.
								InputStream dataStream = new ByteArrayInputStream(
										result.getBytes());
								UserInfoXml pullHandler = new UserInfoXml();
								ArrayList<EntityData> userInfo = pullHandler
										.parse(dataStream);
								state = userInfo.get(0).getState();
								cookie = userInfo.get(0).getUserToken();

								User user = new User();
								user.setUsertoken(cookie);
								user.setState(userInfo.get(0).getState());
								user.setUserid(userInfo.get(0).getUserID());
								user.setUsername(userInfo.get(0).getUser());
								user.setLoginStateCookie(userInfo.get(0)
										.getLoginStateCookie());
								user.setSnapCookie(userInfo.get(0)
										.getSnapCookie());
								Utility.userinfo = user;

								Log.d("state", state + "");
								// State 1 is success: the auto-login flag, name, password and
								// token are saved to "user_infohunt", which setViewsProperty reads
								// back later, and the screen closes. Any other state sends what 5
								// to the handler so the toast is shown from the handler's thread.
								if (state == 1) {
									isLogin = true;
									SharedPreferencesManager sm = new SharedPreferencesManager();
									// Reads the checkbox directly, so its current tick decides the
									// saved auto-login flag.
									if (checkBox.isChecked()) {
										isAutoLogin = true;
									} else {
										isAutoLogin = false;
									}
									sm.setAutoLogin(isAutoLogin);
									sm.setUserName(account);
									sm.setPassword(pas);
									sm.setUserToken(cookie);
									sm.writeSharedPreferences(Login.this,
											"user_infohunt");

									Utility.isGetGoodsBoo = true;
									finish();
									overridePendingTransition(android.R.anim.fade_in,
											android.R.anim.fade_out);
									return;
								} else {
									isLogin = false;
									mhandler.sendEmptyMessage(5);
									return;
								}
							}
						} catch (Exception e) {
							isInLogin = false;
						}
					}
					isInLogin = false;
				}

			}).start();
		} else {
			ToastBasic.showToast("当前网络不可用");
		}

	}

	// 隐藏软键盘
	private void hideSoftInput() {
		// Does nothing when no view holds focus, since there is then no window token to hide the
		// keyboard from.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getWindow() != null && getWindow().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
					.getWindowToken(), 0);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {
		// Mirrors the back button in clickListener, except that with loginType 0 the event still
		// goes to super after finishing, and on the first panel super handles back normally.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Utility.loginType == 0) {
				this.finish();
				moveNextActivity(BlogActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
			} else {
				if (firstView.getVisibility() != View.VISIBLE) {
					firstView.setVisibility(View.VISIBLE);
					secondeView.setVisibility(View.GONE);
					mTitle.setText("账号管理 ");
					lastInputIndex = 1;
					curInputIndex = 1;
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 检验格式是否正确
	private boolean checkInputFormat(int index, boolean isFromBtn) {
		// Validates field index 1 to 5 (see lastInputIndex), updates its hint and token, and
		// returns whether it is valid. isFromBtn makes an empty field return true at once without
		// touching its token or hint, so the submit handler can report it as empty instead.
		String result = null;
		boolean flag;
		switch (index) {
		case 1:
			result = mUserName.getText().toString().trim();
			if (result != null) {
				// Username must be 3 to 12 characters after trimming and start with a letter or
				// CJK ideograph; for example, "9abc" has a valid length but fails the
				// first-character test.
				if (result.length() < 3 || result.length() > 12) {
					if (result.length() != 0) {
						mNameCheck.setVisibility(View.VISIBLE);
						mNameCheck
								.setText(getResources().getString(
										R.string.formate_illegal));
					} else if (isFromBtn) {
						return true;
					} else {
						mNameCheck.setVisibility(View.GONE);
					}
					accountToken = false;
				} else {
					flag = checkedFirstChar(String.valueOf(result.charAt(0)));
					if (!flag) {
						mNameCheck.setVisibility(View.VISIBLE);
						mNameCheck
								.setText(getResources().getString(
										R.string.firstchar_illegal));
						accountToken = false;
					} else {
						mNameCheck.setVisibility(View.GONE);
						accountToken = true;
					}
				}
				return accountToken;
			}

			break;
		case 2:
			result = mPassword.getText().toString().trim();
			if (result != null) {
				if (result.length() < 4 || result.length() > 20) {
					if (result.length() != 0) {
						mPasswordCheck
								.setText(getResources().getString(
										R.string.formate_illegal));
						mPasswordCheck.setVisibility(View.VISIBLE);
					} else if (isFromBtn) {
						return true;
					} else {
						mPasswordCheck.setVisibility(View.GONE);
					}
					pswToken = false;
				} else {
					mPasswordCheck.setVisibility(View.GONE);
					pswToken = true;
				}

				// Changing the password re-checks a non-empty confirmation, and the confirmation's
				// result is then returned. For example, password "abcd" is valid, but confirm
				// "abce" makes this return false.
				String rePsw = mRePassword.getText().toString().trim();
				if (rePsw != null && rePsw.length() > 0) {
					if (rePsw.equals(mPassword.getText().toString())) {
						mRePasswordCheck.setVisibility(View.GONE);
						rePswToken = true;
					} else {
						mRePasswordCheck.setVisibility(View.VISIBLE);
						mRePasswordCheck.setText(getResources().getString(
								R.string.psw_no_same));
						rePswToken = false;
					}
					return rePswToken;
				} else {
					return pswToken;
				}
			}
			break;
		case 3:
			result = mRePassword.getText().toString().trim();
			if (result != null) {
				// Same 4 to 20 length rule as the password; any failure shows the mismatch hint
				// rather than a format hint.
				if (result.length() < 4 || result.length() > 20) {
					if (result.length() != 0) {
						mRePasswordCheck.setText(getResources().getString(
								R.string.psw_no_same));
						mRePasswordCheck.setVisibility(View.VISIBLE);
					} else if (isFromBtn) {
						return true;
					} else {
						mRePasswordCheck.setVisibility(View.GONE);
					}
					rePswToken = false;
				} else {
					if (mRePassword.getText().toString()
							.equals(mPassword.getText().toString())) {
						mRePasswordCheck.setVisibility(View.GONE);
						rePswToken = true;
					} else {
						mRePasswordCheck.setVisibility(View.VISIBLE);
						mRePasswordCheck.setText(getResources().getString(
								R.string.psw_no_same));
						rePswToken = false;
					}
				}
				return rePswToken;
			}
			break;
		case 4:
			result = mPhoneNum.getText().toString().trim();
			if (result != null) {
				// Phone format is decided by Utility.isMobileNO; an empty value on submit passes,
				// and any other mismatch shows the hint.
				if (Utility.isMobileNO(result)) {
					mPhoneCheck.setVisibility(View.GONE);
					phoneToken = true;
				} else {
					if (result.length() == 0 && isFromBtn) {
						return true;
					}
					mPhoneCheck.setVisibility(View.VISIBLE);
					mPhoneCheck.setText(getResources().getString(
							R.string.formate_illegal));
					phoneToken = false;
				}
				return phoneToken;
			}
			break;
		case 5:
			result = mEmail.getText().toString().trim();
			if (result != null) {
				// Email format is decided by Utility.isEmail; an empty value hides the hint and is
				// invalid unless it comes from the submit button.
				if (Utility.isEmail(result)) {
					mEmailCheck.setVisibility(View.GONE);
					emailToken = true;
				} else if (result.length() == 0) {
					if (isFromBtn) {
						return true;
					} else {
						mEmailCheck.setVisibility(View.GONE);
						emailToken = false;
					}
				} else {
					mEmailCheck.setVisibility(View.VISIBLE);
					mEmailCheck.setText(getResources().getString(
							R.string.formate_illegal));
					emailToken = false;
				}
				return emailToken;
			}
			break;
		default:
			break;
		}
		// Reached only for an index outside 1 to 5, which counts as valid.
		return true;
	}

	// 判断首字符是不是中英文
	private boolean checkedFirstChar(String firstStr) {
		// For a one-character string, hashCode equals the char value, so "a" gives 97 and "Z"
		// gives 90. The last range, 19968 to 40869, is U+4E00 to U+9FA5, the basic CJK ideographs;
		// digits and symbols fall outside all three ranges.
		int charCode = firstStr.hashCode();
		if ((charCode >= 97 && charCode <= 122) // a-z
				|| (charCode >= 65 && charCode <= 90) // A-Z
				|| (charCode >= 19968 && charCode <= 40869)) { // 汉字
			return true;
		}
		return false;
	}

	/**
	 * True only when an active network exists and reports itself available; with no active network
	 * the result is false.
	 */
	private boolean CheckNetwork() {
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null) {
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}

	@Override
	public void setViewsProperty() {
		// Sets the layout before initView so its view lookups succeed. It then prefills the login
		// form from "user_infohunt" when auto-login was saved with a non-empty name and password.
		setContentView(R.layout.sets);
		initView();
		final SharedPreferencesManager sp = new SharedPreferencesManager();
		sp.readSharedPreferences("user_infohunt");

		if (sp.isAutoLogin() && sp.getUserName() != null
				&& !sp.getUserName().equals("") && sp.getPassword() != null
				&& !sp.getPassword().equals("")) {
			mUserText.setText(sp.getUserName());
			mPswText.setText(sp.getPassword());
		}
		popRightView(0);
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	/**
	 * Fixed answers to base-class queries: events go to a new MoreEventImpl, and the activity
	 * registers a receiver and binds a service but is not the main activity.
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new MoreEventImpl();
	}

	@Override
	public void clearData() {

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
	public void nightModeScene() {

	}

	@Override
	public void dayModeScene() {

	}
}
