/*
 * Checks the app's request path end to end against a stub backend: each test builds a request
 * package, `send` passes it through `Network.processPackage` and then to the resolver from
 * `DataResolveInterfaceFactory`, and the parsed entities are compared either with the data-set
 * files read by `csv`, `xml` and `config`, or with the records the server kept, fetched through
 * `FundServer` and picked out by `kept`. `RUN` suffixes names, e-mails, mobiles and message texts
 * so that lookups find this run's own records among those the server already holds.
 * `feedbackAndShare` changes the static `Utility.USER_TOKEN` and `Utility.userinfo` and restores
 * them in a finally block.
 */
package com.talrilia.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.graphics.Bitmap;

import com.fensanix.db.UserEventInfo;
import com.fensanix.entity.UserEventEntity;
import com.fensanix.network.ApiClient;
import com.fensanix.network.HttpClientHolder;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.com.ResourceManagerUtils;
import com.talrilia.fund.com.data.request.BuyContactPackage;
import com.talrilia.fund.com.data.request.CommentPraisePackge;
import com.talrilia.fund.com.data.request.DataPackage;
import com.talrilia.fund.com.data.request.FeedBackIsRead;
import com.talrilia.fund.com.data.request.FeedBackLeaveMessage;
import com.talrilia.fund.com.data.request.FeedBackOnlinePackge;
import com.talrilia.fund.com.data.request.FeedBackReply;
import com.talrilia.fund.com.data.request.FeedbackPackage;
import com.talrilia.fund.com.data.request.FundDataPackage;
import com.talrilia.fund.com.data.request.FundLiShiTuiSongPackge;
import com.talrilia.fund.com.data.request.GradeDataPackage;
import com.talrilia.fund.com.data.request.HwPushPackage;
import com.talrilia.fund.com.data.request.LatestNetDataPackage;
import com.talrilia.fund.com.data.request.LoginPackage;
import com.talrilia.fund.com.data.request.MultiSnapShotPackage;
import com.talrilia.fund.com.data.request.MyGoodsAddPackage;
import com.talrilia.fund.com.data.request.MyGoodsDelPackage;
import com.talrilia.fund.com.data.request.MyGoodsListPackage;
import com.talrilia.fund.com.data.request.MyNewsCollectionPackge;
import com.talrilia.fund.com.data.request.NetvalueTrendPackage;
import com.talrilia.fund.com.data.request.NewFundDetailPackage;
import com.talrilia.fund.com.data.request.NewFundPackage;
import com.talrilia.fund.com.data.request.NewsCommentPackge;
import com.talrilia.fund.com.data.request.NewsDetailImagAndTextPackage;
import com.talrilia.fund.com.data.request.NewsPakage;
import com.talrilia.fund.com.data.request.PostionPackage;
import com.talrilia.fund.com.data.request.RegistPackage;
import com.talrilia.fund.com.data.request.ReplyCommentPackge;
import com.talrilia.fund.com.data.request.ShareNewsPackage;
import com.talrilia.fund.com.data.request.SingleGradePackage;
import com.talrilia.fund.com.data.request.SoftwareUpdate;
import com.talrilia.fund.com.data.request.ZbfhPushPackage;
import com.talrilia.fund.data.resolver.DataResolveInterface;
import com.talrilia.fund.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.fund.data.resolver.impl.CommentCotentEntity;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.data.resolver.impl.FeedbackDataContext;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.data.resolver.impl.GradeDataContext;
import com.talrilia.fund.data.resolver.impl.LocalSearchXml;
import com.talrilia.fund.data.resolver.impl.MyGoodsListDataContext;
import com.talrilia.fund.data.resolver.impl.MyGoodsManageDataContext;
import com.talrilia.fund.data.resolver.impl.NetValueTrendDataContext;
import com.talrilia.fund.data.resolver.impl.NewsCommentContext;
import com.talrilia.fund.data.resolver.impl.NewsContentDataContext;
import com.talrilia.fund.data.resolver.impl.ReplyCommentContext;
import com.talrilia.fund.data.resolver.impl.StockDataContext;
import com.talrilia.fund.data.resolver.impl.User;
import com.talrilia.fund.network.Network;
import com.talrilia.fund.search.LocalSearchPackage;
import com.talrilia.fund.testing.StubBackend;
import com.talrilia.fund.util.HttpUtils;
import com.talrilia.fund.util.NewsContentDataContextParseUtil;
import com.talrilia.fund.util.PushStatistics;
import com.talrilia.fund.util.StatInfo;
import com.talrilia.fund.util.Utility;

import fundserver.FundServer;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Rule tests of the transport: each request family goes straight through the app's request path (its DataPackage,
 * network/Network and network/HttpClient, then the parser the code uses for it) to the replacement server, and the
 * parsed values are checked against the data set (stubs/server-data) or the state the server kept.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

	/** Makes names, e-mails and mobiles of the users a test registers unique in the server's run. */
	private static final String RUN = String.valueOf(System.nanoTime() % 100000000L);

	/**
	 * Runs before each test, so every request below reaches a started stub backend and finds an
	 * application context to read preferences from.
	 */
	@Before
	public void setUp() {
		StubBackend.start();
		// The screens set the application context the request path reads its preferences from.
		ResourceManagerUtils.setAppContext(RuntimeEnvironment.getApplication());
	}

	/** The update text, a new user key with the usage log that carries it, and the login log. */
	@Test
	public void startUpRequests() throws Exception {
		// The update request's raw text must equal the `version.1002` property of the data set's
		// config.properties, with no parsing in between.
		SoftwareUpdate update = new SoftwareUpdate(R.string.COMMAND_SOFT_UPDATE);
		Network.processPackage(update);
		assertEquals(config().getProperty("version.1002"), update.getData());

		// A bare activity is enough here: it only supplies the Context that `StatInfo` uses and
		// that the stored user id is read back from.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		StatInfo.sendUserAnalysisRequest(StatInfo.ENTERTAG, screen);
		// After the usage request, `Utility.USERKEY` must be a key the server handed out, and the
		// same key must be saved in the preferences.
		assertTrue(FundServer.userKeys().contains(Utility.USERKEY));
		assertEquals(Utility.USERKEY, SharedPreferencesManager.readPreferencesUserId(screen));
		// `kept` scans the log from its newest entry, so this matches the usage log written just
		// now for the new key, with switch "1"; it fails the test if there is none.
		kept(FundServer.logs(), l -> "/mobile/log.aspx".equals(l.get("path")) && Utility.USERKEY.equals(l.get("userkey"))
				&& "1".equals(l.get("switch")));

		// The `RUN` suffix gives a customer id no earlier run used, so the login log found
		// afterwards is this call's own.
		String custid = "7" + RUN;
		StatInfo.sendLoginAnalysis(custid, "0");
		Map<String, String> login = kept(FundServer.logs(), l -> custid.equals(l.get("custid")));
		assertEquals("/pubinterface/io/fileinterface.aspx", login.get("path"));
		assertEquals("0", login.get("logstate"));
	}

	/** My funds for codes of the data set, the index quotes behind their binary header, the fund dictionary from a cursor. */
	@Test
	public void myFundsQuotesAndDictionary() throws Exception {
		// Three codes are asked for, but `999999` is not in the data set, so only two rows come
		// back: the open fund first, then the money fund.
		ArrayList<FundDataContext> funds = send(new FundDataPackage(R.string.COMMAND_MY_FUND, "000001,000198,999999"));
		assertEquals(2, funds.size());
		// `latest` sorts the fund's rows by date, so this is its newest net value row; unit,
		// accumulated value and date are compared as strings.
		Map<String, String> nav = latest("nav.csv", "000001");
		FundDataContext open = funds.get(0);
		assertEquals(fund("000001").get("name"), open.getFundname());
		assertEquals(Arrays.asList(nav.get("unit"), nav.get("acc"), nav.get("date")), Arrays.asList(open.getUnitValue(), open.getTotalValue(), open.getTime()));
		FundDataContext money = funds.get(1);
		// The money fund's displayed name has `Utility.FundBalanceTreasureName` appended, and its
		// profit per ten thousand comes from the newest income.csv row.
		assertEquals(fund("000198").get("name") + Utility.FundBalanceTreasureName, money.getFundname());
		assertEquals(latest("income.csv", "000198").get("profit10k"), money.getMyriaProfit());

		MultiSnapShotPackage quote = new MultiSnapShotPackage(R.string.COMMAND_PMD_MARK, "2318,2185", 0, 1);
		ArrayList<StockDataContext> rows = send(quote);
		// market.status CLOSE: state 1 in the header stops the 3 s refresh
		assertEquals(1, quote.getState());
		// Rows must come back in the order the inner codes were asked for; each is matched with
		// its indexes.csv row by `innercode`.
		List<String> asked = Arrays.asList("2318", "2185");
		assertEquals(asked.size(), rows.size());
		for (int i = 0; i < rows.size(); i++) {
			Map<String, String> q = row(csv("indexes.csv"), "innercode", asked.get(i));
			// Any price that is not above the previous close gets "-", equal prices included. For
			// example, price 10.5 over close 10.0 gives "+10.5", while 10.0 over 10.0 gives
			// "-10.0".
			String sign = Double.parseDouble(q.get("price")) > Double.parseDouble(q.get("prevclose")) ? "+" : "-";
			// The test relies on attribute 3 holding the index code and attribute 5 the signed
			// price string.
			assertEquals(q.get("code"), rows.get(i).getAttributeByID(3));
			assertEquals(sign + q.get("price"), rows.get(i).getAttributeByID(5));
			// Every row reports the row count of the whole answer as its total.
			assertEquals(rows.size(), rows.get(i).getTotal());
		}

		// The first cursor of the app: every dictionary entry after it, oldest first; none after the last one.
		List<String[]> dictionary = new ArrayList<String[]>();
		// The expected dictionary merges three sources. funds.xml has `fund` elements,
		// newfunds.xml has `newfund` elements (chosen by the "new" prefix of the file name), and
		// dictionary.csv supplies the rest.
		for (String file : new String[] {"funds.xml", "newfunds.xml"}) {
			for (Map<String, String> f : xml(file, file.startsWith("new") ? "newfund" : "fund")) {
				dictionary.add(new String[] {f.get("updated"), f.get("code")});
			}
		}
		for (Map<String, String> d : csv("dictionary.csv")) {
			dictionary.add(new String[] {d.get("updateddate"), d.get("code")});
		}
		// Sorting by update time and then by code gives the order the cursor walks in.
		dictionary.sort(Comparator.comparing((String[] e) -> e[0]).thenComparing(e -> e[1]));
		List<String> expected = new ArrayList<String>();
		for (String[] e : dictionary) {
			// Time and code are joined and compared with the cursor as one string. An entry at the
			// cursor's exact time is kept only if its code sorts after 000527: "…15:09:24 000528"
			// is kept, while "…15:09:24 000527" itself is not.
			if ((e[0] + " " + e[1]).compareTo("2014-01-17 15:09:24 000527") > 0) {
				expected.add(e[1]);
			}
		}
		// This is the first cursor the app sends, an update time plus a code.
		ArrayList<EntityData> entries = dictionary("2014-01-17 15:09:24", "000527");
		assertEquals(expected, each(entries, EntityData::getSearchCode));
		// Sending the last returned entry back as the cursor must yield nothing, which is how
		// paging through the dictionary ends.
		EntityData last = entries.get(entries.size() - 1);
		assertTrue(dictionary(last.getSearchUpdateddate(), last.getSearchCode()).isEmpty());
	}

	/** LATESTNET by kind in both directions and paged; FUND_GRADE; new funds with detail, company and agents; where to buy. */
	@Test
	public void fundLists() throws Exception {
		// KFS funds are those whose space-separated `kinds` attribute lists KFS.
		List<String> kfs = column(xml("funds.xml", "fund"), "code", f -> Arrays.asList(f.get("kinds").split(" ")).contains("KFS"));
		// Both sort directions are run. With `ad` 1 the day rate must not rise from row to row;
		// with `ad` 0 it must not fall.
		for (int ad = 0; ad <= 1; ad++) {
			List<FundDataContext> rows = new ArrayList<FundDataContext>();
			// A full first page of 30 and the check on row 31 below mean the data set holds at
			// least 32 KFS funds. Page 2 returns the rest.
			ArrayList<FundDataContext> first = send(new LatestNetDataPackage(R.string.COMMAND_LATESTNET, "KFS", 4, ad, 1, 30));
			assertEquals(30, first.size());
			rows.addAll(first);
			rows.addAll(send(new LatestNetDataPackage(R.string.COMMAND_LATESTNET, "KFS", 4, ad, 2, 30)));
			// Row 31 is the second row of page 2. Its index counts from zero across pages, and
			// total and page count describe the whole listing.
			assertEquals(kfs.size(), rows.get(31).getTotal());
			assertEquals(2, rows.get(31).getPageCount());
			assertEquals(31, rows.get(31).getIndex());
			List<String> codes = new ArrayList<String>();
			for (int i = 0; i < rows.size(); i++) {
				codes.add(rows.get(i).getFundcode());
				assertEquals(latest("nav.csv", rows.get(i).getFundcode()).get("unit"), rows.get(i).getUnitValue());
				if (i > 0) {
					int c = Double.compare(Double.parseDouble(rows.get(i - 1).getDayGrowthRate()), Double.parseDouble(rows.get(i).getDayGrowthRate()));
					assertTrue(ad == 1 ? c >= 0 : c <= 0);
				}
			}
			// Set equality plus equal sizes means each KFS fund appears exactly once across the
			// two pages.
			assertEquals(new HashSet<String>(kfs), new HashSet<String>(codes));
			assertEquals(kfs.size(), codes.size());
			// the day rate is the growth of the accumulated value over the previous unit value
			List<Map<String, String>> navs = of(csv("nav.csv"), "000001");
			Map<String, String> cur = navs.get(navs.size() - 1), prev = navs.get(navs.size() - 2);
			// Example: previous acc 2.000, current acc 2.030 and previous unit 1.500 give 0.030 /
			// 1.500 × 100 = 2.00. `Locale.ROOT` keeps the decimal point a "." under any default
			// locale.
			double day = (num(cur, "acc") - num(prev, "acc")) / num(prev, "unit") * 100;
			assertEquals(String.format(Locale.ROOT, "%.2f", day), rows.get(codes.indexOf("000001")).getDayGrowthRate());
		}

		// FUND_GRADE kind 1 by unit net value; ad 0 is the falling arrow
		ArrayList<GradeDataContext> grade = send(new GradeDataPackage(R.string.COMMAND_FUND_GRADE, 1, 2, 0, 1, 30));
		// Only funds whose `grade` attribute is "1" belong to this kind. They must all appear,
		// with unit values that never rise from row to row.
		List<String> rated = column(xml("funds.xml", "fund"), "code", f -> "1".equals(f.get("grade")));
		assertEquals(rated.size(), grade.size());
		for (int i = 0; i < grade.size(); i++) {
			assertTrue(rated.contains(grade.get(i).getCode()));
			assertEquals(latest("nav.csv", grade.get(i).getCode()).get("unit"), grade.get(i).getUnitnetvalue());
			assertTrue(i == 0 || Double.parseDouble(grade.get(i - 1).getUnitnetvalue()) >= Double.parseDouble(grade.get(i).getUnitnetvalue()));
		}

		// Issue dates are compared as strings, newest first; codes and aliases must come back in
		// that order.
		List<Map<String, String>> issued = xml("newfunds.xml", "newfund");
		issued.sort(Comparator.comparing((Map<String, String> m) -> m.get("issuedate")).reversed());
		ArrayList<EntityData> newFunds = send(new NewFundPackage(R.string.COMMAND_NEWFUND));
		assertEquals(column(issued, "code", f -> true), each(newFunds, EntityData::getCode));
		assertEquals(column(issued, "name", f -> true), each(newFunds, EntityData::getFundalias));
		// The newest-issued fund is used for the detail, company and agent requests.
		Map<String, String> n = issued.get(0);
		EntityData detail = (EntityData) send(new NewFundDetailPackage(R.string.COMMAND_NEWFUNDDETAIL, n.get("code"))).get(0);
		assertEquals(n.get("fullname"), detail.getFullname());
		assertEquals(n.get("status"), detail.getStatusValue());
		// The company row is found by the fund's `company` attribute; its legal name and address
		// must match the answer's company fields.
		Map<String, String> company = row(csv("companies.csv"), "id", n.get("company"));
		EntityData dire = (EntityData) send(new NewFundDetailPackage(R.string.COMMAND_NEWFUNDDIRE, n.get("code"))).get(0);
		assertEquals(Arrays.asList(company.get("legalname"), company.get("address")), Arrays.asList(dire.getDirename(), dire.getDiradress()));
		List<String> agents = new ArrayList<String>();
		// `agents` holds space-separated ids; their names are expected in the same order from the
		// agent request.
		for (String id : n.get("agents").split(" ")) {
			agents.add(row(csv("agents.csv"), "id", id).get("consname"));
		}
		assertEquals(agents, each(send(new NewFundDetailPackage(R.string.COMMAND_NEWFUNDAGENT, n.get("code"))), EntityData::getConsname));
		// The where-to-buy list must name every company in companies.csv, in file order.
		assertEquals(column(csv("companies.csv"), "legalname", c -> true), each(send(new BuyContactPackage(R.string.COMMAND_BUYCONTACT)), EntityData::getLegalname));
	}

	/** Single-fund pages: net value trend, rating, managers, top holdings; an unknown code gives empty lists. */
	@Test
	public void singleFundRequests() throws Exception {
		// `of` sorts these rows by date ascending, so the last one is the newest.
		List<Map<String, String>> navs = of(csv("nav.csv"), "000001");
		ArrayList<NetValueTrendDataContext> trend = send(new NetvalueTrendPackage(R.string.COMMAND_NETVALUE_TREND, "000001", 240));
		// The trend holds at most the 240 points asked for, and fewer when the fund has fewer net
		// values.
		assertEquals(Math.min(240, navs.size()), trend.size());
		Map<String, String> newest = navs.get(navs.size() - 1);
		// The trend runs newest first: its first point matches the last dated row.
		assertEquals(Arrays.asList(newest.get("date"), newest.get("unit")), Arrays.asList(trend.get(0).getEnddate(), trend.get(0).getUnitnetvalue()));

		EntityData grade = (EntityData) send(new SingleGradePackage(R.string.COMMAND_SINGLEGRADE, "000001")).get(0);
		assertEquals("000001", grade.getGradeCode());
		assertEquals(row(csv("ratings.csv"), "code", "000001").get("releasedate"), grade.getGradeReleasedate());

		// current managers (no end date) first
		List<Map<String, String>> rows = of(csv("managers.csv"), "000001");
		// The sort key is whether an end date exists. False sorts before true and the sort is
		// stable, so current managers come first in file order. For example, rows A (ended) and B
		// (no end date) come back as B, A.
		rows.sort(Comparator.comparing((Map<String, String> m) -> !m.get("postenddate").isEmpty()));
		assertEquals(column(rows, "name", m -> true), each(send(new SingleGradePackage(R.string.COMMAND_MANAGERINFOR, "000001")), EntityData::getManagerName));

		List<Map<String, String>> holdings = of(csv("holdings.csv"), "000001");
		// The newest report date is taken by string comparison; only holdings from that report are
		// expected, in file order.
		String report = Collections.max(holdings, Comparator.comparing((Map<String, String> m) -> m.get("reportdate"))).get("reportdate");
		ArrayList<EntityData> top = send(new PostionPackage(R.string.COMMAND_NEWSZHONGCANGGU, "000001"));
		assertEquals(column(holdings, "stockname", h -> h.get("reportdate").equals(report)), each(top, EntityData::getStockname));
		assertEquals(Collections.nCopies(top.size(), report), each(top, EntityData::getReportdate));

		// The unknown code must give an empty list from each of the four requests rather than an
		// error.
		assertTrue(send(new NetvalueTrendPackage(R.string.COMMAND_NETVALUE_TREND, "999999", 240)).isEmpty());
		assertTrue(send(new SingleGradePackage(R.string.COMMAND_SINGLEGRADE, "999999")).isEmpty());
		assertTrue(send(new SingleGradePackage(R.string.COMMAND_MANAGERINFOR, "999999")).isEmpty());
		assertTrue(send(new PostionPackage(R.string.COMMAND_NEWSZHONGCANGGU, "999999")).isEmpty());
	}

	/** Registration (200, then 105 for the name), login over https, the session check, and a user's funds. */
	@Test
	public void users() throws Exception {
		// The first registration of a `RUN`-unique name gets 200; a second one with the same name
		// gets 105.
		EntityData reg = register("tp" + RUN);
		assertEquals(200, reg.getState());
		assertEquals(105, register("tp" + RUN).getState());
		// The id in the registration answer must be the one the server stored for that user.
		Map<String, String> kept = row(FundServer.users(), "username", "tp" + RUN);
		assertEquals(kept.get("userid"), reg.getUserID());

		// Data-set user demo/demo123 logs in with state 1 as user 10001.
		EntityData login = (EntityData) send(new LoginPackage(R.string.COMMAND_LOGIN, "demo", "demo123")).get(0);
		assertEquals(1, login.getState());
		assertEquals(Arrays.asList("10001", "demo"), Arrays.asList(login.getUserID(), login.getUser()));
		// A wrong password may give any state except 1.
		assertTrue(((EntityData) send(new LoginPackage(R.string.COMMAND_LOGIN, "demo", "wrong")).get(0)).getState() != 1);
		// a password with the query's own marks reaches the server whole, at registration and at login
		assertEquals(200, ((EntityData) send(new RegistPackage(R.string.COMMAND_REG, "tm" + RUN, "a&b=1+2%", "tm" + RUN + "@mail.example", "138" + RUN)).get(0)).getState());
		// The server must store the password exactly as typed, so &, =, + and % reach it without
		// being altered.
		assertEquals("a&b=1+2%", row(FundServer.users(), "username", "tm" + RUN).get("password"));
		assertEquals(1, ((EntityData) send(new LoginPackage(R.string.COMMAND_LOGIN, "tm" + RUN, "a&b=1+2%")).get(0)).getState());

		// The session check sends the two cookies from the login answer in one string and must get
		// the same user and token back.
		ArrayList<User> check = send(new LoginPackage(R.string.COMMAND_CHECK_LOGIN,
				"SnapCookie=" + login.getSnapCookie() + ";LoginStateCookie=" + login.getLoginStateCookie()));
		assertEquals(Arrays.asList("10001", "demo", login.getUserToken()),
				Arrays.asList(check.get(0).getUserid(), check.get(0).getUsername(), check.get(0).getUsertoken()));
		// Made-up cookies make `send` return null rather than an empty list.
		assertNull(send(new LoginPackage(R.string.COMMAND_CHECK_LOGIN, "SnapCookie=x;LoginStateCookie=y")));

		String uid = reg.getUserID();
		// A fresh registration starts with no funds.
		assertTrue(myFunds(uid).isEmpty());
		// Codes and types are paired by position: 000001 gets type 11 and 500001 gets type 3.
		ArrayList<MyGoodsManageDataContext> added = send(new MyGoodsAddPackage(R.string.COMMAND_ADD_MYGOODS, "000001,500001", "11,3", reg.getUserToken()));
		assertEquals(1, added.get(0).getState());
		List<MyGoodsListDataContext> mine = myFunds(uid);
		// The returned stock codes have two characters before the fund code, which `substring(2)`
		// drops.
		assertEquals(Arrays.asList("000001", "500001"), Arrays.asList(mine.get(0).getStockCode().substring(2), mine.get(1).getStockCode().substring(2)));
		assertEquals(Arrays.asList(11, 3), Arrays.asList(mine.get(0).getStockType(), mine.get(1).getStockType()));
		// Deleting the first entry by its id must leave only 500001 on the server.
		send(new MyGoodsDelPackage(R.string.COMMAND_DEL_MYGOODS, mine.get(0).getId(), reg.getUserToken()));
		assertEquals(1, FundServer.myFunds(uid).size());
		assertEquals("500001", FundServer.myFunds(uid).get(0).get("code"));
	}

	/** A news column, an article, the push history, and favourites (NOTLOGIN, ADSUCCESS, DLTSUCCESS). */
	@Test
	public void news() throws Exception {
		// Times are compared as strings, newest first.
		Comparator<Map<String, String>> newestFirst = Comparator.comparing((Map<String, String> m) -> m.get("time")).reversed();
		List<Map<String, String>> items = xml("news.xml", "news");
		items.sort(newestFirst);
		List<Map<String, String>> inColumn = new ArrayList<Map<String, String>>(items);
		// Only news in column 101767368 is expected; the whole column must come back on page 1, in
		// time order.
		inColumn.removeIf(n -> !"101767368".equals(n.get("pid")));
		ArrayList<EntityData> list = send(new NewsPakage(R.string.COMMAND_NEWS, "101767368", 1));
		assertEquals(column(inColumn, "id", n -> true), each(list, EntityData::getNewsId));
		assertEquals(column(inColumn, "title", n -> true), each(list, EntityData::getTitle));

		// The newest article of the column is used for the detail request and for the favourites
		// steps.
		String id = inColumn.get(0).get("id");
		NewsContentDataContext article = NewsContentDataContextParseUtil
				.getNewsContentList(send(new NewsDetailImagAndTextPackage(R.string.COMMAND_NEWSDETAIL_IMGANDTEXT, id))).get(0);
		assertEquals(Arrays.asList(id, inColumn.get(0).get("title")), Arrays.asList(article.getId(), article.getTitle()));

		ArrayList<NewsContentDataContext> history = NewsContentDataContextParseUtil
				.getNewsContentList(send(new FundLiShiTuiSongPackge(R.string.COMMAND_LISHI_TUISONG, "3", "40", "1")));
		List<String> pushed = column(items, "id", n -> "1".equals(n.get("push")));
		assertEquals(pushed.subList(0, Math.min(40, pushed.size())), each(history, NewsContentDataContext::getId));

		// The token "none" gives NOTLOGIN. A freshly registered user's token gives ADSUCCESS, and
		// the server keeps the article's id and title as its first favourite.
		assertEquals("NOTLOGIN", collection(R.string.COMMAND_NEWS_ADD_COLLECTION, "none", article));
		EntityData user = register("fav" + RUN);
		assertEquals("ADSUCCESS", collection(R.string.COMMAND_NEWS_ADD_COLLECTION, user.getUserToken(), article));
		assertEquals(id, FundServer.favourites(user.getUserID()).get(0).get("newsid"));
		assertEquals(article.getTitle(), FundServer.favourites(user.getUserID()).get(0).get("newstitle"));
		// The get request answers raw JSON text, so this checks that the text contains the
		// favourite's id.
		assertTrue(collection(R.string.COMMAND_NEWS_GET_COLLECTION, user.getUserToken(), null).contains("\"newsid\":\"" + id + "\""));
		// After the delete, the get request answers NODATA, so the list is empty again.
		assertEquals("DLTSUCCESS", collection(R.string.COMMAND_NEWS_DEL_COLLECTION, user.getUserToken(), article));
		assertEquals("NODATA", collection(R.string.COMMAND_NEWS_GET_COLLECTION, user.getUserToken(), null));
	}

	/** The comment list (hot and normal) of an article of the data set; a post, a reply to it and praise of the reply. */
	@Test
	public void comments() throws Exception {
		// Article 1503200104 comes from the data set; its count must equal the comments the server
		// shows (`isshow` "1").
		NewsCommentContext listed = comments(1503200104L, "");
		assertEquals(shown("1503200104").size(), listed.getCommentcount());
		// The first hot comment must carry the highest praise count among the shown comments.
		assertEquals(shown("1503200104").stream().mapToInt(c -> Integer.parseInt(c.get("praisecount"))).max().getAsInt(),
				listed.getHotComments().get(0).getPraisecount());

		// posts go to an article no other test comments on
		long article = 1503200113L;
		String articleId = String.valueOf(article);
		EntityData user = register("cm" + RUN);
		// The comment requests carry the login as a `userToken=` cookie.
		String cookie = "userToken=" + user.getUserToken();
		String url = "http://m.fundportal.example/news/" + articleId + ".html";
		// Content and title are URL-encoded as UTF-8 before they go into the package. The final 0
		// makes this a top-level post.
		ArrayList<ReplyCommentContext> posted = send(new ReplyCommentPackge(R.string.COMMAND_REPLY_COMMENT, cookie, 1, 2,
				URLEncoder.encode("看好债基 " + RUN, "utf-8"), article, url, URLEncoder.encode("标题", "utf-8"), 0));
		// A new post comes back with status 1 and shown ("1"), so it is visible without waiting
		// for review.
		assertEquals(Arrays.asList(1, "1"), Arrays.asList(posted.get(0).getStatus(), posted.get(0).getIsshow()));
		// The `RUN` suffix makes the content unique, so `kept` finds this run's post.
		Map<String, String> comment = kept(FundServer.comments(articleId), c -> ("看好债基 " + RUN).equals(c.get("content")));
		// Passing the post's id as the last argument makes the new comment a reply: the server
		// records that id as its parent.
		send(new ReplyCommentPackge(R.string.COMMAND_REPLY_COMMENT, cookie, 1, 2, URLEncoder.encode("同意 " + RUN, "utf-8"), article, url,
				URLEncoder.encode("标题", "utf-8"), Long.parseLong(comment.get("id"))));
		Map<String, String> reply = kept(FundServer.comments(articleId), c -> ("同意 " + RUN).equals(c.get("content")));
		assertEquals(comment.get("id"), reply.get("parentid"));

		// Praising the reply once must raise its count to "1" on the server.
		Network.processPackage(new CommentPraisePackge(R.string.COMMAND_COMMENT_PRAISE, 2, Long.parseLong(reply.get("id")), cookie));
		assertEquals("1", kept(FundServer.comments(articleId), c -> c.get("id").equals(reply.get("id"))).get("praisecount"));
		// The list is fetched again with the user's cookie, so `ispraise` of the praised reply
		// reads 1 for this user.
		listed = comments(article, cookie);
		assertEquals(shown(articleId).size(), listed.getCommentcount());
		CommentCotentEntity hot = listed.getHotComments().get(0);
		// The reply now leads the hot list. Its parent user name is the poster's name, since the
		// same user wrote both.
		assertEquals(Arrays.asList(reply.get("id"), 1, 1, "cm" + RUN),
				Arrays.asList(hot.getId(), hot.getPraisecount(), hot.getIspraise(), hot.getParentusername()));
		// The original post leads the normal list.
		assertEquals(comment.get("id"), listed.getNomalComments().get(0).getId());
	}

	/** Feedback (old form and the four feedbackv2 actions) and a share to the portal's weibo (multipart over https). */
	@Test
	public void feedbackAndShare() throws Exception {
		// Old-form feedback answers "success" and the server keeps the text unchanged.
		String text = "净值更新太慢 " + RUN;
		ArrayList<FeedbackDataContext> fb = send(new FeedbackPackage(R.string.COMMAND_FEEDBACK, text, "me@mail.example"));
		assertEquals("success", fb.get(0).getFeedBackResult());
		assertEquals(text, kept(FundServer.feedback(), f -> text.equals(f.get("content"))).get("content"));
		// Text containing &, =, + and % must be stored intact. `kept` takes the newest entry
		// starting with "A", which is this call's.
		String marks = "A&B=1+2 100% " + RUN;
		send(new FeedbackPackage(R.string.COMMAND_FEEDBACK, marks, "me@mail.example"));
		assertEquals(marks, kept(FundServer.feedback(), f -> f.get("content").startsWith("A")).get("content"));
		// Empty content and e-mail give "failed".
		assertEquals("failed", ((FeedbackDataContext) send(new FeedbackPackage(R.string.COMMAND_FEEDBACK, "", "")).get(0)).getFeedBackResult());

		// Unique user id and account keep this run's feedback thread apart from others on the
		// server.
		String uid = "8" + RUN, account = "fb" + RUN;
		assertEquals("1", send(new FeedBackOnlinePackge(R.string.COMMAND_FEEDBACK_ONLINE, "在线留言 " + RUN, "", "功能建议", uid, account)).get(0));
		assertEquals("1", send(new FeedBackLeaveMessage(R.string.COMMAND_FEEDBACK_LEAVEMESSAGE, "留言客服 " + RUN, "me@mail.example", "其他")).get(0));
		kept(FundServer.feedbackMessages(), m -> ("留言客服 " + RUN).equals(m.get("content")));
		// The read-state request answers "1" before the reply and "0" after the reply to the same
		// thread.
		assertEquals("1", send(new FeedBackIsRead(R.string.COMMAND_FEEDBACK_GETISREAD, uid, account)).get(0));
		// The thread id is the `feedbackId` the server gave the online message.
		String thread = kept(FundServer.feedbackMessages(), m -> ("在线留言 " + RUN).equals(m.get("content"))).get("feedbackId");
		assertEquals("1", send(new FeedBackReply(R.string.COMMAND_FEEDBACK_REPLY, "谢谢 " + RUN, account, thread)).get(0));
		assertEquals("0", send(new FeedBackIsRead(R.string.COMMAND_FEEDBACK_GETISREAD, uid, account)).get(0));

		// The share is sent with `Utility.userinfo` cleared and `Utility.USER_TOKEN` set to a
		// fresh user's token. Both statics are saved here and restored in finally, so later tests
		// see their old values even if an assertion fails.
		String token = Utility.USER_TOKEN;
		User userinfo = Utility.userinfo;
		try {
			Utility.userinfo = null;
			Utility.USER_TOKEN = register("sh" + RUN).getUserToken();
			// An 8×8 bitmap goes into the multipart body; the server must record a positive image
			// size for it.
			Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			String content = "分享 " + RUN;
			ArrayList<String> shared = send(new ShareNewsPackage(R.string.NEWS_COMMAND_SHARE_NEWS, content, image, "http://wapi.fundportal.example/img/news1.png"));
			assertEquals(Arrays.asList("1", "200"), shared);
			Map<String, String> share = kept(FundServer.shares(), s -> content.equals(s.get("content")));
			// The server must record the app key from `WeiboShareLoginActivity.HEXUNAPPKEY`.
			assertEquals(WeiboShareLoginActivity.HEXUNAPPKEY, share.get("appKey"));
			assertTrue(Integer.parseInt(share.get("imagebytes")) > 0);
			// With an empty token and no image, the share answers "0" and "401".
			Utility.USER_TOKEN = "";
			assertEquals(Arrays.asList("0", "401"), send(new ShareNewsPackage(R.string.NEWS_COMMAND_SHARE_NEWS, content, null, null)));
		} finally {
			Utility.USER_TOKEN = token;
			Utility.userinfo = userinfo;
		}
	}

	/** Push registration (state 200), push statistics and the splash advertisement. */
	@Test
	public void pushAndSplashAd() throws Exception {
		// A `RUN`-unique device token lets the registrations be found among those from earlier
		// runs.
		String device = "dt" + RUN;
		// The server records the second of the three switch values, "disabled", as `pushalert`.
		HwPushPackage push = new HwPushPackage(R.string.COMMAND_HWPUSH, device, "enabled", "disabled", "enabled");
		Network.processPackage(push);
		assertEquals(200, push.getState());
		Map<String, String> reg = kept(FundServer.pushRegistrations(), p -> device.equals(p.get("devicetoken")));
		assertEquals(Arrays.asList("register", "disabled", "1002"), Arrays.asList(reg.get("task"), reg.get("pushalert"), reg.get("clientid")));
		// The "z" prefix keeps this device token apart from the previous one. This registration is
		// recorded with task "registeruser".
		ZbfhPushPackage zbfh = new ZbfhPushPackage(R.string.COMMAND_ZBFH_PUSH, "z" + device, "10001", "demo", 1);
		Network.processPackage(zbfh);
		assertEquals(200, zbfh.getState());
		assertEquals("registeruser", kept(FundServer.pushRegistrations(), p -> ("z" + device).equals(p.get("devicetoken"))).get("task"));

		// The push event must reach the server with its action, device time and source unchanged.
		PushStatistics.getInstance().addStatistiscs("AT0004", "1002", device, "Pixel", "Android", "15", "2015-03-20 09:30:00", "1503200101");
		Map<String, String> event = kept(FundServer.pushEvents(), e -> device.equals(e.get("deviceuid")));
		assertEquals(Arrays.asList("AT0004", "2015-03-20 09:30:00", "1503200101"), Arrays.asList(event.get("action"), event.get("devicetime"), event.get("source")));

		Properties config = config();
		// App id 3 answers XML containing the title and image from config.properties; app id 4
		// answers an empty string.
		String ad = HttpUtils.getStringByUrl("http://wapi.fundapp.example/Api_openAdInfo.cc?appId=3", "UTF-8", null, false);
		assertTrue(ad.contains("<title>" + config.getProperty("ad.title") + "</title>"));
		assertTrue(ad.contains("<img_720_1280>" + config.getProperty("ad.image") + "</img_720_1280>"));
		assertEquals("", HttpUtils.getStringByUrl("http://wapi.fundapp.example/Api_openAdInfo.cc?appId=4", "UTF-8", null, false));
	}

	/** Analytics through the SDK's client: a gzip'd JSON array is kept; a body that is no array answers an error status. */
	@Test
	public void analytics() throws Exception {
		// The `RUN` suffix makes the event name unique among events kept earlier.
		String name = "transport_" + RUN;
		UserEventInfo info = new UserEventInfo("dev1", "10001", "1002", "test", "1.0", "com.talrilia.fund", name,
				String.valueOf(System.currentTimeMillis()), "TransportTest", "2.0", "e" + RUN, "", "", "");
		// The SDK client sends the one-event list and must get 200; the event is then looked up by
		// name in what the server kept.
		assertEquals(200, ApiClient.getInstance().uploadUserEvents(Collections.singletonList(new UserEventEntity(info))).execute().code());
		@SuppressWarnings("unchecked")
		Map<String, Object> event = (Map<String, Object>) FundServer.analytics("restAppEventPost").stream()
				.filter(o -> name.equals(((Map<?, ?>) o).get("eventName"))).findFirst().get();
		assertEquals("e" + RUN, event.get("eventId"));

		// The count is taken before a JSON object, not an array, is posted. The server must answer
		// 400 and keep nothing.
		int before = FundServer.analytics("restAppEventPost").size();
		Request notArray = new Request.Builder().url("https://trace.analytics.example:9088/resthyperw/restAppEventPost")
				.post(RequestBody.create(MediaType.parse("application/json"), "{\"eventName\":\"" + name + "\"}")).build();
		// try-with-resources closes the response body after the status check.
		try (Response r = HttpClientHolder.getClient().newCall(notArray).execute()) {
			assertEquals(400, r.code());
		}
		assertEquals(before, FundServer.analytics("restAppEventPost").size());
	}

	// ------------------------------------------------------------------ the request path

	/** Sends the package as the service thread does and returns what the app's resolver parses from the answer. */
	@SuppressWarnings("unchecked")
	private static <T> ArrayList<T> send(DataPackage p) throws Exception {
		// This is the same two steps as the service thread. The cast to `ArrayList<T>` is
		// unchecked, so each caller picks T, and a wrong T only fails when an element is used.
		Network.processPackage(p);
		return (ArrayList<T>) ((DataResolveInterface) DataResolveInterfaceFactory.getConverterInterface()).getData(p);
	}

	/** The fund dictionary entries after the cursor, parsed as StockBaseInfoTableUtil does. */
	private static ArrayList<EntityData> dictionary(String time, String code) throws Exception {
		// Unlike `send`, the dictionary answer is parsed from the package's raw string by
		// `LocalSearchXml`.
		LocalSearchPackage p = new LocalSearchPackage(R.string.COMMAND_LAYOUT_LOCALSEARCH, time, code);
		Network.processPackage(p);
		return new LocalSearchXml(null, null, null).parse(new ByteArrayInputStream(p.getStringData().getBytes()));
	}

	private static EntityData register(String name) throws Exception {
		// The password and e-mail come from `RUN` and the name. The mobile comes from the name's
		// hash, so the same name always gets the same mobile.
		ArrayList<EntityData> r = send(new RegistPackage(R.string.COMMAND_REG, name, "pw" + RUN, name + "@mail.example", "139" + Math.abs(name.hashCode())));
		return r.get(0);
	}

	private static ArrayList<MyGoodsListDataContext> myFunds(String userId) throws Exception {
		return send(new MyGoodsListPackage(R.string.COMMAND_GET_MYGOODS, userId));
	}

	/** A favourites request with the cookie the news screens build; the trimmed answer. */
	private static String collection(int request, String token, NewsContentDataContext news) throws Exception {
		// `L` and `S` stand in the cookie's other two fields; the test checks only the outcomes
		// that the token decides.
		String cookie = "userToken=" + token + ";loginStateCookie=L;snapCookie=S";
		// A null article selects the two-argument package, which the tests use for the get
		// request; otherwise the article goes along for add or delete.
		MyNewsCollectionPackge p = news == null ? new MyNewsCollectionPackge(request, cookie) : new MyNewsCollectionPackge(request, cookie, news);
		// The resolver's answer for favourites is a single string, taken from the first element.
		return (String) send(p).get(0);
	}

	/** The comments of an article the server shows (not waiting for review). */
	private static List<Map<String, String>> shown(String articleId) {
		// Filtering a copy leaves the list returned by `FundServer.comments` unchanged.
		List<Map<String, String>> shown = new ArrayList<Map<String, String>>(FundServer.comments(articleId));
		shown.removeIf(c -> !"1".equals(c.get("isshow")));
		return shown;
	}

	private static NewsCommentContext comments(long article, String cookie) throws Exception {
		// The comment list answer parses to a single `NewsCommentContext`, which holds both the
		// hot and the normal comments.
		return (NewsCommentContext) send(new NewsCommentPackge(R.string.COMMAND_NEWS_COMMENT_LIST, 2, 1, article, 20, 1, cookie)).get(0);
	}

	/** One value of each parsed entity. */
	@SuppressWarnings("unchecked")
	private static <T> List<String> each(List<?> entities, Function<T, String> value) {
		// Each element is cast to T unchecked; an element of another type fails with
		// ClassCastException inside `apply`.
		List<String> out = new ArrayList<String>();
		for (Object e : entities) {
			out.add(value.apply((T) e));
		}
		return out;
	}

	/** The element of what the server kept that matches; fails when there is none. */
	private static Map<String, String> kept(List<Map<String, String>> list, Predicate<Map<String, String>> match) {
		// The scan runs from the end, so the last match is returned when several match, such as
		// records from earlier runs. With no match, the AssertionError fails the test.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (match.test(list.get(i))) {
				return list.get(i);
			}
		}
		throw new AssertionError("not kept by the server");
	}

	// ------------------------------------------------------------------ the data set (stubs/server-data)

	private static Properties config() throws IOException {
		Properties p = new Properties();
		// A UTF-8 reader is used because `Properties.load` on a raw stream reads ISO-8859-1, which
		// would garble non-ASCII values.
		try (Reader r = new InputStreamReader(new FileInputStream(new File(FundServer.dataDir(), "config.properties")), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		return p;
	}

	/** Rows of a CSV file by header name ('#' lines are comments; the last column takes the rest of the line). */
	private static List<Map<String, String>> csv(String name) throws IOException {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		String[] head = null;
		for (String line : Files.readAllLines(new File(FundServer.dataDir(), name).toPath(), StandardCharsets.UTF_8)) {
			// Blank and '#' lines are skipped everywhere; the first remaining line becomes the
			// header.
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (head == null) {
				head = line.split(",");
				continue;
			}
			// The split limit keeps extra commas in the last column, and short rows are padded
			// with "". With header a,b,c, the line "1,2,x,y" gives c = "x,y", and the line "1"
			// gives b = "" and c = "".
			String[] v = line.split(",", head.length);
			Map<String, String> m = new HashMap<String, String>();
			for (int i = 0; i < head.length; i++) {
				m.put(head[i], i < v.length ? v[i] : "");
			}
			rows.add(m);
		}
		return rows;
	}

	/** The elements of an XML file of the data set: their attributes, and their title child under "title". */
	private static List<Map<String, String>> xml(String name, String element) throws IOException {
		String text = new String(Files.readAllBytes(new File(FundServer.dataDir(), name).toPath()), StandardCharsets.UTF_8);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Group 1 is the attribute text of an opening or self-closing tag. Group 2 is a `title`
		// child that follows it directly, if any.
		Matcher e = Pattern.compile("<" + element + "\\s([^>]*?)/?>(?:\\s*<title>([^<]*)</title>)?").matcher(text);
		while (e.find()) {
			Map<String, String> m = new HashMap<String, String>();
			// Each name="value" pair becomes a map entry; a later duplicate name overwrites an
			// earlier one.
			Matcher a = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(e.group(1));
			while (a.find()) {
				m.put(a.group(1), a.group(2));
			}
			if (e.group(2) != null) {
				m.put("title", e.group(2));
			}
			list.add(m);
		}
		return list;
	}

	/**
	 * Keeps one fund's rows and sorts them by date string. Rows without a date sort as "", and
	 * since the sort is stable they keep file order.
	 */
	private static List<Map<String, String>> of(List<Map<String, String>> rows, String code) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : rows) {
			if (code.equals(r.get("code"))) {
				out.add(r);
			}
		}
		out.sort(Comparator.comparing((Map<String, String> m) -> m.containsKey("date") ? m.get("date") : ""));
		return out;
	}

	/** The value under key of each row that matches. */
	private static List<String> column(List<Map<String, String>> rows, String key, Predicate<Map<String, String>> match) {
		List<String> out = new ArrayList<String>();
		for (Map<String, String> r : rows) {
			if (match.test(r)) {
				out.add(r.get(key));
			}
		}
		return out;
	}

	/**
	 * Delegates to `kept`, so the last matching row wins and a missing row fails the test.
	 */
	private static Map<String, String> row(List<Map<String, String>> rows, String key, String value) {
		return kept(rows, r -> value.equals(r.get(key)));
	}

	/**
	 * Looks up a fund's attributes in funds.xml by code, with the same rules as `row`.
	 */
	private static Map<String, String> fund(String code) throws IOException {
		return row(xml("funds.xml", "fund"), "code", code);
	}

	/** The newest row of a fund in a dated file (nav.csv, income.csv). */
	private static Map<String, String> latest(String file, String code) throws IOException {
		// `of` puts the newest date last. A code with no rows throws IndexOutOfBoundsException
		// here.
		List<Map<String, String>> rows = of(csv(file), code);
		return rows.get(rows.size() - 1);
	}

	/**
	 * Parses a column as a double; used for the day rate's accumulated and unit values.
	 */
	private static double num(Map<String, String> row, String key) {
		return Double.parseDouble(row.get(key));
	}
}
