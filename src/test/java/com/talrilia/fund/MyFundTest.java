/*
 * Robolectric tests that drive the app from its launcher to the main fund screen and check its
 * three fund lists, column sorting, index ticker, fund editor and account book page. Before each
 * launch, saveFunds writes the fund lists to preferences; openMain then passes the guide, and
 * openMainLoggedIn presets a saved login and waits until the login completes. followMain stores
 * the main screen's controller, so tests can pause and resume that screen. The row helpers read
 * FundDataContext items straight from the list adapter, so assertions use the data rather than the
 * drawn text.
 */
package com.talrilia.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.com.ResourceManagerUtils;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.data.resolver.impl.StockDataContext;
import com.talrilia.fund.testing.AppDriver;
import com.talrilia.fund.testing.StubBackend;
import com.talrilia.fund.util.Utility;
import com.talrilia.ui.component.EditStockListView;

import fundserver.FundServer;

/**
 * My funds on the main screen (the three kinds from MY_FUND, sorting, the index ticker, opening a fund), their editor,
 * and the account book page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFundTest {

	/**
	 * Set by every followMain call and replaced on the next one; tests call pause().resume() on
	 * it, so openMain or openMainLoggedIn must have run first.
	 */
	private ActivityController<MyFundActivity> controller;

	@Before
	public void setUp() {
		// Runs before any screen is built, because the fund values and ticker figures asserted
		// below come from the backend's answers.
		StubBackend.start();
		// a new process: no data service bound yet
		ResourceManagerUtils.setLocalService(null);
	}

	private static void saveFunds(String open, String closed, String money) {
		// Each kind is a comma-separated list of code=name entries, and an empty string means no
		// funds of that kind. commit() writes synchronously, so the values are stored before
		// Splash reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("myfundlist", 0).edit().putString("openFundStr_STR", open)
				.putString("closeFundStr_STR", closed).putString("moneyFundStr_STR", money).commit();
	}

	/** Brings up the main screen the app starts next (the launcher's other moves are passed over), keeping its controller. */
	private MyFundActivity followMain(long timeoutMillis) {
		// Each call overwrites the controller field, so the controller always belongs to the most
		// recently followed main screen.
		controller = AppDriver.followController(MyFundActivity.class, timeoutMillis);
		return controller.get();
	}

	/** The saved funds (entries code=name as the app keeps them), then a first start: launcher, guide, main screen. */
	private MyFundActivity openMain(String open, String closed, String money) {
		// The funds must be saved before Splash is built, because the launch reads them.
		saveFunds(open, closed, money);
		Robolectric.buildActivity(Splash.class).setup();
		FundGuideActivity guide = AppDriver.follow(FundGuideActivity.class, 10000);
		((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(3);
		// The guide's button is pressed only after the pager is moved to page index 3; only then
		// is the main screen followed.
		guide.findViewById(R.id.btn).performClick();
		return followMain(5000);
	}

	private MyFundActivity openMain() {
		// Three open, two closed and two money funds; the tests wait for these counts as 3 and 2
		// rows.
		return openMain("000001=泰林成长股票,161005=海川价值LOF,000011=华岳大盘精选股票", "500001=基金泰林,184688=基金华岳",
				"000198=泰林增利宝货币,040003=华岳现金货币");
	}

	/**
	 * A returning user with a saved login and password (my funds as the home screen): the launcher opens the main
	 * screen with a LOGIN request, which logs the user in.
	 */
	private MyFundActivity openMainLoggedIn(String user, String password, String open) {
		// Only open funds are saved; the closed and money lists stay empty.
		saveFunds(open, "", "");
		Context c = RuntimeEnvironment.getApplication();
		// The first-use flag and the main-screen setting (mainAct_id 1, mainsetversion 10) are
		// preset so that the launcher skips the guide and opens my funds directly.
		c.getSharedPreferences("firstUse", 0).edit().putInt("fisrtUse", 1).commit();
		c.getSharedPreferences("main_activity_set", 0).edit().putInt("mainAct_id", 1).putInt("mainsetversion", 10).commit();
		SharedPreferencesManager saved = new SharedPreferencesManager();
		saved.setAutoLogin(true);
		saved.setUserName(user);
		saved.setPassword(password);
		saved.setUserToken("saved");
		saved.setUserID(1);
		// The login record goes to the "user_infohunt" file with auto-login on. The token and user
		// ID 1 fill it until the server login replaces Utility.userinfo.
		saved.writeSharedPreferences(c, "user_infohunt");
		AppDriver.launch();
		MyFundActivity main = followMain(15000);
		// userinfo is null until the login answer is handled, so it is checked before getState();
		// state 1 marks a completed login.
		AppDriver.waitFor(() -> Utility.userinfo != null && Utility.userinfo.getState() == 1, 10000);
		return main;
	}

	/**
	 * A depth-first search that returns the view itself or the first ListView found among its
	 * descendants, or null if there is none. myfundlist is searched this way because the list sits
	 * inside it together with the header buttons.
	 */
	private static ListView rows(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = rows(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** The funds the list shows, as "code name value" (unit net value, or the 7-day yield of a money fund). */
	private static List<String> shown(MyFundActivity main) {
		// The adapter can still be null before the first load; the loop guard then returns an
		// empty list.
		ListAdapter a = rows(main.findViewById(R.id.myfundlist)).getAdapter();
		List<String> l = new ArrayList<String>();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			FundDataContext f = (FundDataContext) a.getItem(i);
			// Type 2 rows show the seven-day rate and all other types show the unit value, for
			// example "000001 泰林成长股票 2.9534". A value the server has not sent yet prints as
			// "null".
			l.add(f.getFundcode() + " " + f.getFundname() + " " + (f.getFundType() == 2 ? f.getSevenProfitRate() : f.getUnitValue()));
		}
		return l;
	}

	private static List<String> codes(MyFundActivity main) {
		List<String> l = new ArrayList<String>();
		for (String r : shown(main)) {
			// The code is the text before the first space, e.g. "161005" from "161005 海川价值LOF
			// 4.6213".
			l.add(r.substring(0, r.indexOf(' ')));
		}
		return l;
	}

	/** n rows with the values from the server (the saved list shows names only). */
	private static boolean loaded(MyFundActivity main, int n) {
		List<String> l = shown(main);
		// Only the first row is checked: rows built from the saved list have names but no values
		// yet, so a trailing " null" means the server answer has not arrived. n should be at least
		// 1.
		return l.size() == n && !l.get(0).endsWith(" null");
	}

	/** The day growth (or the 7-day yield of money funds) of each row. */
	private static List<Float> column(MyFundActivity main, boolean money) {
		ListAdapter a = rows(main.findViewById(R.id.myfundlist)).getAdapter();
		List<Float> l = new ArrayList<Float>();
		for (int i = 0; i < a.getCount(); i++) {
			FundDataContext f = (FundDataContext) a.getItem(i);
			// The "%" sign is stripped before parsing, so "-1.13%" becomes -1.13f. There is no
			// null-adapter guard here, so callers wait for loaded() first.
			l.add(Float.parseFloat((money ? f.getSevenProfitRate() : f.getDayGrowthRate()).replace("%", "")));
		}
		return l;
	}

	private static void tapHeader(MyFundActivity main, int id) {
		// Header buttons are looked up inside the myfundlist container, not on the whole screen.
		main.findViewById(R.id.myfundlist).findViewById(id).performClick();
	}

	/** The drawable of a header arrow when it shows, else 0. */
	private static int arrow(MyFundActivity main, int id) {
		View v = main.findViewById(R.id.myfundlist).findViewById(id);
		// Returns the drawable's resource id so it can be compared with R.drawable values; a
		// hidden arrow gives 0, which the tests use to see that a column lost its sort.
		return v.getVisibility() == View.VISIBLE ? shadowOf(v.getBackground()).getCreatedFromResId() : 0;
	}

	private static boolean timerRuns() {
		// Reads the local service's isTimerRun field by reflection. The service must be bound by
		// then; setUp clears it to null until the app binds one.
		return (Boolean) ReflectionHelpers.getField(ResourceManagerUtils.getLocalService(), "isTimerRun");
	}

	@Test
	public void mainScreenShowsMyOpenFundsAndTheIndexTickerAndOpensATappedFund() {
		MyFundActivity main = openMain();
		AppDriver.waitFor(() -> loaded(main, 3), 10000);
		assertEquals(Arrays.asList("000001 泰林成长股票 2.9534", "161005 海川价值LOF 4.6213", "000011 华岳大盘精选股票 2.5494"), shown(main));
		TextView sh = main.findViewById(R.id.markPriceH);
		// The ticker shows "--" until its first answer arrives.
		AppDriver.waitFor(() -> !"--".equals(sh.getText().toString()), 10000);
		assertEquals("3617.32", sh.getText().toString());
		assertEquals("+35.05", ((TextView) main.findViewById(R.id.markRiseH)).getText().toString());
		assertEquals("12656.46", ((TextView) main.findViewById(R.id.markPriceS)).getText().toString());
		assertEquals("+146.15", ((TextView) main.findViewById(R.id.markRiseS)).getText().toString());

		// Position 1 is the second row, 161005; no row view is passed.
		rows(main.findViewById(R.id.myfundlist)).performItemClick(null, 1, 1);
		SingleActivity single = AppDriver.follow(SingleActivity.class, 5000);
		assertEquals("161005", single.fundCode);
	}

	@Test
	public void theKindButtonsShowMyClosedAndMoneyFunds() {
		MyFundActivity main = openMain();
		AppDriver.waitFor(() -> loaded(main, 3), 10000);
		main.findViewById(R.id.closed).performClick();
		// The closed list is recognised by its row count alone, because the open list had three
		// rows.
		AppDriver.waitFor(() -> loaded(main, 2), 10000);
		assertEquals(Arrays.asList("500001 基金泰林 2.1624", "184688 基金华岳 2.5923"), shown(main));
		main.findViewById(R.id.currency).performClick();
		// The closed list also has two rows, so the first code is checked as well to be sure the
		// money list replaced it.
		AppDriver.waitFor(() -> loaded(main, 2) && codes(main).get(0).equals("000198"), 10000);
		// The first name carries a suffix that the saved entry lacks, so names as well as values
		// come from the server.
		assertEquals(Arrays.asList("000198 泰林增利宝货币(余额宝) 4.710", "040003 华岳现金货币 4.161"), shown(main));
		main.findViewById(R.id.open).performClick();
		AppDriver.waitFor(() -> loaded(main, 3), 10000);
		assertEquals(Arrays.asList("000001", "161005", "000011"), codes(main));
	}

	@Test
	public void aKindWithoutSavedFundsShowsItsEmptyText() {
		MyFundActivity main = openMain("000001=泰林成长股票", "", "");
		AppDriver.waitFor(() -> loaded(main, 1), 10000);
		main.findViewById(R.id.currency).performClick();
		TextView empty = main.findViewById(R.id.emptyText);
		assertEquals(View.VISIBLE, empty.getVisibility());
		// The money-fund list was saved empty, so the empty text shows and the list is hidden.
		assertEquals("您还没有添加货币式基金", empty.getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.myfundlist).getVisibility());
	}

	@Test
	public void aColumnHeaderSortsDescendingThenAscending() {
		MyFundActivity main = openMain();
		AppDriver.waitFor(() -> loaded(main, 3), 10000);
		// Unsorted rows keep the saved order: 000001 -1.13, 161005 0.98, 000011 0.66.
		assertEquals(Arrays.asList(-1.13f, 0.98f, 0.66f), column(main, false));
		tapHeader(main, R.id.dayGrowthRateBtn);
		// The arrow is set at once on the tap, while the reordered rows arrive later and are
		// waited for.
		assertEquals(R.drawable.arrow_rfall, arrow(main, R.id.arrowDayGrowThRate));
		// First tap, descending: 0.98, 0.66, -1.13; the second tap reverses it.
		AppDriver.waitFor(() -> loaded(main, 3) && Arrays.asList(0.98f, 0.66f, -1.13f).equals(column(main, false)), 10000);
		tapHeader(main, R.id.dayGrowthRateBtn);
		assertEquals(R.drawable.arrow_grise, arrow(main, R.id.arrowDayGrowThRate));
		AppDriver.waitFor(() -> loaded(main, 3) && Arrays.asList(-1.13f, 0.66f, 0.98f).equals(column(main, false)), 10000);
		// another column starts over, descending
		tapHeader(main, R.id.unitValueBtn);
		assertEquals(0, arrow(main, R.id.arrowDayGrowThRate));
		assertEquals(R.drawable.arrow_rfall, arrow(main, R.id.arrowUnitValue));
		// Descending unit values 4.6213, 2.9534, 2.5494 give 161005, 000001, 000011.
		AppDriver.waitFor(() -> loaded(main, 3) && Arrays.asList("161005", "000001", "000011").equals(codes(main)), 10000);

		main.findViewById(R.id.currency).performClick();
		AppDriver.waitFor(() -> loaded(main, 2) && codes(main).get(0).equals("000198"), 10000);
		tapHeader(main, R.id.sevenProfitRateBtn);
		assertEquals(R.drawable.arrow_rfall, arrow(main, R.id.arrowSevenProfitRateBtn));
		tapHeader(main, R.id.sevenProfitRateBtn);
		assertEquals(R.drawable.arrow_grise, arrow(main, R.id.arrowSevenProfitRateBtn));
		// Two taps leave the money column ascending: 4.161 before 4.71.
		AppDriver.waitFor(() -> loaded(main, 2) && Arrays.asList(4.161f, 4.71f).equals(column(main, true)), 10000);
	}

	@Test
	public void theServiceTimerRefreshesTheTickerUntilTheAnswerSaysTheMarketIsClosed() {
		MyFundActivity main = openMain();
		TextView sh = main.findViewById(R.id.markPriceH);
		AppDriver.waitFor(() -> !"--".equals(sh.getText().toString()), 10000);
		// the market of the data set is closed: its first answer stops the refresh
		AppDriver.waitFor(() -> !timerRuns(), 10000);
		// The reference is kept because a new ticker answer replaces tempList with a different
		// object, and that is compared by identity below.
		List<StockDataContext> first = main.tempList;
		// back on the screen the timer runs again, sends the ticker request once more and stops at its answer
		controller.pause().resume();
		// Checked straight after resume, before any new answer can stop the timer again.
		assertTrue(timerRuns());
		AppDriver.waitFor(() -> main.tempList != first, 10000);
		AppDriver.waitFor(() -> !timerRuns(), 10000);
		// The same data set answers again, so the figure does not change.
		assertEquals("3617.32", sh.getText().toString());
	}

	private static List<String> editRows(MyFundEditActivity edit) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < edit.myfundeditadapter.getCount(); i++) {
			l.add(((FundDataContext) edit.myfundeditadapter.getItem(i)).getFundcode());
		}
		return l;
	}

	private static List<String> serverCodes(String uid) {
		List<String> l = new ArrayList<String>();
		// The fund list the backend keeps for this user id, reduced to codes.
		for (Map<String, String> m : FundServer.myFunds(uid)) {
			l.add(m.get("code"));
		}
		return l;
	}

	private static void touch(View v, int action, Rect r) {
		// Down time and event time are equal, with no meta state; the touch is at the centre of r.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, r.centerX(), r.centerY(), 0));
	}

	/** Holds row from by its grip and lets it go over row to. */
	private static void drag(EditStockListView list, int from, int to) {
		View grip = list.getChildAt(from).findViewById(R.id.btnmyfundedit);
		Rect r = new Rect();
		grip.getDrawingRect(r);
		// The grip's rectangle is converted into list coordinates, because the list receives the
		// events.
		list.offsetDescendantRectToMyCoords(grip, r);
		touch(list, MotionEvent.ACTION_DOWN, r);
		Rect target = new Rect();
		list.getChildAt(to).getHitRect(target);
		// The rectangle keeps its x and is centred vertically on the target row, so a single MOVE
		// takes the grip over row to.
		r.offsetTo(r.left, target.centerY() - r.height() / 2);
		touch(list, MotionEvent.ACTION_MOVE, r);
		touch(list, MotionEvent.ACTION_UP, r);
	}

	@Test
	public void editReordersByDraggingSavesToTheServerAndDeletesThere() {
		// the user's server funds (other tests may have kept some) join the saved ones at login
		MyFundActivity main = openMainLoggedIn("tester", "test123", "000001=泰林成长股票,161005=海川价值LOF,000011=华岳大盘精选股票");
		// At least three rows, because server funds from earlier tests may be merged in at login.
		AppDriver.waitFor(() -> shown(main).size() >= 3 && !shown(main).get(0).endsWith(" null"), 10000);
		String uid = Utility.userinfo.getUserid();
		main.findViewById(R.id.edite).performClick();
		MyFundEditActivity edit = AppDriver.follow(MyFundEditActivity.class, 5000);
		// Runs the pending main-thread work, so the edit list is filled before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> rows = editRows(edit);
		assertTrue(rows.containsAll(Arrays.asList("000001", "161005", "000011")));
		// The editor's order must equal openFundVector joined with commas.
		assertEquals(String.join(",", rows), Utility.getFundStr(Utility.getInstance().openFundVector));

		drag(edit.myfundeditlist, 0, 2);
		// Mirrors the drag on the expected list: [A,B,C] becomes [B,C,A].
		rows.add(2, rows.remove(0));
		assertEquals(rows, editRows(edit));
		assertEquals(String.join(",", rows), Utility.getFundStr(Utility.getInstance().openFundVector));

		// saved with ADD_MYGOODS, read back with GET_MYGOODS
		edit.findViewById(R.id.done).performClick();
		// Waits for the server list and syncFundIDMap, which holds the ids read back.
		AppDriver.waitFor(() -> serverCodes(uid).containsAll(rows) && Utility.getInstance().syncFundIDMap.keySet().containsAll(rows), 10000);

		// Removes by index, so gone is the code that was in row 1.
		String gone = rows.remove(1);
		edit.myfundeditlist.getChildAt(1).findViewById(R.id.delbtn).performClick();
		assertEquals(rows, editRows(edit));
		assertEquals(String.join(",", rows), Utility.getFundStr(Utility.getInstance().openFundVector));
		AppDriver.waitFor(() -> !serverCodes(uid).contains(gone), 10000);

		edit.findViewById(R.id.btnback).performClick();
		assertTrue(edit.isFinishing());
		// Pausing and resuming makes the main screen reload in the edited order.
		controller.pause().resume();
		AppDriver.waitFor(() -> rows.equals(codes(main)) && !shown(main).get(0).endsWith(" null"), 10000);
	}

	/** Whether the app has started a screen of that class (the launcher's own moves are passed over). */
	private static boolean started(Class<?> screen) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Each getNextStartedActivity call removes the intent from the queue, so a second call
		// cannot see screens the first one passed.
		for (Intent in = app.getNextStartedActivity(); in != null; in = app.getNextStartedActivity()) {
			if (screen.getName().equals(in.getComponent().getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void savingTheEditWithoutALoginOpensTheLogin() {
		MyFundActivity main = openMain("000001=泰林成长股票", "", "");
		main.findViewById(R.id.edite).performClick();
		MyFundEditActivity edit = AppDriver.follow(MyFundEditActivity.class, 5000);
		edit.findViewById(R.id.done).performClick();
		assertTrue(edit.isFinishing());
		// Without a login, saving the edit closes the editor and starts the login screen.
		assertTrue(started(LoginActivity.class));
	}

	private static final String BOOK = "https://m.fundportal.example/mfc/index.php";

	/**
	 * Returns the last URL the web view loaded, or null if it has loaded none.
	 */
	private static String loaded(ZhangBenWebManagerActivity book) {
		return shadowOf((WebView) book.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private static String loginCookies() {
		// The cookie order must match the string CookieManager returns for BOOK.
		return "userToken=" + Utility.userinfo.getUsertoken() + "; userid=" + Utility.userinfo.getUserid() + "; loginStateCookie="
				+ Utility.userinfo.getLoginStateCookie() + "; snapCookie=" + Utility.userinfo.getSnapCookie();
	}

	@Test
	public void theAccountBookOpensItsPageWithTheUsersLogin() throws Exception {
		MyFundActivity main = openMainLoggedIn("demo", "demo123", "000001=泰林成长股票");
		main.findViewById(R.id.account).performClick();
		ZhangBenWebManagerActivity book = AppDriver.follow(ZhangBenWebManagerActivity.class, 5000);
		assertEquals(BOOK, loaded(book));
		assertEquals(loginCookies(), CookieManager.getInstance().getCookie(BOOK));

		// the page lists the funds the server keeps for demo, and its date field and back link call the screen's bridge
		String page = FeedbackTest.fetch(loaded(book), null, CookieManager.getInstance().getCookie(BOOK));
		assertTrue(page.contains("demo的账本"));
		assertTrue(page.contains("海川价值LOF 161005 单位净值 4.6213（2015-03-20）"));
		assertTrue(page.contains("onclick=\"demo.showDatePickerDialog(this.value)\""));
		assertTrue(page.contains("function getDate(d)"));
		assertTrue(page.contains("javascript:demo.clickOnAndroid()"));
	}

	@Test
	public void theAccountBooksBackLinkBringsTheMainScreenWithTheFundsTheServerGained() throws Exception {
		MyFundActivity main = openMainLoggedIn("demo", "demo123", "000001=泰林成长股票");
		// Only 000001 was saved; 161005 appears after login, from the funds the server keeps for
		// demo.
		AppDriver.waitFor(() -> codes(main).contains("161005") && loaded(main, codes(main).size()), 10000);
		assertTrue(!codes(main).contains("000011"));
		main.findViewById(R.id.account).performClick();
		ZhangBenWebManagerActivity book = AppDriver.follow(ZhangBenWebManagerActivity.class, 5000);
		// meanwhile the server gains a fund for demo
		FeedbackTest.fetch("http://mymoney.tool.fundportal.example/2012/interface/myStockBatchAdd.aspx",
				"stockdata=code:'000011',codetype:'11'", "usertoken=" + Utility.userinfo.getUsertoken());

		// the page's back link calls the screen's bridge
		ReflectionHelpers.callInstanceMethod(shadowOf((WebView) book.findViewById(R.id.webview)).getJavascriptInterface("demo"),
				"clickOnAndroid");
		shadowOf(Looper.getMainLooper()).idle();
		// The main screen that comes up is the same instance, not a new one.
		assertEquals(main, followMain(5000));
		assertTrue(book.isFinishing());
		// The fund the server gained while the book was open shows after the return.
		AppDriver.waitFor(() -> codes(main).contains("000011"), 10000);
	}

	@Test
	public void theAccountBookChecksASavedLoginFirstOrOpensAsAGuest() throws Exception {
		MyFundActivity guest = openMain("000001=泰林成长股票", "", "");
		guest.findViewById(R.id.account).performClick();
		ZhangBenWebManagerActivity book = AppDriver.follow(ZhangBenWebManagerActivity.class, 5000);
		assertEquals(BOOK, loaded(book));
		// For a guest each login cookie holds the string "null", and the page offers a login link.
		assertEquals("userToken=null; loginStateCookie=null; userid=null; snapCookie=null", CookieManager.getInstance().getCookie(BOOK));
		assertTrue(FeedbackTest.fetch(BOOK, null, CookieManager.getInstance().getCookie(BOOK)).contains("<a href=\"/mfc/check_login.php\">登录</a>"));

		// a login the app saved; the one in memory is not back yet (as while the main screen's own check is under way)
		MyFundActivity main = openMainLoggedIn("tester", "test123", "000001=泰林成长股票");
		// Clearing userinfo leaves only the saved login to be checked.
		Utility.userinfo = null;
		main.findViewById(R.id.account).performClick();
		ZhangBenWebManagerActivity checking = AppDriver.follow(ZhangBenWebManagerActivity.class, 5000);
		// Nothing is loaded until the login check finishes; then the book opens with the user's
		// cookies.
		assertNull(loaded(checking));
		AppDriver.waitFor(() -> loaded(checking) != null, 10000);
		assertEquals(BOOK, loaded(checking));
		assertEquals(1, Utility.userinfo.getState());
		assertEquals(loginCookies(), CookieManager.getInstance().getCookie(BOOK));
	}
}
