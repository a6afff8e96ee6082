package com.talrilia.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.testing.AppDriver;
import com.talrilia.fund.testing.StubBackend;
import com.talrilia.fund.util.FavNewsUtils;
import com.talrilia.fund.util.Utility;

import fundserver.FundServer;

/**
 * The article screens: NewsDetailActivity opened from a row of the News tab (the article, paging through the column,
 * font size, the favourite and the comment entry), and NewsPushDetailActivtiy opened from a push notification.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

	@Before
	public void setUp() throws Exception {
		StubBackend.start();
		NewsTest.installed();
		// a phone: the push statistics report its IMEI
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
	}

	/** The News tab's first column, its first row tapped. */
	private static NewsDetailActivity openFirstArticle() {
		News news = NewsTest.openNewsTab().get();
		ListView list = (ListView) news.findViewById(R.id.listfundnews);
		list.performItemClick(NewsTest.row(list, 1), 1, 1);
		NewsDetailActivity detail = NewsTest.next(NewsDetailActivity.class).get();
		shows(detail, "1503200106");
		return detail;
	}

	/** Waits until the screen shows that article, and returns the page loaded into its WebView. */
	private static String shows(NewsDetailActivity detail, String id) {
		// Paging reuses this activity, and newsDataContext holds the previous article until the
		// next one loads, so the id must match too.
		AppDriver.waitFor(() -> detail.newsDataContext != null && id.equals(detail.newsDataContext.getId()), 10000);
		return shadowOf((WebView) detail.findViewById(R.id.newsDetail)).getLastLoadDataWithBaseURL().data;
	}

	private static int shownIcon(NewsDetailActivity detail) {
		ImageView collect = (ImageView) detail.findViewById(R.id.collectBtn);
		// The resource id tells menu_collect (not a favourite) from menu_collect_p (a favourite).
		return shadowOf(collect.getDrawable()).getCreatedFromResId();
	}

	private static List<String> favourites() {
		List<String> ids = new ArrayList<String>();
		for (Map<String, String> f : FundServer.favourites("10001")) {
			ids.add(f.get("newsid"));
		}
		return ids;
	}

	/** Two fingers put down on the article 100 px apart and spread to 300 px. */
	private static void spread(NewsDetailActivity detail) {
		WebView article = (WebView) detail.findViewById(R.id.newsDetail);
		long t = SystemClock.uptimeMillis();
		article.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 300, 300));
		// The pointer index is shifted into the action, so this down belongs to the second finger.
		article.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 400));
		// The finger gap grows from 400 - 300 = 100 px to 500 - 200 = 300 px, three times as wide.
		article.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 200, 500));
	}

	private static MotionEvent touch(long downTime, int action, float y0, float y1) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 200;
			coords[i].y = i == 0 ? y0 : y1;
		}
		// ACTION_DOWN carries only the first finger; later events carry both, and coordinates past
		// count are ignored.
		int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
		return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void articlePagesThroughColumnAndChangesFontSize() {
		NewsDetailActivity detail = openFirstArticle();
		String page = shows(detail, "1503200106");
		assertTrue(page, page.contains("<h1>货币基金收益率小幅回落</h1>"));
		assertTrue(page, page.contains("来源：" + detail.newsDataContext.getMedia()));
		assertTrue(page.contains(detail.newsDataContext.getContent()));
		assertEquals(R.drawable.menu_collect, shownIcon(detail));

		// the first article has no previous one
		detail.findViewById(R.id.btnup).performClick();
		assertEquals("这已经是第一条数据了", ShadowToast.getTextOfLatestToast());

		// next and previous walk the column's ids
		detail.findViewById(R.id.btndown).performClick();
		// The next article of 1503200106 is 1503200101, so the column order is not the order of
		// the ids.
		assertTrue(shows(detail, "1503200101").contains("<h1>央行下调存款准备金率0.5个百分点</h1>"));
		detail.findViewById(R.id.btnup).performClick();
		shows(detail, "1503200106");
		// An article that has been shown is marked read, even after leaving it.
		assertTrue(SharedPreferencesManager.isRead(detail, "1503200101"));

		// spreading two fingers takes the next font size, which Back keeps
		assertEquals(20, Utility.fontSize);
		spread(detail);
		assertEquals(24, Utility.fontSize);
		assertEquals("javascript:changeFont('font_large')", shadowOf((WebView) detail.findViewById(R.id.newsDetail)).getLastLoadedUrl());
		assertEquals("大号字体", ShadowToast.getTextOfLatestToast());
		// Back writes the size into set_info as the string "24".
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
		assertEquals("24", detail.getSharedPreferences("set_info", 0).getString("font_size", null));
	}

	@Test
	public void favouriteAndCommentAskForLoginThenAddAndRemove() throws Exception {
		NewsDetailActivity detail = openFirstArticle();

		// without a login both lead to LoginActivity, carrying what to come back for
		detail.findViewById(R.id.collectBtn).performClick();
		// The favourite entry carries collectionBundle; the comment entry carries bundle, with the
		// article id as a long.
		assertNotNull(NewsTest.next(LoginActivity.class).getIntent().getBundleExtra("collectionBundle"));
		detail.findViewById(R.id.commentBtn).performClick();
		ActivityController<LoginActivity> login = NewsTest.next(LoginActivity.class);
		assertEquals(1503200106L, login.getIntent().getBundleExtra("bundle").getLong("id"));

		// signing in there goes on to the article's comments
		NewsTest.signIn(login.get());
		// LoginActivity finishes and starts the comments with the same bundle.
		assertTrue(login.get().isFinishing());
		Bundle comments = NewsTest.next(NewsCommentComplexActivity.class).getIntent().getBundleExtra("bundle");
		assertEquals(1503200106L, comments.getLong("id"));
		assertEquals("货币基金收益率小幅回落", comments.getString("title"));
		assertEquals("http://fund.newsportal.example/2015-03-20/1503200106.html", comments.getString("url"));

		// the favourite is added on the server, then removed
		detail.findViewById(R.id.collectBtn).performClick();
		AppDriver.waitFor(() -> favourites().contains("1503200106"), 10000);
		// The icon changes only after the server answers, so both are waited for.
		AppDriver.waitFor(() -> shownIcon(detail) == R.drawable.menu_collect_p, 10000);
		assertEquals("已添加收藏", ShadowToast.getTextOfLatestToast());
		// The local favourite list follows the server's.
		assertTrue(FavNewsUtils.isFavNews("1503200106"));
		detail.findViewById(R.id.collectBtn).performClick();
		AppDriver.waitFor(() -> !favourites().contains("1503200106"), 10000);
		AppDriver.waitFor(() -> shownIcon(detail) == R.drawable.menu_collect, 10000);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(FavNewsUtils.isFavNews("1503200106"));

		// signed in, the comment entry opens the comments at once
		detail.findViewById(R.id.commentBtn).performClick();
		assertEquals(1503200106L, NewsTest.next(NewsCommentComplexActivity.class).getIntent().getBundleExtra("bundle").getLong("id"));
	}

	@Test
	public void favouriteWithExpiredLoginIsRefused() {
		// a sign-in the server no longer knows
		SharedPreferencesManager stale = new SharedPreferencesManager();
		stale.setUserName("demo");
		// The server does not know this token.
		stale.setUserToken("UT1000199999");
		stale.writeSharedPreferences(RuntimeEnvironment.getApplication(), "user_infohunt");
		NewsDetailActivity detail = openFirstArticle();

		detail.findViewById(R.id.collectBtn).performClick();
		AppDriver.waitFor(() -> "用户登录信息过期".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// When refused, the icon, the local list and the server all stay unchanged.
		assertEquals(R.drawable.menu_collect, shownIcon(detail));
		assertFalse(FavNewsUtils.isFavNews("1503200106"));
		assertFalse(favourites().contains("1503200106"));
	}
	/** JPush hands the app a custom message for a pushed article; the app's receiver posts the notification, which is tapped. */
	private static ActivityController<NewsPushDetailActivtiy> pushAndTap(String nid, String alert) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The count before the broadcast makes the new notification detectable; the last one in
		// the list is the newest.
		int before = shadowOf(notifications).size();
		// Category and package keep the broadcast to this app's receiver; the extra JSON names the
		// article by nid.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName()).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, alert).putExtra(JPushInterface.EXTRA_EXTRA, "{\"nid\":\"" + nid + "\",\"time\":\"2015-03-20 10:57:00\"}"));
		AppDriver.waitFor(() -> shadowOf(notifications).size() > before, 10000);
		List<Notification> all = shadowOf(notifications).getAllNotifications();
		Notification shown = all.get(all.size() - 1);
		assertEquals(alert, shadowOf(shown).getContentText());
		// The notification's PendingIntent opens NewsPushDetailActivtiy.
		shown.contentIntent.send();
		return NewsTest.next(NewsPushDetailActivtiy.class);
	}

	private static String showsPushed(NewsPushDetailActivtiy detail, String id) {
		AppDriver.waitFor(() -> detail.newsDataContext != null && id.equals(detail.newsDataContext.getId()), 10000);
		return shadowOf((WebView) detail.findViewById(R.id.newsDetail)).getLastLoadDataWithBaseURL().data;
	}

	private static boolean counted(String id) {
		for (Map<String, String> e : FundServer.pushEvents()) {
			if ("AT0004".equals(e.get("action")) && id.equals(e.get("source"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void pushedArticleOpensFromNotificationWithItsEntries() throws Exception {
		Robolectric.buildActivity(Splash.class).setup();
		// The main screen is followed to and left alive, which decides where Back leads.
		AppDriver.follow(MyFundActivity.class, 20000);

		ActivityController<NewsPushDetailActivtiy> controller = pushAndTap("1502150107", "分级基金触发定期折算");
		NewsPushDetailActivtiy detail = controller.get();
		assertTrue(showsPushed(detail, "1502150107").contains("<h1>" + detail.newsDataContext.getTitle() + "</h1>"));
		// opening a push is counted
		assertTrue(counted("1502150107"));

		// favourite and comments ask for a login first; signing in goes on to the comments
		detail.findViewById(R.id.collectBtn).performClick();
		assertNotNull(NewsTest.next(LoginActivity.class).getIntent().getBundleExtra("collectionBundle"));
		detail.findViewById(R.id.commentBtn).performClick();
		NewsTest.signIn(NewsTest.next(LoginActivity.class).get());
		assertEquals(1502150107L, NewsTest.next(NewsCommentComplexActivity.class).getIntent().getBundleExtra("bundle").getLong("id"));
		detail.findViewById(R.id.collectBtn).performClick();
		AppDriver.waitFor(() -> favourites().contains("1502150107"), 10000);
		AppDriver.waitFor(() -> shadowOf(((ImageView) detail.findViewById(R.id.collectBtn)).getDrawable()).getCreatedFromResId() == R.drawable.menu_collect_p, 10000);

		// share offers the seven targets; 短信 hands title and link to the messaging app
		detail.findViewById(R.id.shareBtn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView targets = (GridView) popup.getContentView().findViewById(R.id.pop_grid_gridView);
		assertEquals(7, targets.getAdapter().getCount());
		// Position 5 is 短信; no view is needed for the click.
		targets.performItemClick(null, 5, 5);
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(detail.newsDataContext.getTitle() + "\nhttp://m.newsportal.example/fund/2015-03-13/1502150107.html", sms.getStringExtra("sms_body"));
		// Choosing a target closes the popup.
		assertFalse(popup.isShowing());

		// with the main screen alive, Back only closes the article
		detail.findViewById(R.id.backImg).performClick();
		assertTrue(detail.isFinishing());
		// Back starts nothing when the main screen exists.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void pushedArticleWithoutMainScreenReturnsThroughSplashAndToMainScreen() throws Exception {
		Robolectric.buildActivity(Splash.class).setup();
		// the user left the app: its main screen is gone, the process lives on
		NewsTest.next(MyFundActivity.class).pause().stop().destroy();

		NewsPushDetailActivtiy pushed = pushAndTap("1502150121", "公募基金总规模更新").get();
		showsPushed(pushed, "1502150121");
		// With no main screen, opening the push sets this static flag on Splash.
		assertTrue(Splash.isNeedMoveToPushNews);

		// started again from its launcher icon, the app shows the pushed article again
		Robolectric.buildActivity(Splash.class).setup();
		NewsPushDetailActivtiy again = NewsTest.next(NewsPushDetailActivtiy.class).get();
		showsPushed(again, "1502150121");

		// Back then opens the main screen
		again.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
		// Going back clears the flag, so later launches do not reopen the pushed article.
		assertFalse(Splash.isNeedMoveToPushNews);
		NewsTest.next(MyFundActivity.class);
	}
}
