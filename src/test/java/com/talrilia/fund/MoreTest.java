/*
 * Tests the More tab under Robolectric: where each entry leads, the home-tab choice kept for the
 * next start, the night mode, font size and push switches, the update offer and download, the
 * sibling-apps page, and the new-fund and sale-channel lists with dialling. Most checks tap a view
 * and then read the last started Intent through `started`, which empties Robolectric's queue of
 * started activities. The push and update checks wait on FundServer records and on
 * SharedPreferences that the app writes in the background. `event` and `registered` scan the
 * server's push statistics and device registrations. Both match against the device id set in
 * setUp.
 */
package com.talrilia.fund;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import com.android.internal.telephony.ITelephony;
import com.talrilia.fund.testing.AppDriver;
import com.talrilia.fund.testing.StubBackend;
import com.talrilia.fund.util.Utility;

import fundserver.FundServer;

/** The More tab's entries and settings. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Before
	public void setUp() {
		// Started before every test; the fund lists, push calls and downloads below go through it.
		StubBackend.start();
		// the phone's IMEI, which the push statistics carry
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000011");
	}

	/** The screen the app started last, taken off the list of started screens. */
	private static Intent started() {
		// Runs posted work first, so a start the click queued on the main looper has reached the
		// queue.
		shadowOf(Looper.getMainLooper()).idle();
		Intent last = null;
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Empties the queue and keeps only the newest Intent, so each call reports the click just
		// made and not earlier starts. Fails if nothing was started.
		for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
			last = i;
		}
		assertNotNull(last);
		return last;
	}

	/**
	 * Taps the entry and returns the class name of the screen it started.
	 */
	private static String startedScreen(Activity from, int entry) {
		from.findViewById(entry).performClick();
		return started().getComponent().getClassName();
	}

	@Test
	public void entriesOpenTheirScreens() {
		ActivityController<MoreActivity> controller = AppDriver.openMore();
		MoreActivity more = controller.get();
		// The test starts with no user logged in.
		assertEquals("尚未登录", ((TextView) more.findViewById(R.id.login_info)).getText().toString());
		assertEquals(NewfundActivity.class.getName(), startedScreen(more, R.id.newFund_layout));
		assertEquals(BuyContactActivity.class.getName(), startedScreen(more, R.id.buy_layout));
		assertEquals(CustomValueActivity.class.getName(), startedScreen(more, R.id.custom_layout));
		assertEquals(FundLiShiTuiSongActivity.class.getName(), startedScreen(more, R.id.liShiTuiSong_layout));
		assertEquals(MyNewsCollectionActivity.class.getName(), startedScreen(more, R.id.woDeShouCang_layout));
		assertEquals(SubmitLeaveFeedBack.class.getName(), startedScreen(more, R.id.problem_layout));
		assertEquals(TalriLiaAPPActivity.class.getName(), startedScreen(more, R.id.moreApp_layout));
		assertEquals(MainActSetActtivity.class.getName(), startedScreen(more, R.id.mainActSetlayout));
		assertEquals(LoginActivity.class.getName(), startedScreen(more, R.id.setlayoutPage));
		more.findViewById(R.id.help_layout).performClick();
		Intent help = started();
		assertEquals(FundGuideActivity.class.getName(), help.getComponent().getClassName());
		// Help opens the guide with "boo" false. The default true makes a missing extra fail the
		// check.
		assertFalse(help.getBooleanExtra("boo", true));

		more.findViewById(R.id.version_layout).performClick();
		// The version panel shows the installed versionName, 1.0.
		assertEquals("版本号：1.0", ((TextView) more.findViewById(R.id.produce_version)).getText().toString());
		more.findViewById(R.id.versionback).performClick();

		// rating: the market app, or the remark page when there is none
		more.findViewById(R.id.pingfen_layout).performClick();
		assertEquals("market://details?id=com.talrilia.fund", started().getDataString());
		// With activity checking on, Robolectric throws when no installed activity resolves the
		// intent. This is how the missing market app is simulated, and the app falls back to the
		// remark screen.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		more.findViewById(R.id.pingfen_layout).performClick();
		assertEquals(UserRemarkActivity.class.getName(), started().getComponent().getClassName());
		// Switched off again so later starts in this test resolve as before.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		// account binding
		more.findViewById(R.id.setlayout).performClick();
		assertEquals("账号设置", ((TextView) more.findViewById(R.id.title)).getText().toString());
		more.findViewById(R.id.sina_bind_btn).performClick();
		Intent bind = started();
		assertEquals(WeiboShareLoginActivity.class.getName(), bind.getComponent().getClassName());
		// The Weibo bind button passes type 0.
		assertEquals(0, bind.getIntExtra("type", -1));
	}

	@Test
	public void homeScreenChoiceIsTheTabOfTheNextStart() {
		ActivityController<MoreActivity> controller = AppDriver.openMore();
		// the News home tab's hint about choosing the home screen, read once
		AlertDialog hint = null;
		// Scans every dialog shown so far and keeps the last AlertDialog with the home-screen
		// hint. If none matches, hint stays null and the click below fails the test.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains("首页是可以自定义修改的")) {
				hint = (AlertDialog) d;
			}
		}
		hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the dialog's button handler run before the settings entry is tapped.
		shadowOf(Looper.getMainLooper()).idle();

		controller.get().findViewById(R.id.mainActSetlayout).performClick();
		// Keeps the controller so the settings screen can be paused, stopped and destroyed before
		// the relaunch.
		ActivityController<MainActSetActtivity> set = AppDriver.followController(MainActSetActtivity.class, 15000);
		// The News tab is the choice marked at first.
		assertEquals(View.VISIBLE, set.get().findViewById(R.id.zhixun_img).getVisibility());
		set.get().findViewById(R.id.hangqing_layout).performClick();
		assertEquals(View.VISIBLE, set.get().findViewById(R.id.hangqing_img).getVisibility());
		// Choosing the market tab moves the mark: its image shows and the News image is hidden.
		assertEquals(View.GONE, set.get().findViewById(R.id.zhixun_img).getVisibility());
		set.get().findViewById(R.id.versionback).performClick();
		set.pause().stop().destroy();

		AppDriver.launch();
		AppDriver.follow(MyFundActivity.class, 15000);
		// The next start goes through MyFundActivity and opens the chosen tab's LatestNetActivity.
		AppDriver.follow(LatestNetActivity.class, 15000);
	}

	@Test
	public void nightModeFontSizeAndPushSwitchesAreKeptAndSent() {
		MoreActivity more = AppDriver.openMore().get();
		Context app = RuntimeEnvironment.getApplication();

		more.findViewById(R.id.splitbutton_nightmode).performClick();
		// Night mode is -1 in memory and "-1" in the day_night_file_fund preferences.
		assertEquals(-1, Utility.DAYNIGHT_MODE);
		assertEquals("-1", app.getSharedPreferences("day_night_file_fund", Context.MODE_PRIVATE).getString("daynightmode", ""));
		// Night mode puts a foreground of alpha 130 over the view; switching back sets the alpha
		// to 0.
		assertEquals(130, more.viewmode.getForeground().getAlpha());
		more.findViewById(R.id.splitbutton_nightmode).performClick();
		assertEquals(0, more.viewmode.getForeground().getAlpha());

		more.findViewById(R.id.setlayout2).performClick();
		assertEquals("字号选择", ((TextView) more.findViewById(R.id.title)).getText().toString());
		more.findViewById(R.id.big_font_layout).performClick();
		more.findViewById(R.id.btnback).performClick();
		// The big size is saved as "24" once the font panel is left with back, and the More list
		// shows its label.
		assertEquals("24", app.getSharedPreferences("set_info", Context.MODE_PRIVATE).getString("font_size", ""));
		assertEquals("大", ((TextView) more.findViewById(R.id.font_info)).getText().toString());

		more.findViewById(R.id.pushsetlayout).performClick();
		assertEquals("推送设置", ((TextView) more.findViewById(R.id.title)).getText().toString());
		// without a network the switch goes back and nothing is sent
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// With no active network, the push switch only shows a toast; isOpenPush stays true.
		cm.setActiveNetworkInfo(null);
		more.findViewById(R.id.splitbutton).performClick();
		assertEquals("当前没有可用的网络", ShadowToast.getTextOfLatestToast());
		assertTrue(Utility.isOpenPush);
		// Called again after the network was removed, before the switch is tried for real.
		StubBackend.start();

		more.findViewById(R.id.splitbutton).performClick();
		assertFalse(Utility.isOpenPush);
		assertFalse(app.getSharedPreferences("news_push", Context.MODE_PRIVATE).getBoolean("push_on", true));
		// JPush's registration id is the devicetoken the app sends when it registers push
		// settings.
		String token = JPushInterface.getRegistrationID(app);
		AppDriver.waitFor(() -> registered(token, "disabled"), 15000);
		// Turning push off marks the JPush registration as stopped; turning it on again clears the
		// mark.
		assertTrue(app.getSharedPreferences("jpush_registration", Context.MODE_PRIVATE).getBoolean("push_stopped", false));
		more.findViewById(R.id.splitbutton).performClick();
		AppDriver.waitFor(() -> registered(token, "enabled"), 15000);
		assertFalse(app.getSharedPreferences("jpush_registration", Context.MODE_PRIVATE).getBoolean("push_stopped", true));
		// Each switch also sends a statistics event: AT0002 for off and AT0001 for on, with this
		// device's id.
		AppDriver.waitFor(() -> event("AT0002", "switch off") && event("AT0001", "switch on"), 15000);

		more.findViewById(R.id.splitbutton_alert).performClick();
		// The alert switch is kept in news_push apart from the main push switch.
		assertFalse(app.getSharedPreferences("news_push", Context.MODE_PRIVATE).getBoolean("push_alert_on", true));
	}

	@Test
	public void newerVersionOfTheServerIsOfferedAtTheNextStartAndDownloaded() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// an older install than the version the server announces
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		Robolectric.buildActivity(Splash.class).setup();
		AppDriver.follow(FundGuideActivity.class, 15000).init();
		AppDriver.follow(MyFundActivity.class, 15000);
		// The first start stores the update record in talrilia_softupdate. The wait ends when it
		// contains "$|".
		AppDriver.waitFor(() -> app.getSharedPreferences("talrilia_softupdate", 0).getString("softupdate", "").contains("$|"), 15000);

		// The second start reads that record and offers the update in a dialog whose message is
		// the new version.
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		AlertDialog[] offer = new AlertDialog[1];
		// The array lets the lambda keep the dialog it found.
		AppDriver.waitFor(() -> (offer[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && "1.0".equals(String.valueOf(shadowOf(offer[0]).getMessage())), 15000);
		// Earlier starts are dropped, so `started` below returns the installer intent.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		offer[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting shows a ProgressDialog titled "System Update" while the APK downloads.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("System Update", String.valueOf(shadowOf(progress).getTitle()));
		File apk = new File(Environment.getExternalStorageDirectory(), "fund.apk");
		// The launcher finishes once the download is done and the installer has been started.
		AppDriver.waitFor(splash::isFinishing, 15000);
		Intent install = started();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		// The installer intent opens the downloaded file with the package-archive MIME type.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertFalse(progress.isShowing());
		try (InputStream served = new URL("http://wiapi.fundportal.example/download/talrilia_fund_1.0.apk").openStream()) {
			// The saved file must match the served APK byte for byte.
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
	}

	@Test
	public void moreAppsPageOpensAnInstalledSiblingOrDownloadsIt() throws Exception {
		MoreActivity more = AppDriver.openMore().get();
		more.findViewById(R.id.moreApp_layout).performClick();
		TalriLiaAPPActivity apps = AppDriver.follow(TalriLiaAPPActivity.class, 15000);
		WebView web = (WebView) apps.findViewById(R.id.webView);
		String page = shadowOf(web).getLastLoadedUrl();
		assertEquals("https://m.appportal.example/3g/hxapks.php?appname=TalriliaFund&night=0", page);
		String html;
		try (InputStream in = new URL(page).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Map<String, String> links = new HashMap<String, String>();
		// Collects each link with a `start=` parameter, keyed by that parameter's value, which is
		// a package name. The value is the full href. The page is expected to hold five such
		// links.
		Matcher a = Pattern.compile("href=\"([^\"]*\\?start=([^\"]*))\"").matcher(html);
		while (a.find()) {
			links.put(a.group(2), a.group(1));
		}
		assertEquals(5, links.size());

		// a failed load shows the error panel; tapping it loads the page again, which is shown
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "", page);
		apps.findViewById(R.id.errorLayout).performClick();
		// After the error panel is tapped and the reload finishes, the WebView is visible again.
		client.onPageFinished(web, page);
		assertEquals(View.VISIBLE, web.getVisibility());

		PackageInfo stock = new PackageInfo();
		stock.packageName = "com.talrilia.stock";
		stock.applicationInfo = new ApplicationInfo();
		stock.applicationInfo.packageName = stock.packageName;
		// Registers the stock package as installed, so its link launches the app instead of
		// downloading it.
		shadowOf(apps.getPackageManager()).installPackage(stock);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// The client handles the link itself and starts that package's Splash activity.
		assertTrue(client.shouldOverrideUrlLoading(web, links.get("com.talrilia.stock")));
		assertEquals(new ComponentName("com.talrilia.stock", "com.talrilia.stock.Splash"), started().getComponent());

		// The metal package is not installed, so its link downloads the APK under a progress
		// dialog titled with the package name.
		client.shouldOverrideUrlLoading(web, links.get("com.talrilia.metal"));
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("com.talrilia.metal", String.valueOf(shadowOf(progress).getTitle()));
		// The apps page finishes after the download and starts the installer.
		AppDriver.waitFor(apps::isFinishing, 15000);
		Intent install = started();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		try (InputStream served = new URL("http://m.appportal.example/apk/com.talrilia.metal.apk").openStream()) {
			// The file named by the installer intent matches the served APK byte for byte.
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		}
	}

	@Test
	public void newFundsWithTheirChannelsAndTheSaleChannelsDial() {
		// the phone's telephony service, which dials for Utility.dial
		List<String> dialled = new ArrayList<String>();
		// A dynamic proxy stands in for ITelephony and records every number passed to `dial`.
		// `asBinder` returns a new Binder so the service manager can hold it. Every other call
		// returns null.
		ITelephony telephony = (ITelephony) Proxy.newProxyInstance(ITelephony.class.getClassLoader(), new Class<?>[] {ITelephony.class}, (p, m, args) -> {
			if ("dial".equals(m.getName())) {
				dialled.add((String) args[0]);
			}
			return "asBinder".equals(m.getName()) ? new Binder() : null;
		});
		ShadowServiceManager.addBinderService(Context.TELEPHONY_SERVICE, ITelephony.class, telephony);
		MoreActivity more = AppDriver.openMore().get();
		more.findViewById(R.id.newFund_layout).performClick();
		NewfundActivity list = AppDriver.follow(NewfundActivity.class, 15000);
		ListView funds = (ListView) list.findViewById(R.id.listnewfund);
		// The new-fund list loads in the background, so the test waits until the adapter holds
		// four funds.
		AppDriver.waitFor(() -> funds.getAdapter() != null && funds.getAdapter().getCount() == 4, 15000);
		assertEquals("002803", NewfundActivity.dataNewFund.get(0).getCode());
		// Builds the rows' child views so the first one can be clicked.
		shadowOf(funds).populateItems();
		funds.performItemClick(funds.getChildAt(0), 0, 0);
		Intent open = started();
		// Tapping the first fund starts its detail screen with the fund code as the "code" extra.
		assertEquals("002803", open.getStringExtra("code"));
		NewFundDetailActivity detail = Robolectric.buildActivity(NewFundDetailActivity.class, open).setup().get();
		TextView fullname = (TextView) detail.findViewById(R.id.fullname);
		// The detail is filled in asynchronously; the full name arriving marks it as loaded.
		AppDriver.waitFor(() -> "瑞丰国企改革股票证券投资基金".equals(fullname.getText().toString()), 15000);
		assertEquals("即将发行", ((TextView) detail.findViewById(R.id.status_value)).getText().toString());
		ListView agents = (ListView) detail.findViewById(R.id.listAgent);
		// The detail shows three sale agents and one direct channel.
		assertEquals(3, agents.getAdapter().getCount());
		assertEquals(1, ((ListView) detail.findViewById(R.id.listDire)).getAdapter().getCount());
		TextView service = (TextView) detail.findViewById(R.id.service);
		service.performClick();
		// Tapping the service number dials exactly the number shown, once.
		assertEquals(Arrays.asList(service.getText().toString()), dialled);

		more.findViewById(R.id.buy_layout).performClick();
		BuyContactActivity channels = AppDriver.follow(BuyContactActivity.class, 15000);
		ListView contacts = (ListView) channels.findViewById(R.id.listbuyContact);
		AppDriver.waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() > 0, 15000);
		shadowOf(contacts).populateItems();
		// The first sale channel's row holds a service number view of its own.
		TextView phone = (TextView) contacts.getChildAt(0).findViewById(R.id.service);
		phone.performClick();
		// This dial is the second recorded, after the one from the fund detail.
		assertEquals(phone.getText().toString(), dialled.get(1));
	}

	/**
	 * True when any push-statistics event has this action and source and comes from the device id
	 * set in setUp.
	 */
	private static boolean event(String action, String source) {
		for (Map<String, String> e : FundServer.pushEvents()) {
			if (action.equals(e.get("action")) && source.equals(e.get("source")) && "860000000000011".equals(e.get("deviceuid"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when any push registration with task "register" carries this device token and pushalert
	 * value.
	 */
	private static boolean registered(String token, String alert) {
		for (Map<String, String> r : FundServer.pushRegistrations()) {
			if (token.equals(r.get("devicetoken")) && "register".equals(r.get("task")) && alert.equals(r.get("pushalert"))) {
				return true;
			}
		}
		return false;
	}
}
