/*
 * Drives the app's login paths under Robolectric: the native form on LoginActivity, the H5 login
 * page inside its WebView, the registration page with its `javatojs` bridge, and logout from the
 * More tab. After each step the tests check what FundServer recorded, such as users, login logs
 * and saved funds. Screens start asynchronously, so each step goes through AppDriver.follow or
 * AppDriver.waitFor before looking at the next activity or at server state. The `post` helper
 * plays the browser side of the web pages: it submits their forms directly and reads the redirect
 * target. The page's WebViewClient or JavaScript bridge is then fed that target by hand.
 */
package com.talrilia.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.talrilia.fund.activity.basic.SimpleCrypto;
import com.talrilia.fund.com.data.request.MyNewsCollectionPackge;
import com.talrilia.fund.testing.AppDriver;
import com.talrilia.fund.testing.StubBackend;
import com.talrilia.fund.util.Utility;

import fundserver.FundServer;

/** Logging in (the native form and the H5 page), registering on the web page, logging out, and the login remembered at the next start. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		// Runs before every test, because the requests below and the FundServer lookups rely on
		// the backend being started.
		StubBackend.start();
	}

	/** Types into a field as a user does: the field takes the focus first. */
	private static void type(LoginActivity login, int id, String text) {
		// Focus is requested on the view and also recorded on the activity's shadow, so code that
		// asks the activity for its current focus finds this field. The text is set last, while
		// the field holds the focus.
		EditText field = (EditText) login.findViewById(id);
		field.requestFocus();
		shadowOf(login).setCurrentFocus(field);
		field.setText(text);
	}

	/**
	 * Sends `form` as a URL-encoded POST body and returns the response body decoded as UTF-8.
	 * `location` is a one-element out parameter that receives the Location header, or null when
	 * there is none. With `followRedirects` false the caller sees the 302 itself and its target;
	 * with true, the body is that of the final page.
	 */
	private static String post(String url, String form, boolean followRedirects, String[] location) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setInstanceFollowRedirects(followRedirects);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the status completes the exchange, so the Location header is available on the
		// next line.
		c.getResponseCode();
		location[0] = c.getHeaderField("Location");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// HttpURLConnection throws here for error statuses, so this helper only serves pages that
		// answer with success or a redirect.
		try (InputStream in = c.getInputStream()) {
			in.transferTo(body);
		}
		return body.toString("UTF-8");
	}

	/**
	 * True when any FundServer login-log row has this custid and logstate. In these tests "0" is
	 * awaited after a login and "1" after a logout.
	 */
	private static boolean logged(String custid, String logstate) {
		for (Map<String, String> l : FundServer.logs()) {
			if (custid.equals(l.get("custid")) && logstate.equals(l.get("logstate"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void nativeLoginRefusesEmptyAndWrongFieldsThenSyncsMyFundsAndLogsInAgainAtTheNextStart() throws Exception {
		// an account of this test's own, registered on the web page beforehand
		post("http://register.example/RegWap2012/regforclient.aspx", "username=more_native&password=pw5678&email=more_native%40mail.example&mobile=13900000021",
				true, new String[1]);
		// Takes the server-assigned id of the account just registered. get() throws if no such
		// user exists, which stops the test at once.
		String uid = FundServer.users().stream().filter(u -> "more_native".equals(u.get("username"))).findFirst().get().get("userid");
		ActivityController<MoreActivity> more = AppDriver.openMore();
		// a fund the user added on the phone before logging in
		Utility.getInstance().addStockRecent("000011", 1, "华岳大盘精选股票", true);
		// While no one is logged in, this entry opens LoginActivity.
		more.get().findViewById(R.id.setlayoutPage).performClick();
		LoginActivity login = AppDriver.follow(LoginActivity.class, 15000);

		type(login, R.id.name, "more_native");
		// Only the name has been typed, so the expected toast is the one about the empty password.
		login.findViewById(R.id.btnlogin).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		type(login, R.id.password, "wrong");
		login.findViewById(R.id.btnlogin).performClick();
		// The wrong-password answer comes back asynchronously, so the test waits for the toast
		// instead of reading it at once.
		AppDriver.waitFor(() -> "用户名或密码错误，请重新登录！".equals(ShadowToast.getTextOfLatestToast()), 15000);
		assertFalse(login.isFinishing());
		assertFalse(LoginActivity.isLogin);

		type(login, R.id.password, "pw5678");
		((CheckBox) login.findViewById(R.id.autologin)).setChecked(true);
		login.findViewById(R.id.btnlogin).performClick();
		// The login screen finishing is the sign that the login succeeded.
		AppDriver.waitFor(login::isFinishing, 15000);
		assertEquals(uid, Utility.userinfo.getUserid());
		// The fund added locally before login is uploaded: the server list holds exactly that one
		// entry.
		AppDriver.waitFor(() -> FundServer.myFunds(uid).size() == 1, 15000);
		assertEquals("000011", FundServer.myFunds(uid).get(0).get("code"));
		AppDriver.waitFor(() -> logged(uid, "0"), 15000);

		// Pausing and resuming lets MoreActivity refresh its login line from the new state.
		more.pause().resume();
		assertEquals("more_native", ((TextView) more.get().findViewById(R.id.login_info)).getText().toString());

		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("user_infohunt", Context.MODE_PRIVATE);
		String stored = sp.getString("PASSWORD", "");
		// The password is not stored as plain text; decrypting with key "a" must give it back.
		assertFalse(stored.contains("pw5678"));
		assertEquals("pw5678", SimpleCrypto.decrypt("a", stored));

		// the next start logs in with the remembered name and password
		AppDriver.launch();
		// Straight after the relaunch no user is held in memory. The remembered login happens only
		// once the main screen is up.
		assertNull(Utility.userinfo);
		AppDriver.follow(MyFundActivity.class, 15000);
		AppDriver.waitFor(() -> Utility.userinfo != null && Utility.userinfo.getState() == 1, 15000);
		assertEquals("more_native", Utility.userinfo.getUsername());
		assertTrue(LoginActivity.isLogin);
		// then the user's funds on the server come down to the phone with their server ids
		String dbid = FundServer.myFunds(uid).get(0).get("dbid");
		// syncFundIDMap maps a fund code to the server's dbid for that saved fund. The wait ends
		// when the server's entry has come down to the phone.
		AppDriver.waitFor(() -> dbid.equals(Utility.getInstance().syncFundIDMap.get("000011")), 15000);
	}

	@Test
	public void webLoginPageCallbackOpensFavouritesAndLogoutEndsTheSession() throws Exception {
		ActivityController<MoreActivity> more = AppDriver.openMore();
		more.get().findViewById(R.id.woDeShouCang_layout).performClick();
		MyNewsCollectionActivity favourites = AppDriver.follow(MyNewsCollectionActivity.class, 15000);
		// Opening favourites while logged out offers a login button, which leads to LoginActivity.
		favourites.findViewById(R.id.dengLuBtn).performClick();
		LoginActivity login = AppDriver.follow(LoginActivity.class, 15000);

		WebView web = (WebView) login.findViewById(R.id.webview);
		String page = shadowOf(web).getLastLoadedUrl();
		// The H5 login page is https and carries the `gourl` that the server redirects to after a
		// login.
		assertTrue(page, page.startsWith("https://reg.fundapp.example/h5/login.aspx?") && page.endsWith("&gourl=http://m.fundapp.example/stock.html"));
		String[] location = new String[1];
		// Redirects are not followed, so a failed login returns the form page containing the alert
		// script.
		String form = post(page, "username=tester&password=wrong", false, location);
		assertTrue(form.contains("alert('用户名或密码错误')"));
		post(page, "username=tester&password=test123", false, location);
		// A successful login redirects to `gourl` with the name, user id and token in the query.
		// The test then hands this URL to the app as the WebView would.
		assertTrue(location[0], location[0].startsWith("http://m.fundapp.example/stock.html?name=tester&id=10003&token="));

		WebViewClient client = shadowOf(web).getWebViewClient();
		// the callback counts only while the WebView shows the https login page
		client.onPageStarted(web, "http://m.fundapp.example/other.html", null);
		client.shouldOverrideUrlLoading(web, location[0]);
		// The page last started was not the login page, so the callback was ignored and no user is
		// set.
		assertNull(Utility.userinfo);
		client.onPageStarted(web, page, null);
		client.shouldOverrideUrlLoading(web, location[0]);

		assertTrue(login.isFinishing());
		assertTrue(LoginActivity.isLogin);
		assertEquals("tester", Utility.userinfo.getUsername());
		// Peeked rather than taken, so AppDriver.follow below still finds this start.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(MyNewsCollectionActivity.class.getName(), next.getComponent().getClassName());
		MyNewsCollectionPackge request = (MyNewsCollectionPackge) next.getSerializableExtra("initRequest");
		// The favourites request's cookie carries the token of the user just logged in.
		assertTrue(request.toString(), String.valueOf(request.getCookie()).contains("userToken=" + Utility.userinfo.getUsertoken()));
		AppDriver.follow(MyNewsCollectionActivity.class, 15000);
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("user_infohunt", Context.MODE_PRIVATE);
		// The user id from the redirect (10003) is saved as a long, and the session cookie is
		// saved alongside it.
		assertEquals(10003L, sp.getLong("USERID", 0));
		assertEquals(Utility.userinfo.getSnapCookie(), sp.getString("SNAPCOOKIE", ""));

		// back on the More tab: the user is shown and logs out
		more.pause().resume();
		MoreActivity screen = more.get();
		assertEquals("tester", ((TextView) screen.findViewById(R.id.login_info)).getText().toString());
		screen.findViewById(R.id.setlayoutPage).performClick();
		// When a user is logged in, the same entry shows a confirm dialog, reachable through
		// Utility.dialog, instead of opening the login screen.
		AlertDialog confirm = Utility.dialog.alertDialog;
		assertTrue(confirm.isShowing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the dialog's click handler and anything it posts before the state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(LoginActivity.isLogin);
		assertNull(Utility.userinfo);
		assertEquals("尚未登录", ((TextView) screen.findViewById(R.id.login_info)).getText().toString());
		// The default "x" tells an emptied name apart from a missing key: logout writes an empty
		// string.
		assertEquals("", sp.getString("USERNAME", "x"));
		AppDriver.waitFor(() -> logged("10003", "1"), 15000);
	}

	@Test
	public void registrationPageHandsTheNewUserToTheLoginScreenAndTheOtherPagesOpenTitled() throws Exception {
		ActivityController<MoreActivity> more = AppDriver.openMore();
		more.get().findViewById(R.id.setlayoutPage).performClick();
		LoginActivity login = AppDriver.follow(LoginActivity.class, 15000);

		// The `hexunlogo` view opens a titled CommonWebviewActivity on a fixed page.
		login.findViewById(R.id.hexunlogo).performClick();
		CommonWebviewActivity weibo = AppDriver.follow(CommonWebviewActivity.class, 15000);
		assertEquals("微博", ((TextView) weibo.findViewById(R.id.titile)).getText().toString());
		assertEquals("http://t.fundapp.example/19756563/default.html", shadowOf((WebView) weibo.findViewById(R.id.webview)).getLastLoadedUrl());
		weibo.findViewById(R.id.btnback).performClick();
		assertTrue(weibo.isFinishing());

		login.findViewById(R.id.btnregister).performClick();
		// The register button closes the login screen as it opens the registration page.
		assertTrue(login.isFinishing());
		RegistActivityWeb regist = AppDriver.follow(RegistActivityWeb.class, 15000);
		WebView web = (WebView) regist.findViewById(R.id.webview);
		String page = shadowOf(web).getLastLoadedUrl();
		// The registration URL names the client and appends Utility.PRODUCTID.
		assertEquals("https://register.example/RegWap2012/regforclient.aspx?client=android&fromhost=HX_Mobile_" + Utility.PRODUCTID, page);
		// a link to another site opens in the browser, not in the page that holds the bridge
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.fundportal.example/help.html");
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		// The outside link left the loaded page unchanged and started an ACTION_VIEW intent
		// instead.
		assertEquals(Intent.ACTION_VIEW, shadowOf(regist).getNextStartedActivity().getAction());
		String[] location = new String[1];
		String taken = post(page, "username=demo&password=pw1234&email=more1%40mail.example&mobile=13900000011", true, location);
		// Registering a name that already exists returns a page with the duplicate-name error.
		assertTrue(taken.contains("用户名已存在"));
		String done = post(page, "username=more_reg&password=pw1234&email=more_reg%40mail.example&mobile=13900000012", true, location);
		// Picks out the single-quoted argument that the success page's script passes to
		// `javatojs.RegDialog`.
		Matcher call = Pattern.compile("javatojs\\.RegDialog\\('([^']*)'\\)").matcher(done);
		assertTrue(done, call.find());
		// the success page's script calls the app
		Object bridge = shadowOf(web).getJavascriptInterface("javatojs");
		// The bridge's class is not typed here, so RegDialog is found and called by reflection
		// with the page's own argument.
		bridge.getClass().getMethod("RegDialog", String.class).invoke(bridge, call.group(1));
		assertEquals("注册成功，用户名：more_reg", ShadowToast.getTextOfLatestToast());
		assertTrue(regist.isFinishing());

		LoginActivity again = AppDriver.follow(LoginActivity.class, 15000);
		// The login screen reopened by the bridge has the new name filled in.
		assertEquals("more_reg", ((EditText) again.findViewById(R.id.name)).getText().toString());
		type(again, R.id.password, "pw1234");
		again.findViewById(R.id.btnlogin).performClick();
		AppDriver.waitFor(again::isFinishing, 15000);
		List<Map<String, String>> users = FundServer.users();
		assertEquals(Utility.userinfo.getUserid(), users.stream().filter(u -> "more_reg".equals(u.get("username"))).findFirst().get().get("userid"));
		// The id taken from login matches the server's record and is a real id, not "0".
		assertNotEquals("0", Utility.userinfo.getUserid());
	}

	@Test
	public void screensOfOtherVersionsKeepTheirRoutes() {
		// The Login screen's register button also leads to RegistActivityWeb.
		Login old = Robolectric.buildActivity(Login.class).setup().get();
		old.findViewById(R.id.btn_regist).performClick();
		assertEquals(RegistActivityWeb.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());

		// The TYPE extra "forgotpass" makes LiCaiKeLoginActivity load its forgot-password page.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), LiCaiKeLoginActivity.class).putExtra(LiCaiKeLoginActivity.TYPE, "forgotpass");
		LiCaiKeLoginActivity licaike = Robolectric.buildActivity(LiCaiKeLoginActivity.class, open).setup().get();
		WebView web = (WebView) licaike.findViewById(R.id.webView);
		assertEquals("https://trade.portal.example/weixin/web/forgetPwd?knowChannel=APP_LCK_ADR_KC", shadowOf(web).getLastLoadedUrl());
		// A fix-plan preview link closes this screen and opens LiCaiKeFundCastWebView, which loads
		// the same path over https.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://trade.portal.example/weixin/web/fixPlan/previewFixPlan?fundCode=000001");
		assertTrue(licaike.isFinishing());
		LiCaiKeFundCastWebView plan = AppDriver.follow(LiCaiKeFundCastWebView.class, 15000);
		assertEquals("https://trade.portal.example/weixin/web/fixPlan/previewFixPlan?fundCode=000001",
				shadowOf((WebView) plan.findViewById(R.id.wv_fund_cast)).getLastLoadedUrl());
	}
}
