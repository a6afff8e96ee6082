/*
 * Robolectric tests that open one fund's screen and follow its bottom-bar buttons into the news
 * and notices pages, the income guide, the managers list and the more-topics screens, all fed by
 * the stub backend started before each test. Each test opens a fund row with the helpers from
 * SingleFundTest, clicks a bar button, picks up the started activity with AppDriver.follow, then
 * polls with AppDriver.waitFor until the loaded lists reach the expected row counts or texts. The
 * private helpers read view trees: texts gathers visible text views, rows counts data rows, newsId
 * reads a row's item and letters counts characters without whitespace.
 */
package com.talrilia.fund;

import static com.talrilia.fund.SingleFundTest.find;
import static com.talrilia.fund.SingleFundTest.openRow;
import static com.talrilia.fund.SingleFundTest.start;
import static com.talrilia.fund.SingleFundTest.startWithMyFunds;
import static com.talrilia.fund.testing.AppDriver.started;
import static com.talrilia.fund.SingleFundTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.testing.AppDriver;
import com.talrilia.fund.testing.StubBackend;

/**
 * The other pages of one fund, reached through the fund screen's bottom bar (btzx news and notices, btsy income guide,
 * btjl managers, btgd the more topics), with their data from the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleMoreTest {

	@Before
	public void setUp() {
		// Runs before every test, so each screen opened below loads its lists from this backend.
		StubBackend.start();
	}

	/** The texts of the visible text views under root, in layout order. */
	private static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	/**
	 * Walks the tree depth first in child order; a view that is INVISIBLE or GONE cuts off its
	 * whole subtree, so hidden rows and sections add nothing. Buttons are TextViews too, so their
	 * labels are collected.
	 */
	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static int rows(ListView list) {
		// A ListView with headers or footers wraps its adapter, and getCount includes those views,
		// so they are subtracted: 20 notices plus the "more" footer give a count of 21 and 20
		// rows. A null adapter counts as 0, so waitFor keeps polling until the data has been set.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String newsId(ListView list, int position) {
		// The position is an adapter position, and the cast assumes that position holds a data row
		// whose item is an EntityData.
		return ((EntityData) list.getAdapter().getItem(position)).getInforNewsId();
	}

	/** The characters of a notice's text without the line breaks the app puts between its sentences. */
	private static int letters(String text) {
		// The pattern removes every whitespace character, not only line breaks: "ab\ncd" counts as
		// 4.
		return text.replaceAll("\\s", "").length();
	}

	private static boolean visible(Activity a, int id) {
		// The id must exist in the activity's current layout; otherwise findViewById returns null
		// and the call fails.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void theFundsNewsListOpensAnArticle() {
		SingleActivity single = openRow(SingleFundTest.startOnMoneyFund("000198", "泰林增利宝货币"), 0);
		single.findViewById(R.id.btzx).performClick();
		SingleInformationActivity info = AppDriver.follow(SingleInformationActivity.class, 5000);
		assertEquals("000198", text(info, R.id.fundCode));

		// the fund's four news items (fewer than a page of 20) fill the short list, newest first; a row opens the article
		ListView shortList = (ListView) info.findViewById(R.id.listShao);
		// isShown is checked as well because the short list can hold its rows while it is still
		// hidden.
		AppDriver.waitFor(() -> rows(shortList) == 4 && shortList.isShown(), 10000);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			ids.add(newsId(shortList, i));
		}
		assertEquals(Arrays.asList("1503200106", "1503200117", "1503200122", "1503200103"), ids);
		// Position 1 is the second id collected above, which the article intent is expected to
		// carry.
		shortList.performItemClick(null, 1, 1);
		Intent article = started(NewsDetailActivity.class, 2000);
		assertEquals("1503200117", article.getStringExtra("id"));
		assertEquals(1, article.getIntExtra("pos", -1));
		assertEquals(1, article.getIntExtra("fromActivity", 0));
		// The whole ordered id list goes with the article, in the same order as the short list.
		assertEquals(ids, article.getSerializableExtra("list"));
	}

	@Test
	public void noticesPageWithMoreAndANoticeShowsItsPages() {
		SingleActivity single = openRow(startWithMyFunds("000001=泰林成长股票"), 0);
		single.findViewById(R.id.btzx).performClick();
		SingleInformationActivity info = AppDriver.follow(SingleInformationActivity.class, 5000);
		// the news tab comes first: its one item is shown
		ListView shortList = (ListView) info.findViewById(R.id.listShao);
		// The news tab loads first; waiting for its one row ensures that load has finished before
		// the notices tab is chosen.
		AppDriver.waitFor(() -> rows(shortList) == 1 && shortList.isShown(), 10000);

		// the notices: a full first page of 20 with "more" under it, then the last 8
		info.findViewById(R.id.announcement).performClick();
		ListView list = (ListView) info.findViewById(R.id.listSingleInfor);
		AppDriver.waitFor(() -> rows(list) == 20 && list.isShown(), 10000);
		// The single footer is the "more" row, so the adapter count here is 21.
		assertEquals(1, list.getFooterViewsCount());
		assertEquals("880124", newsId(list, 1));
		// scrolled to the end, the list shows "more" as its last row
		list.setSelection(list.getAdapter().getCount() - 1);
		AppDriver.waitFor(() -> find(list, Button.class) != null, 2000);
		Button more = find(list, Button.class);
		assertEquals("查看更多", more.getText().toString());
		more.performClick();
		// The second page adds the last 8 rows: 20 + 8 = 28, and no footer follows, since no
		// further page exists.
		AppDriver.waitFor(() -> rows(list) == 28, 10000);
		assertEquals("no page after the last", 0, list.getFooterViewsCount());

		// the newest notice, the year's report summary (763 characters), comes in pages of 300 with "more" under each
		list.performItemClick(null, 1, 1);
		NoticeDetailActivity notice = AppDriver.follow(NoticeDetailActivity.class, 5000);
		// The notice screen receives the ids of all 28 loaded notices, not only the first page.
		assertEquals(28, notice.getIntent().getStringArrayListExtra("list").size());
		AppDriver.waitFor(() -> "泰林成长股票2014年年度报告摘要".equals(text(notice, R.id.newstitle)), 10000);
		// The text grows by 300 characters per click: 300, then 600, then 763 (600 + 163), after
		// which moreLinear is GONE.
		assertEquals(300, letters(text(notice, R.id.newstext)));
		assertTrue(visible(notice, R.id.moreLinear));
		notice.findViewById(R.id.btnMore).performClick();
		AppDriver.waitFor(() -> letters(text(notice, R.id.newstext)) == 600, 10000);
		notice.findViewById(R.id.btnMore).performClick();
		AppDriver.waitFor(() -> letters(text(notice, R.id.newstext)) == 763, 10000);
		assertTrue(text(notice, R.id.newstext).endsWith("投资者可登录基金管理人网站查阅年度报告正文。"));
		assertEquals(View.GONE, notice.findViewById(R.id.moreLinear).getVisibility());

		// the down arrow goes on to the next notice of the list, a single page
		notice.findViewById(R.id.btndown).performClick();
		AppDriver.waitFor(() -> "关于泰林成长股票参加直销网上交易费率优惠活动的公告".equals(text(notice, R.id.newstitle))
				&& text(notice, R.id.newstext).startsWith("为答谢广大投资者"), 10000);
		assertEquals(View.GONE, notice.findViewById(R.id.moreLinear).getVisibility());
	}

	@Test
	public void nextFundFromAShortNoticeListPagesTheFullOne() {
		SingleActivity single = openRow(startWithMyFunds("000011=华岳大盘精选股票,000001=泰林成长股票"), 0);
		single.findViewById(R.id.btzx).performClick();
		SingleInformationActivity info = AppDriver.follow(SingleInformationActivity.class, 5000);
		info.findViewById(R.id.announcement).performClick();
		ListView shortList = (ListView) info.findViewById(R.id.listShao);
		// This fund has only two notices, which go in the short list.
		AppDriver.waitFor(() -> rows(shortList) == 2 && shortList.isShown(), 10000);

		// 下一只: 000001's 20 notices come in the pull list, with "more" under them for the last 8
		info.findViewById(R.id.btnNext).performClick();
		ListView list = (ListView) info.findViewById(R.id.listSingleInfor);
		// Moving to the next fund swaps the views: the short list is hidden and the pull list
		// shows that fund's first 20 notices.
		AppDriver.waitFor(() -> rows(list) == 20 && list.isShown() && !shortList.isShown(), 10000);
		list.setSelection(list.getAdapter().getCount() - 1);
		AppDriver.waitFor(() -> find(list, Button.class) != null, 2000);
		find(list, Button.class).performClick();
		AppDriver.waitFor(() -> rows(list) == 28, 10000);
	}

	@Test
	public void incomeGuideAndManagersOfTheFund() {
		SingleActivity single = openRow(startWithMyFunds("161005=海川价值LOF"), 0);
		single.findViewById(R.id.btsy).performClick();
		SingleIncomeGuideActivity guide = AppDriver.follow(SingleIncomeGuideActivity.class, 5000);
		ListView returns = (ListView) guide.findViewById(R.id.list);
		AppDriver.waitFor(() -> rows(returns) == 5, 10000);
		// The first five texts are the first row's fund name and its four returns, because collect
		// keeps layout order.
		List<String> shown = texts(returns);
		// the fund's own returns over a week, a month, three months and the year so far come first, then its peers
		assertEquals(Arrays.asList("海川价值LOF", "+3.64%", "+1.19%", "+5.30%", "+8.24%"), shown.subList(0, 5));

		guide.findViewById(R.id.btjl).performClick();
		// Pressing the managers button finishes the guide screen before the managers screen is
		// followed.
		assertTrue(guide.isFinishing());
		SingleFundManagerActivity managers = AppDriver.follow(SingleFundManagerActivity.class, 5000);
		ListView list = (ListView) managers.findViewById(R.id.listManager);
		AppDriver.waitFor(() -> rows(list) == 2, 10000);
		List<String> texts = texts(list);
		// Index 1 is the second visible text inside the list, in layout order.
		assertEquals("胡华", texts.get(1));
		assertTrue(texts.contains("徐霞"));
		assertTrue(texts.contains("至今"));
	}

	@Test
	public void eachOfTheTenMoreTopicsShowsItsSection() {
		SingleActivity single = openRow(startWithMyFunds("161005=海川价值LOF"), 0);
		single.findViewById(R.id.btgd).performClick();
		SingleMoreActivity more = AppDriver.follow(SingleMoreActivity.class, 5000);
		ListView topics = (ListView) more.findViewById(R.id.listSingle);
		assertEquals(10, topics.getAdapter().getCount());

		// The arrays are parallel and indexed by topic position; a 0 in field or list means that
		// check is skipped. For example, topic 3 checks no field but expects 1 row in listfenhong,
		// and topic 8 expects 15 rows in listzcgm.
		int[] sections = { R.id.jjgk, R.id.jjpj, R.id.jlpl, R.id.fenhong, R.id.zcg, R.id.zchy, R.id.zqzh, R.id.zczq, R.id.zcgm, R.id.fefx };
		// one figure of each topic's answer for this fund, as the section shows it
		int[] field = { R.id.totalshare, R.id.rank3y, R.id.fundproceeds, 0, R.id.timedata, R.id.zctimedata, R.id.timedatacizhai,
				R.id.zqtimedata, R.id.zcgmExplain, R.id.actualshare1q };
		String[] value = { "65.8196亿份", "★★", "60.06%", null, "报告日期：2014-12-31", "报告日期：2014-12-31", "报告日期：2014-12-31",
				"报告日期：2014-12-31", "截至2014-12-31，海川价值LOF的资产规模为288.17亿元，比上一季度减少6.55亿元。", "67.4944" };
		int[] list = { 0, 0, 0, R.id.listfenhong, R.id.listchicang, R.id.listHangYe, R.id.listbond, R.id.listZhongBond, R.id.listzcgm, 0 };
		int[] rows = { 0, 0, 0, 1, 10, 5, 4, 5, 15, 0 };
		for (int i = 0; i < 10; i++) {
			// Each click starts a new SingleMoreItemsActivity from the same more screen, and
			// follow returns that newest one.
			topics.performItemClick(null, i, i);
			SingleMoreItemsActivity items = AppDriver.follow(SingleMoreItemsActivity.class, 5000);
			for (int s = 0; s < sections.length; s++) {
				// Exactly one section may be visible: section s is shown only when s equals the
				// clicked topic i.
				assertEquals("topic " + i + " section " + s, s == i, visible(items, sections[s]));
			}
			int f = field[i];
			String v = value[i];
			if (f != 0) {
				// On timeout the error is thrown again with the text the field actually shows, so
				// the failing topic and its value appear in the message.
				try {
					AppDriver.waitFor(() -> v.equals(text(items, f)), 10000);
				} catch (AssertionError e) {
					throw new AssertionError("topic " + i + ": " + text(items, f), e);
				}
			}
			if (list[i] != 0) {
				ListView l = (ListView) items.findViewById(list[i]);
				int n = rows[i];
				// Compares the raw adapter count, so any header or footer rows would be counted
				// here, unlike in rows().
				AppDriver.waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == n, 10000);
			}
		}
	}

	@Test
	public void backFromATopicOfTheNextFundShowsThatFund() {
		SingleActivity single = openRow(startWithMyFunds("000011=华岳大盘精选股票,000015=泰林纯债债券"), 0);
		single.findViewById(R.id.btgd).performClick();
		SingleMoreActivity more = AppDriver.follow(SingleMoreActivity.class, 5000);
		ListView topics = (ListView) more.findViewById(R.id.listSingle);
		topics.performItemClick(null, 3, 3);
		SingleMoreItemsActivity dividends = AppDriver.follow(SingleMoreItemsActivity.class, 5000);
		// The next-fund button switches the open topic screen to 000015 in place, without starting
		// a new activity.
		dividends.findViewById(R.id.btnNext).performClick();
		assertEquals("000015", text(dividends, R.id.fundCode));

		// back: the topic screen closes, and the same more screen shows the fund and opens its topics for it
		dividends.findViewById(R.id.btnback).performClick();
		// Back returns to the same more-screen instance, which now shows the fund chosen on the
		// topic screen.
		assertEquals(more, AppDriver.follow(SingleMoreActivity.class, 5000));
		assertTrue(dividends.isFinishing());
		assertEquals("000015", text(more, R.id.fundCode));
		// Topics opened after returning are for 000015 as well.
		topics.performItemClick(null, 0, 0);
		assertEquals("000015", text(AppDriver.follow(SingleMoreItemsActivity.class, 5000), R.id.fundCode));
	}

	@Test
	public void aClosedFundsTopicsUseTheClosedLayoutAndTopicsWithoutDataSaySo() {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferencesManager.writePreferencesFirstUse(app);
		// The fund lists are written to the "myfundlist" preferences before start() so the main
		// screen reads them; commit writes them synchronously.
		app.getSharedPreferences("myfundlist", Context.MODE_PRIVATE).edit().putString("openFundStr_STR", "161005=海川价值LOF")
				.putString("closeFundStr_STR", "500001=基金泰林").commit();
		MyFundActivity main = start();
		// The closed-fund tab is chosen, and the wait holds until its list has exactly the one
		// fund 500001.
		main.findViewById(R.id.closed).performClick();
		ListView funds = find(main.findViewById(R.id.myfundlist), ListView.class);
		AppDriver.waitFor(() -> funds.getAdapter().getCount() == 1 && "500001".equals(((FundDataContext) funds.getAdapter().getItem(0)).getFundcode()),
				10000);
		SingleActivity single = openRow(main, 0);
		single.findViewById(R.id.btgd).performClick();
		SingleMoreActivity more = AppDriver.follow(SingleMoreActivity.class, 5000);
		ListView topics = (ListView) more.findViewById(R.id.listSingle);

		topics.performItemClick(null, 0, 0);
		SingleMoreItemsActivity overview = AppDriver.follow(SingleMoreItemsActivity.class, 5000);
		// A closed fund's overview shows closeLayout, while openLayout stays GONE.
		AppDriver.waitFor(() -> visible(overview, R.id.closeLayout), 10000);
		assertEquals(View.GONE, overview.findViewById(R.id.openLayout).getVisibility());
		assertEquals("基金泰林", text(overview, R.id.closeName));

		topics.performItemClick(null, 3, 3);
		SingleMoreItemsActivity dividends = AppDriver.follow(SingleMoreItemsActivity.class, 5000);
		// For this closed fund the dividends table's two date columns carry these labels.
		assertEquals("登记日", text(dividends, R.id.ri1));
		assertEquals("除息日", text(dividends, R.id.ri2));

		// the fund holds no bonds: the section says there is nothing to show
		topics.performItemClick(null, 7, 7);
		SingleMoreItemsActivity bonds = AppDriver.follow(SingleMoreItemsActivity.class, 5000);
		AppDriver.waitFor(() -> visible(bonds, R.id.noContent_zhzhq), 10000);

		// and it has no news: the news page says so too
		more.findViewById(R.id.btzx).performClick();
		SingleInformationActivity info = AppDriver.follow(SingleInformationActivity.class, 5000);
		AppDriver.waitFor(() -> visible(info, R.id.noContent), 10000);
	}
}
