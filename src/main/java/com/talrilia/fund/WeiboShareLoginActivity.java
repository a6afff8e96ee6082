/*
 * Binds a sharing account for one platform chosen by the Intent's int "type". getInitBundle reads
 * the type, setViewsProperty titles the screen after it and wires the bind button, and bindAccount
 * runs that platform's authorization with the entered name. Each success writes the token through
 * SharedPreferencesManager.writeWeiboShare, then bound clears the stored account name, reloads the
 * shares and finishes. Failures only show a toast and keep the screen open. The public static
 * fields hold app credentials and bound-account state that other classes can read.
 */
package com.talrilia.fund;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.qqzone.QQZoneUtils;
import com.talrilia.fund.sina.DialogError;
import com.talrilia.fund.sina.Weibo;
import com.talrilia.fund.sina.WeiboDialogListener;
import com.talrilia.fund.sina.WeiboException;
import com.talrilia.fund.tencent.OAuthV2;
import com.talrilia.fund.tencent.OAuthV2Client;
import com.talrilia.fund.util.ToastBasic;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定分享帐号：Intent 的 int "type" 为 0 新浪微博、1 腾讯微博、3 QQ空间。
 * 输入帐号名后经各平台的登录授权取得 token，存入 SharedPreferencesManager 读取的 "weibo_share"，
 * 再重新读取到各平台的静态对象中；帐号名清空，由分享页和更多页向平台查询后显示。
 */
public class WeiboShareLoginActivity extends SystemBasicActivity {
	/**
	 * These codes match the Intent's "type" values. Any other value, such as 2, gets the default
	 * 新浪微博 title, yet bindAccount has no case for it and does nothing after a non-empty name.
	 */
	private static final int SINAWEIBO = 0;
	private static final int QQWEIBO = 1;
	private static final int QQZONE = 3;

	/** 和讯微博开放平台 appKey（发布和讯微博、关注） */
	public static String HEXUNAPPKEY = "YOUR_TALRILIA_APP_KEY";
	/** 腾讯微博 OAuth2 应用 */
	public static String clientId = "YOUR_TENCENT_WEIBO_APP_KEY";
	public static String clientSecret = "YOUR_TENCENT_WEIBO_APP_SECRET";
	public static String redirectUri = "http://3g.portal.example/";

	/** 已绑定帐号的名称，空串表示尚未取得 */
	public static String sina_name = "";
	public static String tencent_name = "";
	public static String talrilia_name = "";
	public static long sina_uid = 0;
	public static OAuthV2 oAuth;

	/**
	 * Stays SINAWEIBO when the Intent has no extras or no "type" entry.
	 */
	private int type = SINAWEIBO;
	private EditText usernameInput;

	@Override
	public void getInitBundle() {
		super.getInitBundle();
		Bundle b = getIntent().getExtras();
		if (b != null) {
			type = b.getInt("type", SINAWEIBO);
		}
	}

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.weiboshareloginlayout);
		ToastBasic.initToast(this);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String platform;
		switch (type) {
		case QQWEIBO:
			platform = "腾讯微博";
			break;
		case QQZONE:
			platform = "QQ空间";
			break;
		default:
			platform = "新浪微博";
			break;
		}
		((TextView) findViewById(R.id.toptext)).setText("绑定" + platform);
		((TextView) findViewById(R.id.login_tips)).setText("请输入" + platform + "帐号");
		usernameInput = (EditText) findViewById(R.id.username_input);
		Button bind = (Button) findViewById(R.id.btn_login);
		bind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed, so a name of only spaces counts as empty and bindAccount refuses it
				// with a toast.
				bindAccount(usernameInput.getText().toString().trim());
			}
		});
	}

	/**
	 * 登录授权后保存 token，并把旧的帐号名清空。
	 */
	private void bindAccount(String userName) {
		if (userName.length() == 0) {
			ToastBasic.showToast("请输入帐号");
			return;
		}
		switch (type) {
		case SINAWEIBO:
			Weibo.getInstance().authorize(userName, new WeiboDialogListener() {

				@Override
				public void onComplete(Bundle values) {
					// expires_in is read as seconds from now and turned into an absolute time in
					// milliseconds: 3600 becomes the current millis plus 3600000. A missing or
					// non-numeric value makes Long.parseLong throw here, and the same holds for
					// uid below.
					long expiresIn = Long.parseLong(values.getString("expires_in"));
					SharedPreferencesManager.writeWeiboShare(WeiboShareLoginActivity.this, SINAWEIBO,
							values.getString("access_token"), Long.parseLong(values.getString("uid")),
							System.currentTimeMillis() + expiresIn * 1000);
					bound(SINAWEIBO);
				}

				@Override
				public void onError(DialogError e) {
					ToastBasic.showToast("新浪微博授权失败");
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onWeiboException(WeiboException e) {
					ToastBasic.showToast("新浪微博授权失败");
				}
			});
			break;
		case QQWEIBO:
			// Unlike the other two branches, this one authorizes inline. The raw response is
			// stored only when parseAccessTokenAndOpenId accepts it.
			OAuthV2 auth = new OAuthV2(redirectUri);
			auth.setClientId(clientId);
			auth.setClientSecret(clientSecret);
			String response = OAuthV2Client.implicitGrant(auth, userName);
			if (OAuthV2Client.parseAccessTokenAndOpenId(response, auth)) {
				// 与 readWeiboShare 一致，保存授权返回的整串参数
				SharedPreferencesManager.writeWeiboShare(this, QQWEIBO, response);
				bound(QQWEIBO);
			} else {
				ToastBasic.showToast("腾讯微博授权失败");
			}
			break;
		case QQZONE:
			try {
				// A missing access_token, openid or expires_in key makes getString throw
				// JSONException, reported as a failed authorization. Here expires_in is stored as
				// the string it came as, not as an absolute time.
				JSONObject values = Tencent.createInstance(QQZoneUtils.QQZONEAPPID, this).login(userName);
				SharedPreferencesManager.writeWeiboShare(this, QQZONE, values.getString("access_token"),
						values.getString("openid"), values.getString("expires_in"));
				bound(QQZONE);
			} catch (JSONException e) {
				ToastBasic.showToast("QQ空间授权失败");
			}
			break;
		}
	}

	private void bound(int boundType) {
		// The name is cleared before readWeiboShare reloads, so the reload never picks up the name
		// of a previously bound account.
		SharedPreferencesManager.writeWeiboUserName(this, boundType, "");
		SharedPreferencesManager.readWeiboShare(this);
		ToastBasic.showToast("绑定成功");
		// Closing the screen is the only success path; every failure leaves the user on it to
		// retry.
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so the analytics library sees each period this
		// screen is in front.
		MobclickAgent.onResume(this);
		changeNightMode();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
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
		// Night mode dims the screen through the alpha of the base class's viewmode foreground;
		// day mode sets that alpha to 0, fully transparent.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
	}

	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}
}
