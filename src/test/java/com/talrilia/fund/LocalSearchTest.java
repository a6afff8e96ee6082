package com.talrilia.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.com.ResourceManagerUtils;
import com.talrilia.fund.search.StockBaseInfoTableUtil;
import com.talrilia.fund.testing.AppDriver;
import com.talrilia.fund.testing.StubBackend;
import com.talrilia.fund.util.Utility;

import fundserver.FundServer;

/** The fund dictionary (the bundled table plus the updates from funddict.php) and the search that adds funds to my funds. */
@RunWith(RobolectricTestRunner.class)
public class LocalSearchTest {

	/** The cursor the bundled table comes with. */
	private static final String BUNDLED_TIME = "2014-01-17 15:09:24";

	@Before
	public void setUp() {
		StubBackend.start();
		// a new process: no data service bound yet
		ResourceManagerUtils.setLocalService(null);
	}

	private static SharedPreferences dictionary() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("FundBaseInfo_STR", 0);
	}

	/** Brings up the main screen the app starts next (the launcher's other moves are passed over). */
	private static MyFundActivity followMain(long timeoutMillis) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent[] found = new Intent[1];
		AppDriver.waitFor(() -> {
			for (Intent in = app.getNextStartedActivity(); in != null; in = app.getNextStartedActivity()) {
				if (MyFundActivity.class.getName().equals(in.getComponent().getClassName())) {
					found[0] = in;
					return true;
				}
			}
			return false;
		}, timeoutMillis);
		return Robolectric.buildActivity(MyFundActivity.class, found[0]).setup().get();
	}

	/** A first start with one saved fund: launcher, guide, main screen; the main screen's first start updates the dictionary. */
	private static MyFundActivity openMain() {
		RuntimeEnvironment.getApplication().getSharedPreferences("myfundlist", 0).edit().putString("openFundStr_STR", "000001=泰林成长股票").commit();
		Robolectric.buildActivity(Splash.class).setup();
		FundGuideActivity guide = AppDriver.follow(FundGuideActivity.class, 10000);
		((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(3);
		guide.findViewById(R.id.btn).performClick();
		return followMain(5000);
	}

	/** A returning user with a saved login and password: the launcher opens the main screen with a LOGIN request. */
	private static MyFundActivity openMainLoggedIn(String user, String password) {
		Context c = RuntimeEnvironment.getApplication();
		c.getSharedPreferences("firstUse", 0).edit().putInt("fisrtUse", 1).commit();
		c.getSharedPreferences("main_activity_set", 0).edit().putInt("mainAct_id", 1).putInt("mainsetversion", 10).commit();
		SharedPreferencesManager saved = new SharedPreferencesManager();
		saved.setAutoLogin(true);
		saved.setUserName(user);
		saved.setPassword(password);
		saved.setUserToken("saved");
		saved.setUserID(1);
		saved.writeSharedPreferences(c, "user_infohunt");
		Robolectric.buildActivity(Splash.class).setup();
		return followMain(15000);
	}

	/** Waits until the dictionary holds the cursor of an update from the server. */
	private static void waitForDictionaryUpdate() {
		AppDriver.waitFor(() -> !Arrays.asList("", BUNDLED_TIME).contains(dictionary().getString("FundBaseInfo_TIMESTAMP", "")), 10000);
	}

	private static LocalSearchActivity openSearch(MyFundActivity main) {
		main.findViewById(R.id.searchs).performClick();
		return AppDriver.follow(LocalSearchActivity.class, 5000);
	}

	/** Types the query and gives the codes of the rows found. */
	private static List<String> find(LocalSearchActivity search, String query) {
		((EditText) search.findViewById(R.id.searchTextView)).setText(query);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = search.findViewById(R.id.searchListView);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			l.add(((String) list.getAdapter().getItem(i)).split(",")[0]);
		}
		return l;
	}

	@Test
	public void theDictionaryIsTheBundledTablePlusTheUpdatesAfterItsCursor() {
		openMain();
		waitForDictionaryUpdate();
		// the newest change of the server's dictionary is the next cursor
		assertEquals("2015-03-16 10:10:00", dictionary().getString("FundBaseInfo_TIMESTAMP", ""));
		assertEquals("002803", dictionary().getString("FundBaseInfo_CODESTAMP", ""));
		List<String> stored = Arrays.asList(dictionary().getString("FundBaseInfo_STR", "").split(";"));
		assertTrue(stored.contains("000001,泰林成长股票,TLCZGP,1"));
		assertTrue(stored.contains("000051,华岳养老目标FOF,HYYLFOF,1"));
		assertTrue(stored.contains("000400,泰林7天理财债券,TLQTLC,3"));
		// a fund the server marks invalid leaves the bundled table
		assertFalse(stored.stream().anyMatch(row -> row.startsWith("000009,")));
		assertEquals(stored, StockBaseInfoTableUtil.stockList);

		// the next start reads the stored table and asks for changes after the stored cursor: there are none
		assertTrue(Utility.isHasData);
		Robolectric.buildActivity(Splash.class).setup();
		followMain(15000);
		AppDriver.waitFor(() -> !Utility.isHasData, 10000);
		assertEquals("2015-03-16 10:10:00", dictionary().getString("FundBaseInfo_TIMESTAMP", ""));
		assertEquals(String.join(";", stored), dictionary().getString("FundBaseInfo_STR", ""));
		assertEquals(stored, StockBaseInfoTableUtil.stockList);
	}

	@Test
	public void typingACodeLettersOrANameFindsFundsAndAddingPutsOneIntoMyFunds() {
		MyFundActivity main = openMainLoggedIn("基金小白", "abc123");
		waitForDictionaryUpdate();
		// logged in, and the user's server funds merged into the saved ones
		AppDriver.waitFor(() -> Utility.userinfo != null && Utility.userinfo.getState() == 1 && !Utility.getInstance().syncFundIDMap.isEmpty()
				&& Utility.getInstance().syncFundIDMap.keySet().stream().allMatch(c -> Utility.getInstance().isHaveStock(c, 1)), 10000);
		String uid = Utility.userinfo.getUserid();
		LocalSearchActivity search = openSearch(main);
		assertEquals(Arrays.asList("161005"), find(search, "161005"));
		assertEquals(Arrays.asList("000001", "000015"), find(search, "tlcz"));
		assertEquals(Arrays.asList("000198", "000300", "040003"), find(search, "货币"));
		// a fund the bundled table lacks, from the update
		assertEquals(Arrays.asList("000051"), find(search, "养老"));

		ListView list = search.findViewById(R.id.searchListView);
		View add = list.getAdapter().getView(0, null, list).findViewById(R.id.search_btn);
		add.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("添加成功(开放式)", shadowOf(dialog).getMessage().toString());
		assertFalse(add.isEnabled());
		assertTrue(Utility.getInstance().isHaveStock("000051", 1));
		// logged in: the server keeps it too
		AppDriver.waitFor(() -> FundServer.myFunds(uid).stream().anyMatch(m -> "000051".equals(m.get("code"))), 10000);

		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(search.isFinishing());
		AppDriver.follow(MyFundActivity.class, 5000);
		assertTrue(Utility.getFundStr(Utility.getInstance().openFundVector).startsWith("000051,"));
	}

	@Test
	public void anEmptyOrUnmatchedQueryShowsNoRows() {
		MyFundActivity main = openMain();
		waitForDictionaryUpdate();
		LocalSearchActivity search = openSearch(main);
		assertEquals(Arrays.asList("000001"), find(search, "000001"));
		assertEquals(Arrays.asList(), find(search, "999999"));
		assertEquals("无此商品代码", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("000001"), find(search, "000001"));
		assertEquals(Arrays.asList(), find(search, ""));
	}
}
