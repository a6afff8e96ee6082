package com.talrilia.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.com.ResourceManagerUtils;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.data.resolver.impl.User;
import com.talrilia.fund.testing.AppDriver;
import com.talrilia.fund.testing.StubBackend;
import com.talrilia.fund.util.Utility;

import fundserver.FundServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The program's start: the manifest's launcher (Splash) with its network check, update question, first-use guide and
 * open-screen ad, on to the main screen (MyFundActivity) and its fund list from the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Application app;

	@Before
	public void setUp() {
		StubBackend.start();
		app = RuntimeEnvironment.getApplication();
		ResourceManagerUtils.setAppContext(app);
	}

	/** A later start of a user who signed in with auto-login: the main screen lists the open funds the server keeps for him. */
	@Test
	public void launcherOpensTheMainScreenWithTheFundsTheServerHoldsForTheUser() throws Exception {
		SharedPreferencesManager.writePreferencesFirstUse(app);
		SharedPreferencesManager login = new SharedPreferencesManager();
		login.setUserName("demo");
		login.setPassword("demo123");
		login.setUserToken("token-of-an-earlier-sign-in");
		login.setAutoLogin(true);
		login.writeSharedPreferences("user_infohunt");

		Splash splash = launch();
		MyFundActivity main = AppDriver.follow(MyFundActivity.class, 15000);
		AppDriver.waitFor(() -> rows(main).size() == 2 && rows(main).get(1).getUnitValue() != null, 15000);

		// the open-screen ad came from the server and was shown with its countdown before the main screen
		assertEquals(View.VISIBLE, splash.findViewById(R.id.relaLayout_time).getVisibility());
		List<String> held = new ArrayList<String>();
		for (Map<String, String> fund : FundServer.myFunds("10001")) {
			held.add(fund.get("code"));
		}
		List<String> shown = new ArrayList<String>();
		for (FundDataContext fund : rows(main)) {
			assertTrue(held.contains(fund.getFundcode()));
			assertEquals(latestUnitValue(fund.getFundcode()), fund.getUnitValue());
			shown.add(fund.getFundcode());
		}
		Collections.sort(shown);
		assertEquals(List.of("000001", "161005"), shown);
		// the user key handed out by the server is kept, and the bound data service saved the server's version answer
		// for the next start's update check
		AppDriver.waitFor(() -> FundServer.userKeys().contains(SharedPreferencesManager.readPreferencesUserId(app))
				&& Utility.getSoftUpdateData(main).contains("$|"), 10000);

		// the bottom bar leads to the other tabs, its "more" button to the trade and settings screens
		shadowOf(app).clearNextStartedActivities();
		int[] buttons = {R.id.btvalue, R.id.btnews, R.id.btcom, R.id.btmore, R.id.morebtnews, R.id.btmore, R.id.morebtset};
		for (int button : buttons) {
			main.findViewById(button).performClick();
		}
		List<String> opened = new ArrayList<String>();
		for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
			opened.add(0, next.getComponent().getShortClassName());
		}
		assertEquals(List.of(".LatestNetActivity", ".News", ".FundGradeActivity", ".FundTradeActivity", ".MoreActivity"), opened);
	}

	/** Without auto-login and with no user in memory the start takes the visitor's path: the saved list by MY_FUND. */
	@Test
	public void startWithoutAutoLoginOpensTheMainScreenWithTheSavedList() throws Exception {
		SharedPreferencesManager.writePreferencesFirstUse(app);
		SharedPreferencesManager login = new SharedPreferencesManager();
		login.setAutoLogin(false);
		login.writeSharedPreferences("user_infohunt");
		app.getSharedPreferences("myfundlist", 0).edit().putString("openFundStr_STR", "161005=海川价值LOF").commit();

		launch();
		MyFundActivity main = AppDriver.follow(MyFundActivity.class, 15000);
		AppDriver.waitFor(() -> rows(main).size() == 1 && rows(main).get(0).getUnitValue() != null, 15000);
		assertEquals("161005", rows(main).get(0).getFundcode());
		assertEquals(latestUnitValue("161005"), rows(main).get(0).getUnitValue());
	}

	@Test
	public void firstUseShowsTheGuideALaterStartDoesNot() {
		launch();
		FundGuideActivity guide = AppDriver.follow(FundGuideActivity.class, 15000);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.viewPager);
		assertEquals(4, pages.getAdapter().getCount());
		pages.setCurrentItem(3);
		// a sign-in that failed meanwhile (state 2) does not hold the guide
		Utility.userinfo = new User();
		Utility.userinfo.setState(2);
		guide.findViewById(R.id.btn).performClick();
		assertEquals(MyFundActivity.class.getName(), nextStarted());
		assertTrue(guide.isFinishing());

		shadowOf(app).clearNextStartedActivities();
		launch();
		assertEquals(MyFundActivity.class.getName(), nextStarted());
	}

	@Test
	public void aNewerUpdateAsksAndAnOlderOneDoesNot() {
		SharedPreferencesManager.writePreferencesFirstUse(app);
		Utility.saveSoftUpdateData(app, "1.1$|0$|http://wiapi.fundportal.example/download/talrilia_fund_1.1.apk$|1.1$|wap$|");
		launch();
		AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals("1.1", shadowOf(ask).getMessage().toString());
		assertNull(shadowOf(app).getNextStartedActivity());

		ShadowAlertDialog.reset();
		Utility.saveSoftUpdateData(app, "0.9$|0$|http://wiapi.fundportal.example/download/talrilia_fund_0.9.apk$|0.9$|wap$|");
		launch();
		AppDriver.follow(MyFundActivity.class, 15000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** No network: the dialog asks to connect; its button closes the start and opens the wireless settings. */
	@Test
	public void noNetworkGivesTheDialog() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Splash splash = launch();
		AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前没有可用网络,请检查网络设置", shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(app).getNextStartedActivity());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.waitFor(splash::isFinishing, 5000);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	/** Starts the activity the manifest names for MAIN/LAUNCHER, as the home screen does. */
	private Splash launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		assertEquals(Splash.class.getName(), launcher.activityInfo.name);
		return Robolectric.buildActivity(Splash.class, main).setup().get();
	}

	private String nextStarted() {
		AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 15000);
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	/** The rows of the main screen's fund list. */
	@SuppressWarnings("unchecked")
	private static List<FundDataContext> rows(MyFundActivity main) {
		ListView list = listIn(main.findViewById(R.id.myfundlist));
		List<FundDataContext> rows = new ArrayList<FundDataContext>();
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add((FundDataContext) list.getAdapter().getItem(i));
		}
		return rows;
	}

	private static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = listIn(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The newest unit net value of the fund in the server's data set. */
	private static String latestUnitValue(String code) throws java.io.IOException {
		String unit = null;
		for (String line : Files.readAllLines(new File(FundServer.dataDir(), "nav.csv").toPath(), StandardCharsets.UTF_8)) {
			String[] cells = line.split(",");
			if (cells[0].equals(code)) {
				unit = cells[2];
			}
		}
		return unit;
	}
}
