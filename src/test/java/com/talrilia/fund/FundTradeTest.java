package com.talrilia.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.talrilia.fund.data.resolver.impl.GradeDataContext;
import com.talrilia.fund.testing.AppDriver;
import com.talrilia.fund.testing.StubBackend;

/**
 * The trading page (FundTradeActivity): its home from the bottom bar's "more" popup, and the buy and fixed-investment
 * entries of the rating list and of one fund's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FundTradeTest {

	private static final String HOME = "https://trade.m.talrilia.com/ftrade/index.php";
	private static final String BUY = "https://trade.m.talrilia.com/ftrade/buy.php?type=android&fundCode=";
	private static final String FIXED = "https://trade.m.talrilia.com/ftrade/adddt.php?type=android&fundCode=";

	@Before
	public void setUp() {
		StubBackend.start();
	}

	private static WebView page(FundTradeActivity trade) {
		return trade.findViewById(R.id.webviewTrate);
	}

	private static String loaded(FundTradeActivity trade) {
		return shadowOf(page(trade)).getLastLoadedUrl();
	}

	private static View fixedInvestmentEntry(FundGradeActivity grade, String code) {
		ListView list = LatestNetTest.listIn(grade.findViewById(R.id.myfundlist));
		for (int i = 0; i < grade.mlistData.size(); i++) {
			if (code.equals(grade.mlistData.get(i).getCode())) {
				// getChildAt only covers rows on screen, so this only finds a fund whose row is
				// visible.
				return list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.bt_fundPledge);
			}
		}
		throw new AssertionError("no row " + code);
	}

	@Test
	public void tradeHomeFromTheMorePopup() {
		MyFundActivity main = LatestNetTest.openMain();
		View popup = main.findViewById(R.id.moremenu);
		assertEquals(View.GONE, popup.getVisibility());
		main.findViewById(R.id.btmore).performClick();
		assertEquals(View.VISIBLE, popup.getVisibility());
		main.findViewById(R.id.morebtnews).performClick();
		FundTradeActivity trade = AppDriver.follow(FundTradeActivity.class, 5000);
		assertEquals(HOME, loaded(trade));
		// The trading pages need JavaScript, for example the plan page calling the screen's date
		// picker.
		assertTrue(page(trade).getSettings().getJavaScriptEnabled());
	}

	@Test
	public void buyAndFixedInvestmentEntriesOpenTheirPages() throws Exception {
		FundGradeActivity grade = FundGradeTest.openRatings();
		ListView list = LatestNetTest.listIn(grade.findViewById(R.id.myfundlist));
		GradeDataContext first = grade.mlistData.get(0);
		View row = list.getChildAt(0);
		row.findViewById(R.id.bt_Buy).performClick();
		String buy = loaded(AppDriver.follow(FundTradeActivity.class, 5000));
		assertEquals(BUY + first.getCode(), buy);
		// the buy page shows the fund's latest net value; an amount posted there is taken
		assertTrue(FeedbackTest.fetch(buy, null).contains(first.getCode() + " 单位净值 "));
		assertTrue(FeedbackTest.fetch(buy, "amount=1000").contains(" 1000.00 元"));
		// A zero amount is refused by the page.
		assertTrue(FeedbackTest.fetch(buy, "amount=0").contains("请填写正确的金额和日期"));
		row.findViewById(R.id.bt_fundPledge).performClick();
		String fixed = loaded(AppDriver.follow(FundTradeActivity.class, 5000));
		assertEquals(FIXED + first.getCode(), fixed);
		// the plan's end date is asked of the screen's date picker and comes back through getendDate
		String plan = FeedbackTest.fetch(fixed, null);
		// The page calls the screen's JavaScript interface by the name demo, and the result comes
		// back through getendDate.
		assertTrue(plan.contains("demo.setDatePickerType('end');demo.showDatePickerDialog(this.value)"));
		assertTrue(plan.contains("function getendDate(d)"));

		// 长川消费股票 (000031) takes no fixed investment: its entry is off
		assertTrue(row.findViewById(R.id.bt_fundPledge).isEnabled());
		assertFalse(fixedInvestmentEntry(grade, "000031").isEnabled());

		// one fund's page, opened from a row of the net value tab
		grade.findViewById(R.id.btvalue).performClick();
		LatestNetActivity net = AppDriver.follow(LatestNetActivity.class, 5000);
		AppDriver.waitFor(() -> !net.mlistData.isEmpty(), 15000);
		String code = net.mlistData.get(0).getFundcode();
		ListView netList = LatestNetTest.listIn(net.findViewById(R.id.myfundlist));
		// List position 0 is the header, so position 1 is the first fund, mlistData.get(0).
		netList.performItemClick(netList.getChildAt(1), 1, 1);
		SingleActivity single = AppDriver.follow(SingleActivity.class, 10000);
		single.findViewById(R.id.bt_Buy).performClick();
		assertEquals(BUY + code, loaded(AppDriver.follow(FundTradeActivity.class, 5000)));
		single.findViewById(R.id.bt_fundPledge).performClick();
		assertEquals(FIXED + code, loaded(AppDriver.follow(FundTradeActivity.class, 5000)));
	}

	@Test
	public void pageLinksErrorsAndBack() {
		FundGradeActivity grade = FundGradeTest.openRatings();
		View fixed = fixedInvestmentEntry(grade, "000011");
		fixed.performClick();
		FundTradeActivity trade = AppDriver.follow(FundTradeActivity.class, 5000);
		WebView web = page(trade);
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertEquals(FIXED + "000011", loaded(trade));

		// links stay in the page; the login page first clears the cookies
		CookieManager cookies = CookieManager.getInstance();
		// A cookie is set first, so the check below shows the login link removed it.
		cookies.setCookie("https://trade.m.talrilia.com", "sid=1");
		// false means the WebView loads the link itself and stays on this screen.
		assertFalse(client.shouldOverrideUrlLoading(web, "https://trade.m.talrilia.com/ftrade/login.php"));
		assertNull(cookies.getCookie("https://trade.m.talrilia.com"));
		String info = "https://trade.m.talrilia.com/ftrade/fundinfo.php?fundCode=000011";
		assertFalse(client.shouldOverrideUrlLoading(web, info));

		// a failed load shows the error panel; a tap on it loads the last page again
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", info);
		View error = trade.findViewById(R.id.errorLayout);
		assertEquals(View.VISIBLE, error.getVisibility());
		// The page is hidden while the error panel shows.
		assertEquals(View.GONE, web.getVisibility());
		error.performClick();
		// A tap on the panel reloads the address that failed.
		assertEquals(info, loaded(trade));
		assertEquals(View.GONE, error.getVisibility());

		// Back goes back in the page's history, client.php closes the screen
		shadowOf(web).setCanGoBack(true);
		trade.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(trade.isFinishing());
		// true means the client handles client.php itself by finishing the screen.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://trade.m.talrilia.com/ftrade/client.php"));
		assertTrue(trade.isFinishing());

		// on an entry page (type=android) Back closes the screen even with history
		fixed.performClick();
		FundTradeActivity entry = AppDriver.follow(FundTradeActivity.class, 5000);
		shadowOf(page(entry)).setCanGoBack(true);
		entry.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(entry.isFinishing());
		// On an entry page Back never calls goBack.
		assertEquals(0, shadowOf(page(entry)).getGoBackInvocations());
	}
}
