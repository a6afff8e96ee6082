package com.talrilia.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.com.data.request.LoginPackage;
import com.talrilia.fund.com.data.request.MyNewsCollectionPackge;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.data.resolver.impl.NewsContentDataContext;
import com.talrilia.fund.data.resolver.impl.UserInfoXml;
import com.talrilia.fund.network.Network;
import com.talrilia.fund.testing.AppDriver;
import com.talrilia.fund.testing.StubBackend;

/**
 * The news lists: the News tab of the main screen's bottom bar (six columns, the "more" footer, opening an article),
 * and from the More screen my favourites and the push history.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void setUp() throws Exception {
		StubBackend.start();
		installed();
	}

	/** What using the app before leaves: guide seen, 我的自选 as home screen, the home-screen hint of this version dismissed. */
	static void installed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferencesManager.writePreferencesFirstUse(app);
		SharedPreferencesManager.writeMainActivitySet(app, 1);
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		// The version name with its dots removed is stored as an int, e.g. "2.1.0" becomes 210;
		// any other non-digit character in versionName makes parseInt throw.
		app.getSharedPreferences("main_activity_set", 0).edit().putInt("mainsetversion", Integer.parseInt(version.replace(".", ""))).commit();
	}

	/** The app started from its launcher, then the News button of the main screen's bottom bar. */
	static ActivityController<News> openNewsTab() {
		Robolectric.buildActivity(Splash.class).setup();
		MyFundActivity main = AppDriver.follow(MyFundActivity.class, 20000);
		main.findViewById(R.id.btnews).performClick();
		ActivityController<News> news = next(News.class);
		// The News screen starts with no items. This waits for the first column so the test reads
		// loaded ids.
		AppDriver.waitFor(() -> ids().size() > 0, 10000);
		return news;
	}

	/** Takes the next screen of that class the app started and brings it up as the system would. */
	static <T extends Activity> ActivityController<T> next(Class<T> screen) {
		return AppDriver.followController(screen, 10000);
	}

	/** A session of the user, opened by the app's own LOGIN request as the login page does it. */
	static EntityData login(String name, String password) throws Exception {
		LoginPackage request = new LoginPackage(R.string.COMMAND_LOGIN, name, password);
		Network.processPackage(request);
		// get(0) throws IndexOutOfBoundsException when the reply holds no account.
		return new UserInfoXml().parse(new ByteArrayInputStream(String.valueOf(request.getData()).getBytes())).get(0);
	}

	/**
	 * Signs in on LoginActivity's H5 page as user demo: the page opens, the server logs demo in and the page hands
	 * the account to the screen through its javatojs.LoginSuccess bridge.
	 */
	static void signIn(LoginActivity login) throws Exception {
		WebView page = (WebView) login.findViewById(R.id.webview);
		// Robolectric's WebView loads nothing, so the page-start callback is made here for the
		// last loaded URL, as a real load would make it.
		shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
		EntityData account = login("demo", "demo123");
		login.LoginSuccess(account.getUser(), account.getUserID(), account.getUserToken(), account.getSnapCookie(),
				account.getLoginStateCookie(), "1");
	}

	/** What LoginActivity leaves after tester signed in: the account with auto-login in user_infohunt; returns its cookies. */
	static String signedInEarlier() throws Exception {
		EntityData account = login("tester", "test123");
		SharedPreferencesManager saved = new SharedPreferencesManager();
		saved.setAutoLogin(true);
		// Long.parseLong throws if the server returns a non-numeric user id.
		saved.setUserID(Long.parseLong(account.getUserID()));
		saved.setUserName(account.getUser());
		saved.setUserToken(account.getUserToken());
		saved.setSnapCookie(account.getSnapCookie());
		saved.setStateCookie(account.getLoginStateCookie());
		saved.writeSharedPreferences(RuntimeEnvironment.getApplication(), "user_infohunt");
		// Same cookie format as the app's requests: name=value pairs joined by ';' with no spaces.
		return "userToken=" + account.getUserToken() + ";loginStateCookie=" + account.getLoginStateCookie() + ";snapCookie="
				+ account.getSnapCookie();
	}

	/** The user keeps an article as favourite elsewhere (the app's own ADD request with the user's cookies). */
	private static void favouriteElsewhere(String cookies, String id, String title, String time) throws Exception {
		NewsContentDataContext article = new NewsContentDataContext();
		article.setId(id);
		article.setTitle(title);
		article.setNewsTime(time);
		MyNewsCollectionPackge add = new MyNewsCollectionPackge(R.string.COMMAND_NEWS_ADD_COLLECTION, cookies, article);
		Network.processPackage(add);
		// The reply is trimmed before comparing. A refused ADD fails the test here, in its setup,
		// instead of at a later assertion.
		assertEquals("ADSUCCESS", String.valueOf(add.getData()).trim());
	}

	/** The app started from its launcher up to the main screen, then 设置 of the bottom bar's more menu. */
	private static MoreActivity openMoreScreen() {
		Robolectric.buildActivity(Splash.class).setup();
		MyFundActivity main = AppDriver.follow(MyFundActivity.class, 20000);
		main.findViewById(R.id.btmore).performClick();
		main.findViewById(R.id.morebtset).performClick();
		return next(MoreActivity.class).get();
	}

	/** A finger put down at the top of the view and drawn 300 px down. */
	private static void pullDown(View view) {
		// All four events share down time t and are 100 ms apart; y goes 10 → 160 → 310, 300 px in
		// all.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 160, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 310, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 310, 0));
	}

	static List<String> ids() {
		List<String> ids = new ArrayList<String>();
		// Before the first load newsList is null. An empty list is returned so waitFor can poll
		// without a NullPointerException.
		if (News.newsList != null) {
			for (EntityData e : News.newsList) {
				ids.add(e.getNewsId());
			}
		}
		return ids;
	}

	/** The row the list shows at an adapter position (0 is the pull-to-refresh header). */
	static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row from its current state. Adapter
		// position p shows ids().get(p - 1), so row 2 is the second item.
		return list.getAdapter().getView(position, null, list);
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void newsTabShowsColumnsAndOpensArticleMarkedRead() {
		ActivityController<News> controller = openNewsTab();
		News news = controller.get();
		ListView list = (ListView) news.findViewById(R.id.listfundnews);

		// 今日要闻 first: the server's column 101767368, newest first
		assertEquals(Arrays.asList("1503200106", "1503200101", "1503200102", "1503200103", "1503200104", "1503200105"), ids());
		assertEquals("央行下调存款准备金率0.5个百分点", title(row(list, 2)));
		assertEquals(Arrays.asList("今日要闻", "机构晨报", "点评", "基金公告", "ETF新闻", "理财周报"), Arrays.asList(
				text(news, R.id.bt_00), text(news, R.id.bt_01), text(news, R.id.bt_02), text(news, R.id.bt_03),
				text(news, R.id.bt_04), text(news, R.id.bt_05)));
		// both AdsMogo banners are placed; the stand-in shows no ad in them
		assertNotNull(news.adsMogoLayoutCode);
		assertNotNull(news.adsMogoLayoutCode2);
		assertEquals(0, news.adsMogoLayoutCode.getChildCount());

		// 基金公告: the list is reloaded with that column and shown again
		news.findViewById(R.id.bt_03).performClick();
		AppDriver.waitFor(() -> ids().contains("1503200116"), 10000);
		assertEquals(Arrays.asList("1503200116", "1503200117", "1503200118", "1503200115"), ids());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertTrue(news.findViewById(R.id.bt_03).isSelected());
		assertFalse(news.findViewById(R.id.bt_00).isSelected());
		int unread = ((TextView) row(list, 1).findViewById(R.id.title)).getCurrentTextColor();

		// a row opens the article with the column's ids for paging through it
		list.performItemClick(row(list, 2), 2, 2);
		// The list is paused as the system would pause it when the article starts. The resume
		// below makes the rows show the read state.
		controller.pause();
		ActivityController<NewsDetailActivity> detail = next(NewsDetailActivity.class);
		Intent opened = detail.getIntent();
		assertEquals("1503200117", opened.getStringExtra("id"));
		assertEquals("102556539", opened.getStringExtra("pid"));
		assertEquals(1, opened.getIntExtra("pos", -1));
		assertEquals(ids(), opened.getSerializableExtra("list"));
		AppDriver.waitFor(() -> detail.get().newsDataContext != null, 10000);
		// The back key goes straight to onKeyDown, the handler the screen uses to finish.
		detail.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.get().isFinishing());

		// back on the list the article read is dimmed, the others are not
		controller.resume();
		// 0xff808080 is opaque grey, the colour of a read title.
		assertEquals(0xff808080, ((TextView) row(list, 2).findViewById(R.id.title)).getCurrentTextColor());
		assertEquals(unread, ((TextView) row(list, 1).findViewById(R.id.title)).getCurrentTextColor());
		// Without this check, a read colour equal to the unread one would let the assertion above
		// pass trivially.
		assertTrue(unread != 0xff808080);
	}

	@Test
	public void moreFooterAppendsNextPageUntilNoneIsLeft() {
		News news = openNewsTab().get();
		ListView list = (ListView) news.findViewById(R.id.listfundnews);

		// 理财周报 has 21 items: the first page holds 20
		news.findViewById(R.id.bt_05).performClick();
		// Both conditions are needed: until the reload ends, newsList still holds the six items of
		// 今日要闻, and an earlier page could also have 20 items.
		AppDriver.waitFor(() -> ids().size() == 20 && ids().get(0).equals("1503200122"), 10000);
		Button more = (Button) news.findViewById(R.id.btnMore);
		assertEquals("查看更多", more.getText().toString());
		assertEquals(1, list.getFooterViewsCount());

		// NEWSMORE page 2 is appended after it
		more.performClick();
		AppDriver.waitFor(() -> ids().size() == 21, 10000);
		assertEquals("1502280117", ids().get(20));
		assertEquals("理财周报：家庭资产配置清单", title(row(list, 21)));
		assertEquals("查看更多", more.getText().toString());

		// page 3 is empty: the footer goes and the list stays as it was
		more.performClick();
		// Once the footer is removed, findViewById finds no btnMore in the list.
		AppDriver.waitFor(() -> list.getFooterViewsCount() == 0, 10000);
		assertEquals(21, ids().size());
		assertNull(news.findViewById(R.id.btnMore));
	}

	@Test
	public void myFavouritesFromMoreScreenOpenAndRefresh() throws Exception {
		String cookies = signedInEarlier();
		favouriteElsewhere(cookies, "1503200112", "点评：分级基金下折风险提示", "2015-03-19 19:01:00");
		favouriteElsewhere(cookies, "1503200107", "机构晨报：市场情绪回暖 关注低估值蓝筹", "2015-03-19 09:09:00");

		openMoreScreen().findViewById(R.id.woDeShouCang_layout).performClick();
		ActivityController<MyNewsCollectionActivity> controller = next(MyNewsCollectionActivity.class);
		MyNewsCollectionActivity favourites = controller.get();
		PullToRefreshListView refresh = (PullToRefreshListView) favourites.findViewById(R.id.newsListView);
		ListView list = refresh.getRefreshableView();
		// The adapter count includes the pull-to-refresh header: 1 header + 2 favourites.
		AppDriver.waitFor(() -> list.getAdapter().getCount() == 1 + 2, 10000);
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.wodeshoucang_layout).getVisibility());
		assertEquals(View.GONE, favourites.findViewById(R.id.noCollectRel).getVisibility());
		// The favourite added last comes first: 1503200107 was added after 1503200112. After the
		// refresh, 1503200121 takes index 0 for the same reason.
		assertEquals(Arrays.asList("1503200107", "1503200112"), favourites.newsMirror);
		assertEquals("点评：分级基金下折风险提示", ((TextView) row(list, 2).findViewById(R.id.newsTitle)).getText().toString());

		// a favourite opens as an article, paging through the favourites
		list.performItemClick(row(list, 2), 2, 2);
		Intent opened = next(NewsDetailActivity.class).getIntent();
		assertEquals("1503200112", opened.getStringExtra("id"));
		assertEquals(1, opened.getIntExtra("pos", -1));
		assertEquals(favourites.newsMirror, opened.getSerializableExtra("list"));

		// pulling the list down fetches what was kept elsewhere meanwhile
		favouriteElsewhere(cookies, "1503200121", "创业板ETF净值创新高", "2015-03-20 19:04:00");
		pullDown(refresh);
		AppDriver.waitFor(() -> list.getAdapter().getCount() == 1 + 3, 10000);
		assertEquals("1503200121", favourites.newsMirror.get(0));
		assertFalse(refresh.isRefreshing());
	}

	@Test
	public void pushHistoryFromMoreScreenGroupsPagesAndOpensArticle() {
		openMoreScreen().findViewById(R.id.liShiTuiSong_layout).performClick();
		FundLiShiTuiSongActivity history = next(FundLiShiTuiSongActivity.class).get();
		ExpandableListView list = ((PullToRefreshExpandableListView) history.findViewById(R.id.lishiListView)).getRefreshableView();
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		AppDriver.waitFor(() -> groups.getChildrenCount(0) > 0, 10000);

		// page 1 (40 pushes) in 今天 (the market day), 昨天 and 以往, with a "more" row closing the last group
		assertEquals("今天", groups.getGroup(0));
		assertEquals(Arrays.asList("1503200116", "1503200101"), childIds(groups, 0));
		assertEquals(Arrays.asList("1503200102", "1503200117"), childIds(groups, 1));
		assertEquals(36, childIds(groups, 2).size());
		// Page 1 is 40 pushes: 2 + 2 + 36, plus one "more" row at the end of the last group.
		assertEquals(36 + 1, groups.getChildrenCount(2));
		// The null child is the "more" row, and childIds skips it.
		assertNull(groups.getChild(2, 36));

		// the "more" row fetches page 2
		clickChild(list, 2, 36);
		// Page 2 adds four pushes to 以往, so page 1 and 2 hold 2 + 2 + 40 = 44 ids, the size of the
		// list checked below.
		AppDriver.waitFor(() -> childIds(groups, 2).size() == 40, 10000);
		assertEquals("1502150136", childIds(groups, 2).get(39));

		// a push opens its article, with every id of the history for paging
		clickChild(list, 1, 1);
		Intent opened = next(NewsDetailActivity.class).getIntent();
		assertEquals("1503200117", opened.getStringExtra("id"));
		assertEquals("148852237", opened.getStringExtra("pid"));
		// pos counts across groups: two pushes in 今天, then index 1 of 昨天, gives 2 + 1 = 3.
		assertEquals(3, opened.getIntExtra("pos", -1));
		List<?> all = (List<?>) opened.getSerializableExtra("list");
		assertEquals(44, all.size());
		assertEquals("1503200117", all.get(3));
	}

	private static List<String> childIds(ExpandableListAdapter groups, int group) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < groups.getChildrenCount(group); i++) {
			Object child = groups.getChild(group, i);
			if (child != null) {
				ids.add(((NewsContentDataContext) child).getId());
			}
		}
		return ids;
	}

	private static void clickChild(ExpandableListView list, int group, int child) {
		// The flat position includes group rows and the pull-to-refresh header, so it is taken
		// from the list instead of counted by hand.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// No row view is passed; the click goes by position and id only.
		list.performItemClick(null, flat, list.getExpandableListAdapter().getChildId(group, child));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
