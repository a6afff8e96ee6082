package com.talrilia.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensanix.db.UserActionInfo;
import com.fensanix.db.UserEventInfo;
import com.fensanix.manager.DatabaseManager;
import com.fensanix.manager.FensaNix;
import com.talrilia.fund.testing.AppDriver;
import com.talrilia.fund.testing.StubBackend;

import fundserver.FundServer;

/**
 * The analytics SDK (com.fensanix) as the app runs it: FundApplication initialises it, every screen reports its visit
 * through SystemBasicActivity, the login reports the user; the records go to the replacement server's :9088 endpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	/**
	 * Endpoint names under which the server keeps the posted records.
	 */
	private static final String VISITS = "restMobileUserActionPost";
	private static final String EVENTS = "restAppEventPost";

	@Before
	public void setUp() {
		StubBackend.start();
	}

	/** The launcher's screen is tracked from onResume to onPause; its visit reaches the server. */
	@Test
	public void screenVisitIsStoredAndUploaded() {
		// The server keeps records from earlier tests, so only records after this count are
		// searched.
		int before = FundServer.analytics(VISITS).size();
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		// Leaving the screen ends the visit and sends it.
		splash.pause();

		Map<String, Object> visit = record(VISITS, before, r -> "Splash".equals(r.get("province")));
		assertEquals("1002", visit.get("appKey"));
		assertEquals("com.talrilia.fund", visit.get("city"));
		// The times are equal-length digit strings, so string order matches numeric order, and
		// endTime must not come before startTime.
		assertTrue(visit.get("startTime").toString().matches("\\d{14}"));
		assertTrue(visit.get("endTime").toString().compareTo(visit.get("startTime").toString()) >= 0);
	}

	/**
	 * After the login page reports the login (FensaNix.loginComplete), the visit carries the user and the page the
	 * screen showed; a custom event sent on that screen reaches the server with its parameter as a child row.
	 */
	@Test
	public void loginAndCustomEventRecordsReachServer() throws Exception {
		int visitsBefore = FundServer.analytics(VISITS).size();
		int eventsBefore = FundServer.analytics(EVENTS).size();
		Robolectric.buildActivity(Splash.class).setup().pause();
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		WebView web = (WebView) login.get().findViewById(R.id.webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		String page = shadowOf(web).getLastLoadedUrl();
		// This follows the WebView's order: the login page starts, then the redirect to the
		// callback address is offered to the client.
		client.onPageStarted(web, page, null);
		client.shouldOverrideUrlLoading(web, submit(page, "username=demo&password=demo123"));

		// The nanoTime suffix keeps the name unique, so events from other tests or runs on the
		// same server never match.
		String name = "share_click_" + System.nanoTime();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fund", "000001");
		FensaNix.onEvent(login.get(), name, params);
		login.pause();

		Map<String, Object> visit = record(VISITS, visitsBefore, r -> "LoginActivity".equals(r.get("province")));
		assertEquals("示例用户USER ID", visit.get("userId"));
		assertEquals(page, visit.get("referrer"));
		// The event itself is the row with an empty paramKey. Each parameter is a further row that
		// points to it through parentEventId.
		Map<String, Object> parent = record(EVENTS, eventsBefore, r -> name.equals(r.get("eventName")) && "".equals(r.get("paramKey")));
		Map<String, Object> child = record(EVENTS, eventsBefore, r -> name.equals(r.get("eventName")) && "fund".equals(r.get("paramKey")));
		assertEquals(parent.get("eventId"), child.get("parentEventId"));
		assertEquals("000001", child.get("paramValue"));
		assertEquals("LoginActivity", child.get("pageClass"));
		assertEquals("示例用户USER ID", parent.get("userId"));
	}

	/**
	 * While the server cannot be reached the visit and the event stay in the store; UpdateBroadcast's
	 * UPDATE_PAGE_ACTION sends the visit again, and the next screen's leave sends the event.
	 */
	@Test
	public void failedUploadKeepsRowsForNextTry() {
		Context app = RuntimeEnvironment.getApplication();
		DatabaseManager store = DatabaseManager.getInstance(app);
		int visitsBefore = FundServer.analytics(VISITS).size();
		int eventsBefore = FundServer.analytics(EVENTS).size();
		String name = "offline_" + System.nanoTime();
		long start = System.currentTimeMillis();
		// This is a one-slot holder because the lambda can only capture an effectively final
		// variable.
		UserActionInfo[] kept = new UserActionInfo[1];
		FundServer.analyticsReachable(false);
		try {
			ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
			FensaNix.onEvent(splash.get(), name);
			splash.pause();
			AppDriver.waitFor(() -> {
				for (UserActionInfo a : store.loadPendingUserActions()) {
					// Only Splash visits started during this test count, not ones left in the
					// store by earlier tests.
					if ("Splash".equals(a.getProvince()) && Long.parseLong(a.getStartTime()) >= start) {
						kept[0] = a;
					}
				}
				return kept[0] != null;
			}, 10000);
			assertTrue(eventNames(store).contains(name));
		} finally {
			// Reachability is restored even when the wait or an assert fails, so later tests can
			// upload.
			FundServer.analyticsReachable(true);
		}

		// setPackage keeps the broadcast to this app's own receivers.
		app.sendBroadcast(new Intent("UPDATE_PAGE_ACTION").setPackage(app.getPackageName()));
		record(VISITS, visitsBefore, r -> kept[0].getActionId().equals(r.get("actionId")));
		// The sent visit must also leave the store, or it would be sent again.
		AppDriver.waitFor(() -> {
			for (UserActionInfo a : store.loadPendingUserActions()) {
				if (a.getActionId().equals(kept[0].getActionId())) {
					return false;
				}
			}
			return true;
		}, 10000);

		// No broadcast is needed for the event: leaving another screen sends the kept event.
		Robolectric.buildActivity(MoreActivity.class).setup().pause();
		record(EVENTS, eventsBefore, r -> name.equals(r.get("eventName")));
	}

	private static List<String> eventNames(DatabaseManager store) {
		List<String> names = new ArrayList<String>();
		for (UserEventInfo e : store.loadUserEvents()) {
			names.add(e.getEventName());
		}
		return names;
	}

	/** Submits the login page's form as the WebView would; the page redirects to the app's callback address. */
	private static String submit(String page, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
		// Redirects are not followed, so the 302 and its Location header can be read.
		c.setInstanceFollowRedirects(false);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(302, c.getResponseCode());
		return c.getHeaderField("Location");
	}

	/** Waits for the server to keep a record at the endpoint, posted after the first `from` ones, that matches. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> record(String endpoint, int from, Predicate<Map<String, Object>> match) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		AppDriver.waitFor(() -> {
			List<Object> all = FundServer.analytics(endpoint);
			// Only records posted after the first from ones are tested; the first match is kept.
			for (Object o : all.subList(from, all.size())) {
				if (match.test((Map<String, Object>) o)) {
					found.add((Map<String, Object>) o);
					return true;
				}
			}
			return false;
		}, 10000);
		return found.get(0);
	}
}
