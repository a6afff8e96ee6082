package com.talrilia.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.com.data.request.LoginPackage;
import com.talrilia.fund.testing.AppDriver;
import com.talrilia.fund.testing.StubBackend;
import com.talrilia.fund.util.Util;
import com.talrilia.fund.util.Utility;
import com.talrilia.fund.weixin.WeiXinUtils;

import fundserver.FundServer;

/**
 * Sharing: the weibo share screen opened from a fund page's share menu and from the ad page, binding accounts on the
 * sign-in screen, and WeChat through its stand-in (stubs/sdk).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private static final String WECHAT = "com.tencent.mm";

	private Context app;

	@Before
	public void setUp() {
		StubBackend.start();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SharedPreferencesManager.writePreferencesFirstUse(app);
		// Each test is a new process: the app's process-wide share state starts as it does on a phone.
		WeiXinUtils.api = null;
		// One chained assignment sets all four share switches to on.
		Util.isOpenTalriliaWeiBo = Util.isOpenSinaWeiBo = Util.isOpenQQWeiBo = Util.isOpenQQZone = true;
		Utility.userinfo = null;
		Utility.guideMyStockType = -1;
		MyFundActivity.isMoveToMyFund = true;
	}

	/**
	 * Fund page, share menu "微博": the three accounts are bound on the share screen, then the text and the page's
	 * picture go to the portal's weibo (multipart to the server), Sina, Tencent weibo and QQ Zone; the dialog closes
	 * when the last answer comes.
	 */
	@Test
	public void sharesFundPageToEveryBoundAccount() {
		SingleActivity fund = openFundPage(startLoggedIn());
		int sharesBefore = FundServer.shares().size();
		// Menu item ids: 1 is 微博; 2 and 3, used below, are 微信好友 and 微信朋友圈.
		fund.onContextItemSelected(new RoboMenuItem(1));
		ActivityController<WeiboShareActivity> screen = follow(WeiboShareActivity.class);
		WeiboShareActivity share = screen.get();
		assertTrue(share.shareweibo_edit.getText().toString().startsWith("泰林成长股票 000001"));

		bind(screen, R.id.sinablind, "基金迷");
		bind(screen, R.id.qqblind, "腾讯基金迷");
		bind(screen, R.id.qqzoneblind, "空间基金迷");
		assertEquals("demo", text(share, R.id.hexunname));
		assertEquals("基金迷", text(share, R.id.sinaname));
		assertEquals("腾讯基金迷", text(share, R.id.qqname));
		assertEquals("空间基金迷", text(share, R.id.qqzonename));

		share.findViewById(R.id.weiboSend).performClick();
		showsToastsAndCloses(share, "和讯微博分享成功", "新浪微博分享成功", "腾讯微博分享成功", "QQ空间分享成功");
		Map<String, String> post = FundServer.shares().get(sharesBefore);
		// 10001 is the user id saved in startLoggedIn.
		assertEquals("10001", post.get("userid"));
		assertTrue(post.get("content").startsWith("泰林成长股票 000001 最新净值"));
		assertTrue(post.get("content").endsWith("下载和讯客户端: http://3g.portal.example/md/"));
		// A non-zero image size shows that the page's picture was sent in the multipart post.
		assertTrue(Integer.parseInt(post.get("imagebytes")) > 0);
	}

	/** More screen, Sina "绑定": the sign-in screen (type 0) refuses an empty name, binds a typed one and stores its token. */
	@Test
	public void bindsAccountFromMoreScreen() {
		Robolectric.buildActivity(Splash.class).setup();
		ActivityController<MoreActivity> more = Robolectric.buildActivity(MoreActivity.class).setup();
		more.get().findViewById(R.id.sina_bind_btn).performClick();
		// Paused as the system would pause More when the sign-in screen starts. The resume below
		// makes it read the new binding.
		more.pause();
		ActivityController<WeiboShareLoginActivity> signIn = follow(WeiboShareLoginActivity.class);
		assertEquals("绑定新浪微博", text(signIn.get(), R.id.toptext));
		signIn.get().findViewById(R.id.btn_login).performClick();
		assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
		assertFalse(signIn.get().isFinishing());

		((EditText) signIn.get().findViewById(R.id.username_input)).setText("基金迷");
		signIn.get().findViewById(R.id.btn_login).performClick();
		assertTrue(signIn.get().isFinishing());
		assertTrue(SharedPreferencesManager.isHaveToken(app, 0));
		// The stored token's expire time must lie in the future.
		assertTrue(SharedPreferencesManager.readAccessToken(app).getExpiresTime() > System.currentTimeMillis());
		assertFalse(SharedPreferencesManager.isHaveToken(app, 1));

		more.resume();
		assertEquals("基金迷", text(more.get(), R.id.sinaname));
		assertEquals("注销", text(more.get(), R.id.sina_bind_btn));
	}

	/** Fund page, share menu "微信好友" and "微信朋友圈": the page goes to WeChat as a web page with the page's picture as thumbnail. */
	@Test
	public void sharesFundPageToWeChatSessionAndTimeline() {
		installWeChat();
		SingleActivity fund = openFundPage(startLoggedIn());
		fund.onContextItemSelected(new RoboMenuItem(2));
		Intent friend = startedIn(WECHAT);
		fund.onContextItemSelected(new RoboMenuItem(3));
		Intent moments = startedIn(WECHAT);

		// Scene 0 sends to a WeChat session, scene 1 to the timeline.
		assertEquals(0, friend.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		assertEquals(1, moments.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		assertEquals("泰林成长股票 000001", friend.getStringExtra("_wxobject_title"));
		assertTrue(friend.getStringExtra("_wxobject_description").startsWith(" 最新净值: "));
		assertTrue(friend.getStringExtra("_wxwebpageobject_webpageUrl").startsWith("http://m.fundsite.example/fund_detail.php?code=000001"));
		assertTrue(friend.getByteArrayExtra("_wxobject_thumbdata").length > 0);
	}

	/**
	 * Splash shows the server's ad; tapping it opens the ad page, whose share grid opens the weibo share screen with
	 * the ad's title, link and id, and sends the link to WeChat.
	 */
	@Test
	public void adPageFromSplashSharesThroughItsGrid() {
		installWeChat();
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		AppDriver.waitFor(() -> {
			View time = splash.get().findViewById(R.id.relaLayout_time);
			return time != null && time.getVisibility() == View.VISIBLE;
		}, 10000);
		splash.get().findViewById(R.id.splashback).performClick();
		ActivityController<AdvertisementWebViewActivity> ad = follow(AdvertisementWebViewActivity.class);
		assertEquals("http://m.fundportal.example/ad/dingtou.html", shadowOf((android.webkit.WebView) ad.get().findViewById(R.id.webview)).getLastLoadedUrl());

		ad.get().findViewById(R.id.bottom_share).performClick();
		PopupWindow popup = shadowOf((android.app.Application) app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView grid = (GridView) popup.getContentView().findViewById(R.id.pop_grid_gridView);
		// Seven share targets: index 0 opens the weibo share screen, index 4 the WeChat timeline.
		assertEquals(7, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertFalse(popup.isShowing());
		Intent weibo = startedActivity(WeiboShareActivity.class);
		assertEquals("泰林基金 定投计划", weibo.getStringExtra("title"));
		assertEquals("http://m.fundportal.example/ad/dingtou.html", weibo.getStringExtra("url"));
		assertEquals("20150301", weibo.getStringExtra("newsId"));
		assertEquals("", weibo.getStringExtra("content"));

		// Tapping share again reopens the popup; the grid found on the first tap is clicked again.
		ad.get().findViewById(R.id.bottom_share).performClick();
		grid.performItemClick(null, 4, 4);
		Intent moments = startedIn(WECHAT);
		assertEquals(1, moments.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		assertEquals("泰林基金 定投计划", moments.getStringExtra("_wxobject_title"));
		assertEquals("http://m.newsportal.example/", moments.getStringExtra("_wxwebpageobject_webpageUrl"));
	}

	/**
	 * What the share screen refuses: nothing bound, every bound account switched off (the SlipButton), and an empty
	 * text; and WeChat sharing without WeChat installed.
	 */
	@Test
	public void refusesShareWithoutAccountSwitchOrText() {
		Robolectric.buildActivity(Splash.class).setup();
		// Built directly with the ad page's extras, with no earlier screen starting it.
		ActivityController<WeiboShareActivity> screen = Robolectric.buildActivity(WeiboShareActivity.class, adShare()).setup();
		WeiboShareActivity share = screen.get();
		share.findViewById(R.id.weiboSend).performClick();
		assertEquals("请先绑定并开启要分享的微博账号", ShadowToast.getTextOfLatestToast());

		bind(screen, R.id.sinablind, "基金迷");
		View sinaSwitch = share.findViewById(R.id.split_sina);
		assertEquals(View.VISIBLE, sinaSwitch.getVisibility());
		// The switch changes Util.isOpenSinaWeiBo, which is process-wide; setUp sets it back to
		// true for each test.
		sinaSwitch.performClick();
		assertFalse(Util.isOpenSinaWeiBo);
		ShadowToast.reset();
		// the send button ignores a second tap within 300 ms
		AppDriver.waitFor(() -> System.currentTimeMillis() - share.lastTime > 300, 1000);
		share.findViewById(R.id.weiboSend).performClick();
		assertEquals("请先绑定并开启要分享的微博账号", ShadowToast.getTextOfLatestToast());
		assertFalse(share.isFinishing());

		share.shareWeibo("", "");
		assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());

		screen.pause();
		ActivityController<AdvertisementWebViewActivity> ad = Robolectric.buildActivity(AdvertisementWebViewActivity.class, adShare()).setup();
		// WeChat is not installed in this test, so sharing to session 0 is refused with a toast.
		ad.get().moveToWeiXinShare(0);
		assertEquals("您的手机还未安装微信", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Failed shares: the portal refuses a stale login, Sina an expired token, Tencent a token it does not know, and
	 * QQ Zone's session has run out; each is told, the stale bindings are dropped and the dialog still closes.
	 */
	@Test
	public void failedSharesReportAndDropStaleBindings() {
		SharedPreferencesManager user = new SharedPreferencesManager();
		user.setUserName("demo");
		user.setUserToken("UT-stale");
		user.writeSharedPreferences(app, "user_infohunt");
		// The expire time is one second in the past, so the Sina token has already expired.
		SharedPreferencesManager.writeWeiboShare(app, 0, "e59fbae98791e8bfb7.00ff", 1234567890L, System.currentTimeMillis() - 1000);
		SharedPreferencesManager.writeWeiboShare(app, 1, "access_token=stale&expires_in=604800&openid=ABC");
		SharedPreferencesManager.writeWeiboShare(app, 3, "7a6f6e65.00ff", "ABC", "0");
		Robolectric.buildActivity(Splash.class).setup();
		ActivityController<WeiboShareActivity> screen = Robolectric.buildActivity(WeiboShareActivity.class, adShare()).setup();
		WeiboShareActivity share = screen.get();

		share.findViewById(R.id.weiboSend).performClick();
		// Toast order is not checked, only that all four appear; the dialog must still finish
		// after the failures.
		showsToastsAndCloses(share, "和讯微博分享失败", "新浪微博分享失败,授权过期,请重新授权", "腾讯微博分享失败,请重新授权", "QQ空间分享失败,授权失效,请重新授权");
		assertFalse(SharedPreferencesManager.isHaveToken(app, 0));
		assertFalse(SharedPreferencesManager.isHaveToken(app, 1));
		assertFalse(SharedPreferencesManager.isHaveToken(app, 3));
	}

	// ------------------------------------------------------------------ the program's steps

	/** The launcher's Splash, then the main screen as Splash opens it for a saved login (COMMAND_LOGIN). */
	private MyFundActivity startLoggedIn() {
		SharedPreferencesManager saved = new SharedPreferencesManager();
		saved.setUserName("demo");
		saved.setPassword("demo123");
		saved.setUserToken("UT-saved");
		saved.setUserID(10001);
		saved.setAutoLogin(true);
		saved.writeSharedPreferences(app, "user_infohunt");
		Robolectric.buildActivity(Splash.class).setup();
		// The login request goes in as the initRequest extra, the way Splash opens the main screen
		// for a saved login.
		Intent main = new Intent(app, MyFundActivity.class).putExtra("initRequest", new LoginPackage(R.string.COMMAND_LOGIN, "demo", "demo123"));
		MyFundActivity my = Robolectric.buildActivity(MyFundActivity.class, main).setup().get();
		// Waits until the saved login's reply is stored with state 1.
		AppDriver.waitFor(() -> Utility.userinfo != null && Utility.userinfo.getState() == 1, 10000);
		return my;
	}

	/** Taps the first of my funds and waits until its page has the data it shares. */
	private static SingleActivity openFundPage(MyFundActivity my) {
		// A one-element array, because the lambda cannot assign a local variable.
		ListView[] list = new ListView[1];
		AppDriver.waitFor(() -> {
			// Takes the first shown ListView in depth-first order; hidden lists are skipped.
			list[0] = find(my.getWindow().getDecorView(), ListView.class);
			return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
		}, 10000);
		shadowOf(list[0]).performItemClick(0);
		SingleActivity fund = follow(SingleActivity.class).get();
		AppDriver.waitFor(() -> fund.getShareData() != null, 10000);
		return fund;
	}

	/** Taps a bind button of the screen, signs the account in on the screen it opens, and returns to it. */
	private static void bind(ActivityController<? extends Activity> screen, int button, String account) {
		screen.get().findViewById(button).performClick();
		screen.pause();
		ActivityController<WeiboShareLoginActivity> signIn = follow(WeiboShareLoginActivity.class);
		((EditText) signIn.get().findViewById(R.id.username_input)).setText(account);
		signIn.get().findViewById(R.id.btn_login).performClick();
		assertTrue(signIn.get().isFinishing());
		// The finished sign-in screen is torn down before its caller resumes, in the order the
		// system uses.
		signIn.pause().stop().destroy();
		screen.resume();
		// Runs the work queued by onResume so the bound account names are on screen when read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The ad page's share extras (AdvertisementWebViewActivity as Splash opens it, and its weibo entry). */
	private Intent adShare() {
		return new Intent(app, WeiboShareActivity.class).putExtra("title", "泰林基金 定投计划")
				.putExtra("url", "http://m.fundportal.example/ad/dingtou.html")
				.putExtra("newsId", "20150301").putExtra("content", "");
	}

	private static void installWeChat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = WECHAT;
		wechat.versionName = "6.0.2";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
	}

	// ------------------------------------------------------------------ driving Robolectric

	/** Waits for the app to start a screen of the class and brings it up as the system would. */
	private static <T extends Activity> ActivityController<T> follow(Class<T> screen) {
		// setup() takes the screen through create, start and resume.
		return Robolectric.buildActivity(screen, startedActivity(screen)).setup();
	}

	private static Intent startedActivity(Class<?> screen) {
		return started(i -> i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName()));
	}

	/** The next activity the app starts in another app's package. */
	private static Intent startedIn(String pkg) {
		return started(i -> i.getComponent() != null && pkg.equals(i.getComponent().getPackageName()));
	}

	private static Intent started(Predicate<Intent> match) {
		ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
		Intent[] found = new Intent[1];
		AppDriver.waitFor(() -> {
			// getNextStartedActivity removes each intent from the queue. Intents that don't match
			// are dropped here, so a later lookup for them will not find them.
			for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) {
				if (match.test(i)) {
					found[0] = i;
					return true;
				}
			}
			return false;
		}, 10000);
		return found[0];
	}

	/**
	 * Runs the main looper one task at a time, its clock moving on while the app's threads work, until the screen has
	 * shown all those toasts (the app shows them all through one Toast, so each is noted when shown) and is finishing.
	 */
	private static void showsToastsAndCloses(Activity screen, String... expected) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		List<String> texts = new ArrayList<String>();
		// The deadline uses wall-clock time, because the shadow SystemClock is moved forward by
		// hand below.
		long end = System.currentTimeMillis() + 10000;
		while (!texts.containsAll(Arrays.asList(expected)) || !screen.isFinishing()) {
			assertTrue("timed out; toasts " + texts, System.currentTimeMillis() < end);
			Duration next = main.getNextScheduledTaskTime();
			// A zero Duration means no task is queued. A task runs only once the shadow clock has
			// reached its time.
			if (!next.isZero() && next.toMillis() <= SystemClock.uptimeMillis()) {
				// The app reuses one Toast, so only the latest text is readable. Each task's toast
				// is caught by comparing the count before and after it.
				int shown = ShadowToast.shownToastCount();
				main.runOneTask();
				if (ShadowToast.shownToastCount() > shown) {
					texts.add(ShadowToast.getTextOfLatestToast());
				}
			} else {
				// Moving the shadow clock and sleeping in real time lets the app's background
				// threads post their answers.
				ShadowSystemClock.advanceBy(Duration.ofMillis(50));
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static <V extends View> V find(View v, Class<V> type) {
		if (type.isInstance(v) && v.isShown()) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				V found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
