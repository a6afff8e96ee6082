package com.talrilia.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.com.ResourceManagerUtils;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.testing.AppDriver;
import com.talrilia.fund.testing.StubBackend;
import com.talrilia.fund.util.Utility;

import fundserver.FundServer;

/**
 * One fund's detail screen (SingleActivity), opened from a row of my funds on the main screen as the program opens it,
 * with its data from the replacement server (market day 2015-03-20).
 */
@RunWith(RobolectricTestRunner.class)
public class SingleFundTest {

	@Before
	public void setUp() {
		StubBackend.start();
	}

	@After
	public void tearDown() {
		FundServer.marketStatus("CLOSE");
	}

	/** Starts the program (not the first use) with the given open funds kept as my funds; returns the main screen once they are listed. */
	static MyFundActivity startWithMyFunds(String openFunds) {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferencesManager.writePreferencesFirstUse(app);
		app.getSharedPreferences("myfundlist", Context.MODE_PRIVATE).edit().putString("openFundStr_STR", openFunds).commit();
		return start();
	}

	/** Launches Splash and follows it to the main screen, waiting for the fund list. */
	static MyFundActivity start() {
		Robolectric.buildActivity(Splash.class).setup();
		MyFundActivity main = AppDriver.follow(MyFundActivity.class, 20000);
		ListView list = find(main.findViewById(R.id.myfundlist), ListView.class);
		AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 15000);
		return main;
	}

	/** Starts the program with one money fund kept as my fund and returns the main screen showing it under the money fund tab. */
	static MyFundActivity startOnMoneyFund(String code, String name) {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferencesManager.writePreferencesFirstUse(app);
		app.getSharedPreferences("myfundlist", Context.MODE_PRIVATE).edit().putString("openFundStr_STR", "000001=泰林成长股票")
				.putString("moneyFundStr_STR", code + "=" + name).commit();
		MyFundActivity main = start();
		main.findViewById(R.id.currency).performClick();
		ListView list = find(main.findViewById(R.id.myfundlist), ListView.class);
		AppDriver.waitFor(() -> list.getAdapter().getCount() == 1
				&& code.equals(((FundDataContext) list.getAdapter().getItem(0)).getFundcode()), 10000);
		return main;
	}

	/** Taps the row of the main screen's fund list and returns the fund screen once its net value figures are in. */
	static SingleActivity openRow(MyFundActivity main, int row) {
		find(main.findViewById(R.id.myfundlist), ListView.class).performItemClick(null, row, row);
		SingleActivity single = AppDriver.follow(SingleActivity.class, 10000);
		AppDriver.waitFor(() -> text(single, R.id.infoTvValue01).length() > 0, 10000);
		return single;
	}

	/** The first view of the given class in the tree under root. */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** How many requests the app has sent to URLs containing the given text (its HttpClient logs each URL under "Tracer"). */
	static int requests(String urlPart) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracer")) {
			if (item.msg.contains(urlPart)) {
				n++;
			}
		}
		return n;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void fundRowShowsTheFiguresAndTheNetValueChart() {
		SingleActivity single = openRow(startWithMyFunds("000001=泰林成长股票,000011=华岳大盘精选股票"), 0);

		assertEquals("泰林成长股票", text(single, R.id.toptext));
		assertEquals("000001", text(single, R.id.fundcodeTV));
		// the newest point of the net value trend: 2015-03-20, unit 2.9534, accumulated 4.4785, day rate from 2.9873
		assertEquals("2.9534", text(single, R.id.infoTvValue01));
		assertEquals("4.4785", text(single, R.id.infoTvValue03));
		assertEquals("2015-03-20", text(single, R.id.infoTvValue04));
		assertTrue(text(single, R.id.infoTvValue02).startsWith("-1.13"));
		// buying and fixed investment are open for this fund (buy="1" fixinvest="1")
		assertTrue(single.findViewById(R.id.bt_Buy).isEnabled());
		assertTrue(single.findViewById(R.id.bt_fundPledge).isEnabled());
		// the chart draws the trend line (TimeImageView's line colour) across its width
		View chart = single.findViewById(R.id.trendLayout);
		Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		int first = -1, last = -1;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				int p = bitmap.getPixel(x, y);
				if (Math.abs(Color.red(p) - 0x04) < 48 && Math.abs(Color.green(p) - 0x7C) < 48 && Math.abs(Color.blue(p) - 0xC6) < 48) {
					first = first < 0 ? x : first;
					last = x;
					break;
				}
			}
		}
		assertTrue("trend line from x " + first + " to " + last, first >= 0 && first < bitmap.getWidth() / 4 && last > bitmap.getWidth() * 3 / 4);
	}

	@Test
	public void valuationTrendIsPolledWhileTheMarketIsOpenAndStopsWhenItCloses() {
		SingleActivity single = openRow(startWithMyFunds("000001=泰林成长股票"), 0);
		FundServer.marketStatus("OPEN");

		single.findViewById(R.id.bt_02).performClick();
		AppDriver.waitFor(() -> "今日估值:".equals(text(single, R.id.infoTvTitle01)) && text(single, R.id.infoTvValue01).length() > 0, 10000);
		assertFalse(single.findViewById(R.id.share).isEnabled());
		// the service asks again every 3 s while the answer says OPEN
		AppDriver.waitFor(() -> requests("iopv.php?code=000001") >= 3, 15000);

		// the first answer that says CLOSE stops the refresh: at most one more request, then none for longer than a period
		FundServer.marketStatus("CLOSE");
		int atClose = requests("iopv.php?code=000001");
		int[] seen = { atClose };
		long[] quietSince = { System.currentTimeMillis() };
		AppDriver.waitFor(() -> {
			int n = requests("iopv.php?code=000001");
			if (n != seen[0]) {
				seen[0] = n;
				quietSince[0] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - quietSince[0] > 4000;
		}, 15000);
		assertTrue(requests("iopv.php?code=000001") <= atClose + 1);

		// back to the net value trend: one request, no refresh
		single.findViewById(R.id.bt_01).performClick();
		AppDriver.waitFor(() -> "最新净值:".equals(text(single, R.id.infoTvTitle01)) && "2.9534".equals(text(single, R.id.infoTvValue01)), 10000);
		assertTrue(single.findViewById(R.id.share).isEnabled());
	}

	@Test
	public void turningTheScreenShowsTheLandscapeChartAndBack() {
		Context app = RuntimeEnvironment.getApplication();
		MyFundActivity main = startWithMyFunds("000001=泰林成长股票");
		find(main.findViewById(R.id.myfundlist), ListView.class).performItemClick(null, 0, 0);
		ActivityController<SingleActivity> controller = Robolectric.buildActivity(SingleActivity.class, AppDriver.started(SingleActivity.class, 10000)).setup();
		SingleActivity single = controller.get();
		AppDriver.waitFor(() -> text(single, R.id.infoTvValue01).length() > 0, 10000);
		int trendRequests = requests("fundtrend.php?code=000001");

		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(new Configuration(app.getResources().getConfiguration()));
		// the same screen (the manifest lets it handle the turn) in its landscape layout, with the loaded chart kept
		assertEquals(single, controller.get());
		assertEquals("泰林成长股票", text(single, R.id.topTableFundName));
		assertEquals("(000001)", text(single, R.id.topTableFundCode));
		assertEquals("估值走势", text(single, R.id.topTableBtn));
		assertEquals("2.9534", text(single, R.id.infoTvValue01));
		assertEquals(trendRequests, requests("fundtrend.php?code=000001"));

		// the landscape button switches to the valuation trend and names the way back
		single.findViewById(R.id.topTableBtn).performClick();
		assertEquals("净值走势", text(single, R.id.topTableBtn));
		AppDriver.waitFor(() -> "今日估值:".equals(text(single, R.id.infoTvTitle01)) && text(single, R.id.infoTvValue01).length() > 0, 10000);

		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange(new Configuration(app.getResources().getConfiguration()));
		assertEquals("泰林成长股票", text(single, R.id.toptext));
		assertTrue(single.findViewById(R.id.bt_02).isSelected());
		assertEquals("今日估值:", text(single, R.id.infoTvTitle01));
	}

	/** Presses the add/delete button and confirms the dialog it shows; returns the dialog's title. */
	private static String addOrDelete(SingleActivity single) {
		single.findViewById(R.id.addStockLayout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String title = shadowOf(dialog).getTitle().toString();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return title;
	}

	/** Presses the add/delete button and cancels the dialog it shows. */
	private static void cancelAddOrDelete(SingleActivity single) {
		single.findViewById(R.id.addStockLayout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void removingAndAddingTheFundChangesMyFunds() {
		SingleActivity single = openRow(startWithMyFunds("000001=泰林成长股票,000011=华岳大盘精选股票"), 1);
		assertEquals("000011", text(single, R.id.fundcodeTV));
		assertEquals("删除", text(single, R.id.add));

		assertEquals("删除自选基金", addOrDelete(single));
		assertEquals("添加", text(single, R.id.add));
		assertFalse(Utility.getInstance().isHaveStock("000011", 1));

		assertEquals("加入自选基金", addOrDelete(single));
		assertEquals("删除", text(single, R.id.add));
		assertTrue(Utility.getInstance().isHaveStock("000011", 1));
	}

	private static List<String> serverFunds(String userId) {
		List<String> codes = new ArrayList<String>();
		for (Map<String, String> f : FundServer.myFunds(userId)) {
			codes.add(f.get("code"));
		}
		return codes;
	}

	@Test
	public void whenLoggedInRemovingAndAddingTheFundUpdatesTheServersList() {
		// a user who signed in with auto-login before: the start logs him in and lists the funds the server keeps for him
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferencesManager.writePreferencesFirstUse(app);
		ResourceManagerUtils.setAppContext(app);
		SharedPreferencesManager login = new SharedPreferencesManager();
		login.setUserName("基金小白");
		login.setPassword("abc123");
		login.setUserToken("token-of-an-earlier-sign-in");
		login.setAutoLogin(true);
		login.writeSharedPreferences("user_infohunt");
		MyFundActivity main = start();
		AppDriver.waitFor(() -> Utility.getInstance().syncFundIDMap.containsKey("000015"), 10000);
		assertTrue(serverFunds("10002").contains("000015"));

		ListView list = find(main.findViewById(R.id.myfundlist), ListView.class);
		int row = 0;
		while (!((FundDataContext) list.getAdapter().getItem(row)).getFundcode().equals("000015")) {
			row++;
		}
		SingleActivity single = openRow(main, row);
		assertEquals("000015", text(single, R.id.fundcodeTV));

		// a cancelled dialog sends nothing: each confirmed change sends one request
		int removes = requests("myStockRemove.aspx");
		int adds = requests("myStockBatchAdd.aspx");
		cancelAddOrDelete(single);
		addOrDelete(single);
		AppDriver.waitFor(() -> !serverFunds("10002").contains("000015"), 10000);
		assertEquals("添加", text(single, R.id.add));

		int listRequests = requests("myStock_Xml.aspx?userid=10002");
		cancelAddOrDelete(single);
		addOrDelete(single);
		AppDriver.waitFor(() -> serverFunds("10002").contains("000015"), 10000);
		assertEquals("删除", text(single, R.id.add));
		// a new server entry (add state 1) makes the screen fetch the list again for its id (GET_MYGOODS)
		AppDriver.waitFor(() -> requests("myStock_Xml.aspx?userid=10002") > listRequests, 10000);
		assertEquals(removes + 1, requests("myStockRemove.aspx"));
		assertEquals(adds + 1, requests("myStockBatchAdd.aspx"));
	}

	@Test
	public void buyAndFixedInvestmentOpenTheTradeScreenForTheFund() {
		SingleActivity single = openRow(startWithMyFunds("000001=泰林成长股票"), 0);

		single.findViewById(R.id.bt_Buy).performClick();
		Intent buy = AppDriver.started(FundTradeActivity.class, 2000);
		assertEquals("000001", buy.getStringExtra("fundCode"));
		assertEquals("泰林成长股票", buy.getStringExtra("fundName"));
		assertEquals(1, buy.getIntExtra("fundType", -1));
		assertEquals(1, buy.getIntExtra("buyType", -1));

		single.findViewById(R.id.bt_fundPledge).performClick();
		assertEquals(2, AppDriver.started(FundTradeActivity.class, 2000).getIntExtra("buyType", -1));
	}

	@Test
	public void aFundClosedToBuyingKeepsItsTradeButtonsOff() {
		SingleActivity single = openRow(startWithMyFunds("000030=泰林保本混合"), 0);
		assertFalse(single.findViewById(R.id.bt_Buy).isEnabled());
		assertFalse(single.findViewById(R.id.bt_fundPledge).isEnabled());
	}

	@Test
	public void aMoneyFundShowsItsDailyIncomeAndSevenDayYield() {
		SingleActivity single = openRow(startOnMoneyFund("000198", "泰林增利宝货币"), 0);
		assertEquals("万份收益:", text(single, R.id.infoTvTitle01));
		assertEquals("七日年化:", text(single, R.id.infoTvTitle02));
		// income per 10,000 units on 2015-03-20, and the yield of the last seven days to two places with a percent sign
		assertEquals("1.2948", text(single, R.id.infoTvValue01));
		assertTrue(text(single, R.id.infoTvValue02), text(single, R.id.infoTvValue02).matches("\\+\\d+\\.\\d\\d%"));
		assertEquals(View.GONE, single.findViewById(R.id.linearLayout03).getVisibility());
		// no valuation for a money fund: the net value / valuation switch is not shown
		assertEquals(View.GONE, single.findViewById(R.id.btnLayout).getVisibility());
	}

	@Test
	public void nextAndPreviousStepThroughTheListAndTheBottomBarKeepsTheFund() {
		SingleActivity single = openRow(startWithMyFunds("000001=泰林成长股票,000011=华岳大盘精选股票,070002=东江增长股票"), 0);

		single.findViewById(R.id.btnNext).performClick();
		AppDriver.waitFor(() -> "000011".equals(text(single, R.id.fundcodeTV)) && "2.5494".equals(text(single, R.id.infoTvValue01)), 10000);
		// previous from the first fund wraps round to the last
		single.findViewById(R.id.btnPre).performClick();
		single.findViewById(R.id.btnPre).performClick();
		AppDriver.waitFor(() -> "070002".equals(text(single, R.id.fundcodeTV)) && text(single, R.id.infoTvValue01).length() > 0, 10000);
		single.findViewById(R.id.btnNext).performClick();
		AppDriver.waitFor(() -> "000001".equals(text(single, R.id.fundcodeTV)), 10000);
		single.findViewById(R.id.btnNext).performClick();

		// the bottom bar opens the fund's news page for the fund now shown, with the same list, and leaves this screen
		single.findViewById(R.id.btzx).performClick();
		assertTrue(single.isFinishing());
		SingleInformationActivity info = AppDriver.follow(SingleInformationActivity.class, 5000);
		assertEquals("000011", text(info, R.id.fundCode));
		assertEquals(1, info.getIntent().getIntExtra("curFundIndex", -1));
		assertEquals(3, info.getIntent().getStringArrayListExtra("allFund").size());
	}

	@Test
	public void sharingToWeiboOpensTheShareScreenWithTheFundsFiguresAndChart() {
		SingleActivity single = openRow(startWithMyFunds("000001=泰林成长股票"), 0);

		ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
		Intent[] share = new Intent[1];
		// the share menu's first item; the fund's own figures (MY_FUND) must be in first
		AppDriver.waitFor(() -> {
			single.onContextItemSelected(new RoboMenuItem(1));
			for (Intent i = shadowApp.getNextStartedActivity(); i != null; i = shadowApp.getNextStartedActivity()) {
				if (WeiboShareActivity.class.getName().equals(i.getComponent().getClassName())) {
					share[0] = i;
				}
			}
			return share[0] != null;
		}, 10000);
		assertEquals("泰林成长股票 000001 最新净值: 2.9534 日收益率: -1.13% 累计净值:4.4785 ", share[0].getStringExtra("title"));
		assertEquals("http://m.fundapp.example/fund_detail.php?code=000001", share[0].getStringExtra("url"));
		File pic = new File(share[0].getStringExtra("pic"));
		assertTrue(pic.getPath(), pic.length() > 0);
		assertNotNull(android.graphics.BitmapFactory.decodeFile(pic.getPath()));
	}
}
