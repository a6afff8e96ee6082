/*
 * Robolectric tests that drive the app from Splash through the main screen's bottom bar into
 * LatestNetActivity. They check the kind tabs, first-page loading and paging, column sorting, the
 * index ticker, and how a row tap opens SingleActivity with or without a network. They also check
 * how the kind order and visibility saved by CustomValueActivity shape those tabs. Each test first
 * starts StubBackend, then writes preferences, then builds Splash, so screens see that state when
 * they start; the static helpers below find views, read rows and feed touch input.
 */
package com.talrilia.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.activity.basic.ListViewBasic;
import com.talrilia.fund.adapter.MoneyFundAdapter;
import com.talrilia.fund.adapter.OpenCloseFundAdapter;
import com.talrilia.fund.data.entity.LatestNavgData;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.testing.AppDriver;
import com.talrilia.fund.testing.StubBackend;
import com.talrilia.fund.util.Utility;

/**
 * The net value tab (LatestNetActivity) opened from the main screen's bottom bar, and the kind order the user sets in
 * CustomValueActivity from the More screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LatestNetTest {

	/**
	 * The fifteen default tab names in their expected order; a test marks the selected one by
	 * appending "*", as tabs() does.
	 */
	private static final List<String> DEFAULT_KINDS = Arrays.asList("开放式", "股票型", "配置型", "债券型", "保本型", "ETF", "LOF",
			"QDII", "FOF", "联接", "创新型", "指数型", "货币型", "创新理财", "封闭式");

	/**
	 * Used to reach the shadow of started activities, the connectivity service and the preference
	 * files.
	 */
	private Application app;

	@Before
	public void setUp() {
		// Runs before any activity is built, so the screens' requests made during startup get
		// answers.
		StubBackend.start();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Starts the program at Splash, as the launcher does, on a device where the app has been used before with 我的自选
	 * as its home screen, and returns the main screen it opens.
	 */
	static MyFundActivity openMain() {
		Context c = RuntimeEnvironment.getApplication();
		// Both files are written before Splash is built, so the preferences are already there when
		// it starts; the key names must match exactly as written, including "fisrtUse".
		c.getSharedPreferences("firstUse", 0).edit().putInt("fisrtUse", 1).commit();
		c.getSharedPreferences("main_activity_set", 0).edit().putInt("mainAct_id", 1).putInt("mainsetversion", 99999).commit();
		Robolectric.buildActivity(Splash.class).setup();
		// Splash moves on by itself, so the main screen is awaited as whatever it starts, with a
		// 20 s limit.
		return AppDriver.follow(MyFundActivity.class, 20000);
	}

	/** The ListView inside a SlidableListView (it is rebuilt when the list style changes). */
	static ListView listIn(View v) {
		// Depth-first, pre-order: v itself if it is a ListView, else the first ListView among its
		// descendants; null for a leaf or a tree without one.
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView found = listIn(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The next screen the app starts, taken off the queue. */
	static Intent nextStarted(long timeoutMillis) {
		// A one-element array lets the lambda store the intent, since a lambda may only capture
		// effectively final locals; each poll takes an intent off the queue.
		Intent[] found = new Intent[1];
		AppDriver.waitFor(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
				timeoutMillis);
		return found[0];
	}

	private static LatestNetActivity openNetValues(View bottomBarValueButton) {
		// Callers read mlistData right away, so this waits up to 15 s for the first page of rows
		// to arrive.
		bottomBarValueButton.performClick();
		LatestNetActivity net = AppDriver.follow(LatestNetActivity.class, 5000);
		AppDriver.waitFor(() -> !net.mlistData.isEmpty(), 15000);
		return net;
	}

	private static List<String> tabs(LatestNetActivity net) {
		ViewGroup bar = net.findViewById(R.id.scrollLinearLayout);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			// The "*" suffix lets one list compare both the names and which tab is selected, e.g.
			// "开放式*" for a selected first tab.
			names.add(((TextView) bar.getChildAt(i)).getText() + (bar.getChildAt(i).isSelected() ? "*" : ""));
		}
		return names;
	}

	private static List<String> codes(List<FundDataContext> rows) {
		List<String> codes = new ArrayList<String>();
		for (FundDataContext f : rows) {
			codes.add(f.getFundcode());
		}
		return codes;
	}

	private static List<String> sorted(List<String> codes) {
		// Sorts in place and returns the same list, for checks where row order is not what is
		// being tested.
		Collections.sort(codes);
		return codes;
	}

	private static void assertOrdered(List<FundDataContext> rows, boolean descending) {
		for (int i = 1; i < rows.size(); i++) {
			// Rates are parsed as doubles and compared pair by pair; equal neighbours pass either
			// way.
			double a = Double.parseDouble(rows.get(i - 1).getDayGrowthRate()), b = Double.parseDouble(rows.get(i).getDayGrowthRate());
			assertTrue(rows.get(i - 1).getFundcode() + " before " + rows.get(i).getFundcode(), descending ? a >= b : a <= b);
		}
	}

	private static void tapTab(LatestNetActivity net, String name) {
		ViewGroup bar = net.findViewById(R.id.scrollLinearLayout);
		for (int i = 0; i < bar.getChildCount(); i++) {
			// Compares with the view's own text, which carries no "*"; an unknown name ends in the
			// AssertionError below.
			if (name.equals(((TextView) bar.getChildAt(i)).getText().toString())) {
				bar.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no tab " + name);
	}

	/**
	 * Sends DOWN at fromY, eight MOVE events 20 ms apart, and UP at 200 ms. Each step lands at
	 * fromY + (toY - fromY) * i / 8 with integer division: from 40 to 340 the first step is 40 +
	 * 37 = 77. Equal fromY and toY gives a tap in place.
	 */
	private static void drag(View target, int x, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 8; i++) {
			target.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 8, 0));
		}
		target.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, toY, 0));
	}

	@Test
	public void netValuesTabShowsKindsTickerAndOpensAFund() {
		LatestNetActivity net = openNetValues(openMain().findViewById(R.id.btvalue));

		// The selected first kind carries the "*" mark.
		List<String> expected = new ArrayList<String>(DEFAULT_KINDS);
		expected.set(0, "开放式*");
		assertEquals(expected, tabs(net));
		// first page of the 32 open funds, by day growth, falling
		assertEquals(30, net.mlistData.size());
		assertEquals(32, net.DataCount);
		assertEquals(2, net.pageCount);
		assertOrdered(net.mlistData, true);
		ListView list = listIn(net.findViewById(R.id.myfundlist));
		assertTrue(list instanceof ListViewBasic);
		// Child 0 is the refresh header, so child 1 shows row 0.
		assertEquals(net.mlistData.get(0).getFundname(), ((TextView) list.getChildAt(1).findViewById(R.id.fundnameTV)).getText().toString());
		// the index ticker: 上证指数 in the first slot, 深证成指 in the second
		AppDriver.waitFor(() -> ((TextView) net.findViewById(R.id.markPriceS)).getText().length() > 0, 10000);
		assertEquals("3617.32", ((TextView) net.findViewById(R.id.markPriceH)).getText().toString());
		assertEquals("+35.05", ((TextView) net.findViewById(R.id.markRiseH)).getText().toString());
		assertEquals("12656.46", ((TextView) net.findViewById(R.id.markPriceS)).getText().toString());

		// a row (position 0 is the refresh header) opens the fund with the whole list to browse
		FundDataContext third = net.mlistData.get(2);
		// Emptying the queue first makes nextStarted return the intent of this tap only.
		shadowOf(app).clearNextStartedActivities();
		// List position 3 is data index 2, because the header takes position 0.
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent single = nextStarted(10000);
		assertEquals(SingleActivity.class.getName(), single.getComponent().getClassName());
		assertEquals(2, single.getIntExtra("curFundIndex", -1));
		ArrayList<String> all = single.getStringArrayListExtra("allFund");
		assertEquals(30, all.size());
		// Each entry is "1,code,name", in the list's own order.
		assertEquals("1," + third.getFundcode() + "," + third.getFundname(), all.get(2));
		assertEquals(third.getFundcode(), Utility.selectFund.getFundcode());

		// without a network the row opens straight away, from the row's own data and without the list
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		FundDataContext fifth = net.mlistData.get(4);
		list.performItemClick(list.getChildAt(5), 5, 5);
		// Read without waiting: the assertions expect the start to be queued already.
		single = shadowOf(app).getNextStartedActivity();
		assertEquals(SingleActivity.class.getName(), single.getComponent().getClassName());
		assertNull(single.getExtras());
		// The very row object, not a copy, becomes the selected fund.
		assertTrue(fifth == Utility.selectFund);
	}

	@Test
	public void myFundsTabReturnsToTheRunningMainScreenWithItsFunds() {
		// The main screen starts with these two funds saved, given as code=name pairs.
		MyFundActivity main = SingleFundTest.startWithMyFunds("000001=泰林成长股票,161005=海川价值LOF");
		LatestNetActivity net = openNetValues(main.findViewById(R.id.btvalue));
		net.findViewById(R.id.btmy).performClick();
		// assertSame shows the running main screen is brought back rather than a new one, while
		// the net value screen finishes.
		assertSame(main, AppDriver.follow(MyFundActivity.class, 5000));
		assertTrue(net.isFinishing());
		ListView list = listIn(main.findViewById(R.id.myfundlist));
		AppDriver.waitFor(() -> list.getAdapter().getCount() == 2, 10000);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			shown.add(((FundDataContext) list.getAdapter().getItem(i)).getFundcode());
		}
		// Sorted, as only the set of shown funds is checked, not its order.
		assertEquals(Arrays.asList("000001", "161005"), sorted(shown));
	}

	@Test
	public void switchingKindAndSortingByAColumnBothWays() {
		LatestNetActivity net = openNetValues(openMain().findViewById(R.id.btvalue));

		// money funds come in their own list, by 7-day yield
		tapTab(net, "货币型");
		AppDriver.waitFor(() -> !net.mlistData.isEmpty(), 10000);
		// Money funds come in their own list, in this order.
		assertEquals(Arrays.asList("000198", "000300", "040003"), codes(net.mlistData));
		ListView list = listIn(net.findViewById(R.id.myfundlist));
		assertTrue(list.getAdapter() instanceof MoneyFundAdapter);
		assertTrue(tabs(net).contains("货币型*"));

		// closed funds have no trading column
		tapTab(net, "封闭式");
		AppDriver.waitFor(() -> !net.mlistData.isEmpty(), 10000);
		list = listIn(net.findViewById(R.id.myfundlist));
		assertEquals(Arrays.asList("184688", "500001", "505888"), sorted(codes(net.mlistData)));
		assertEquals(View.GONE, net.findViewById(R.id.top_cuozuo_btn).getVisibility());
		// Child 0 is a data row: a single-page list has no header.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.but_pledge_view).getVisibility());

		tapTab(net, "股票型");
		AppDriver.waitFor(() -> !net.mlistData.isEmpty(), 10000);
		assertEquals(View.VISIBLE, net.findViewById(R.id.top_cuozuo_btn).getVisibility());
		assertTrue(listIn(net.findViewById(R.id.myfundlist)).getAdapter() instanceof OpenCloseFundAdapter);
		// The five stock funds, by day growth, falling.
		assertEquals(Arrays.asList("000011", "070002", "000031", "160505", "000001"), codes(net.mlistData));
		assertOrdered(net.mlistData, true);
		// a list of one page has no refresh header: its first row opens its first fund
		shadowOf(app).clearNextStartedActivities();
		list = listIn(net.findViewById(R.id.myfundlist));
		// Position 0 maps to data index 0, as there is no header.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(0, nextStarted(10000).getIntExtra("curFundIndex", -1));

		// the day growth column is the current one (falling): a tap turns it round, a second tap back
		net.findViewById(R.id.dayGrowthRateBtn).performClick();
		AppDriver.waitFor(() -> !net.mlistData.isEmpty(), 10000);
		// The same five funds in reverse.
		assertEquals(Arrays.asList("000001", "160505", "000031", "070002", "000011"), codes(net.mlistData));
		net.findViewById(R.id.dayGrowthRateBtn).performClick();
		AppDriver.waitFor(() -> !net.mlistData.isEmpty(), 10000);
		assertEquals(Arrays.asList("000011", "070002", "000031", "160505", "000001"), codes(net.mlistData));
		// another column starts falling
		net.findViewById(R.id.unitValueBtn).performClick();
		AppDriver.waitFor(() -> !net.mlistData.isEmpty(), 10000);
		// Unit values must not rise from one row to the next.
		for (int i = 1; i < net.mlistData.size(); i++) {
			assertTrue(Double.parseDouble(net.mlistData.get(i - 1).getUnitValue()) >= Double.parseDouble(net.mlistData.get(i).getUnitValue()));
		}
		assertEquals(View.VISIBLE, net.findViewById(R.id.arrowUnitValue).getVisibility());
		assertEquals(View.INVISIBLE, net.findViewById(R.id.arrowDayGrowThRate).getVisibility());
	}

	@Test
	public void scrollingToTheEndPagesAndPullingDownRefreshes() {
		LatestNetActivity net = openNetValues(openMain().findViewById(R.id.btvalue));
		List<String> firstPage = codes(net.mlistData);
		ListView list = listIn(net.findViewById(R.id.myfundlist));

		// the end of page 1 asks for page 2, which is added below it
		list.smoothScrollToPosition(list.getCount() - 1);
		AppDriver.waitFor(() -> net.mlistData.size() == 32, 10000);
		assertEquals(firstPage, codes(net.mlistData).subList(0, 30));
		assertOrdered(net.mlistData, true);
		// 33 list rows are the 32 funds plus the header.
		AppDriver.waitFor(() -> list.getCount() == 33, 5000);

		// page 2 is the last: at its end only the count is shown, and no request (each shows a loading dialog) is sent
		int loadingDialogs = ShadowDialog.getShownDialogs().size();
		list.smoothScrollToPosition(list.getCount() - 1);
		AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("总共32条"), 10000);
		assertEquals(loadingDialogs, ShadowDialog.getShownDialogs().size());
		assertEquals(32, net.mlistData.size());

		// pulling the list down at its top loads page 1 again
		list.setSelection(0);
		AppDriver.waitFor(() -> list.getFirstVisiblePosition() <= 1, 5000);
		// A 300 px pull down, from y = 40 to y = 340, starts a refresh that replaces both pages
		// with page 1.
		drag(list, 100, 40, 340);
		AppDriver.waitFor(() -> net.mlistData.size() == 30, 10000);
		assertEquals(firstPage, codes(net.mlistData));
	}

	@Test
	public void kindOrderSetInCustomValueIsTheTabOrder() {
		MyFundActivity main = openMain();
		main.findViewById(R.id.btmore).performClick();
		main.findViewById(R.id.morebtset).performClick();
		MoreActivity more = AppDriver.follow(MoreActivity.class, 5000);
		more.findViewById(R.id.custom_layout).performClick();
		CustomValueActivity custom = AppDriver.follow(CustomValueActivity.class, 5000);
		ListView kinds = custom.findViewById(R.id.listcustomvalue);
		AppDriver.waitFor(() -> kinds.getChildCount() > 3, 5000);

		// 开放式 dragged by its handle two rows down
		View row = kinds.getChildAt(0);
		View handle = row.findViewById(R.id.icon);
		int[] listAt = new int[2];
		int[] handleAt = new int[2];
		kinds.getLocationInWindow(listAt);
		handle.getLocationInWindow(handleAt);
		// The handle's centre in the list's own coordinates: the two window offsets subtracted,
		// plus half the handle's size.
		int x = handleAt[0] - listAt[0] + handle.getWidth() / 2;
		int y = handleAt[1] - listAt[1] + handle.getHeight() / 2;
		// a tap on the handle, a drop in the row's own place, keeps the order
		drag(kinds, x, y, y);
		assertEquals("开放式", ((LatestNavgData) kinds.getItemAtPosition(0)).getName());
		// 2.5 row heights down moves 开放式 past 股票型 and 配置型: 股票型, 配置型, 开放式.
		drag(kinds, x, y, y + row.getHeight() * 5 / 2);
		assertEquals("配置型", ((LatestNavgData) kinds.getItemAtPosition(1)).getName());
		assertEquals("开放式", ((LatestNavgData) kinds.getItemAtPosition(2)).getName());
		// let go on the line between the first two rows, it comes next to that line
		kinds.getChildAt(2).findViewById(R.id.icon).getLocationInWindow(handleAt);
		drag(kinds, x, handleAt[1] - listAt[1] + handle.getHeight() / 2, kinds.getChildAt(0).getBottom());
		assertEquals("开放式", ((LatestNavgData) kinds.getItemAtPosition(1)).getName());
		custom.findViewById(R.id.btnback).performClick();
		assertTrue(custom.isFinishing());
		// The saved order is "code,name,flag" entries joined by ";", with 股票型 now first.
		assertTrue(app.getSharedPreferences("latestNavg", 0).getString("latestNavg_str", "")
				.startsWith("GPX,股票型,1;KFS,开放式,1;PZX,配置型,1;ZQX,债券型,1;"));

		// The More screen has its own bottom bar, and its value button opens the net value screen
		// again.
		LatestNetActivity net = openNetValues(more.findViewById(R.id.btvalue));
		assertEquals(Arrays.asList("股票型*", "开放式", "配置型", "债券型"), tabs(net).subList(0, 4));
		// The first tab is now 股票型, so its five funds load first.
		assertEquals(Arrays.asList("000011", "070002", "000031", "160505", "000001"), codes(net.mlistData));
	}

	@Test
	public void hiddenKindsAreLeftOutUntilCustomValueShowsThem() {
		// A saved flag of 0 hides a kind; only four kinds are saved, and the first one, 开放式, is
		// hidden.
		app.getSharedPreferences("latestNavg", 0).edit().putString("latestNavg_str", "KFS,开放式,0;HBX,货币型,1;GPX,股票型,1;ETF,ETF,0").commit();
		MyFundActivity main = openMain();
		LatestNetActivity net = openNetValues(main.findViewById(R.id.btvalue));
		// the saved first kind is hidden, so the first shown one is selected and loaded
		assertEquals(Arrays.asList("货币型*", "股票型"), tabs(net));
		assertEquals(Arrays.asList("000198", "000300", "040003"), codes(net.mlistData));

		main.findViewById(R.id.btmore).performClick();
		main.findViewById(R.id.morebtset).performClick();
		MoreActivity more = AppDriver.follow(MoreActivity.class, 5000);
		more.findViewById(R.id.custom_layout).performClick();
		CustomValueActivity custom = AppDriver.follow(CustomValueActivity.class, 5000);
		ListView kinds = custom.findViewById(R.id.listcustomvalue);
		// All four saved kinds are listed here, the hidden ones included.
		AppDriver.waitFor(() -> kinds.getChildCount() == 4, 5000);
		custom.findViewById(R.id.btnback).performClick();
		// Leaving the screen saves every one of the four kinds with flag 1, keeping the saved
		// order.
		assertEquals("KFS,开放式,1;HBX,货币型,1;GPX,股票型,1;ETF,ETF,1",
				app.getSharedPreferences("latestNavg", 0).getString("latestNavg_str", ""));

		net = openNetValues(more.findViewById(R.id.btvalue));
		// With every kind shown, 开放式 is first again and selected.
		assertEquals(Arrays.asList("开放式*", "货币型", "股票型", "ETF"), tabs(net));
		// The open funds load again: 30 rows of 32.
		assertEquals(30, net.mlistData.size());
		assertEquals(32, net.DataCount);
	}
}
