/*
 * Drives push handling under Robolectric. Each test runs start() from Splash to the main screen,
 * sends Huawei or JPush broadcasts through the application context, then checks the server's
 * recorded registrations and events and the posted notifications. Registrations are matched by
 * task, token and the IMEI given to the shadow telephony manager. Notifications are counted
 * against a baseline taken just before each push, so posts made during startup never count.
 * Repeats are checked by idling the main looper after a second broadcast.
 */
package com.talrilia.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.huawei.android.pushagent.PushReceiver;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.testing.AppDriver;
import com.talrilia.fund.testing.StubBackend;

import fundserver.FundServer;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The push receivers as the host calls them: broadcasts with the push SDKs' actions, sent through
 * the application context to the receivers the manifest registers, while the app runs.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * setUp gives this to the shadow TelephonyManager and registration() matches deviceuid against
	 * it, so both must use this one value.
	 */
	private static final String IMEI = "860000000000001";

	private Application app;
	private NotificationManager notifications;

	@Before
	public void setUp() {
		StubBackend.start();
		app = RuntimeEnvironment.getApplication();
		// Set before start(), so the registration sent during startup already carries this device
		// id.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * From the launcher to the main screen: Splash, the guide of the first start, MyFundActivity,
	 * which registers the JPush id it has at its start.
	 */
	void start() {
		Robolectric.buildActivity(Splash.class).setup();
		// The guide screen is expected because setUp stores no first-use preference, unlike the
		// other test classes.
		AppDriver.follow(FundGuideActivity.class, 15000).init();
		AppDriver.follow(MyFundActivity.class, 15000);
		// Blocks until the startup registration reaches the server, so registrations and events
		// counted later in a test start after startup traffic.
		AppDriver.waitFor(() -> registration("register", JPushInterface.getRegistrationID(app)) != null, 15000);
	}

	static Intent huaweiToken(String token) {
		// The token travels as UTF-8 bytes; an empty string gives an empty array, which the last
		// test sends.
		return new Intent(PushReceiver.ACTION_REGISTRATION).putExtra(PushReceiver.EXTRA_DEVICE_TOKEN, token.getBytes(StandardCharsets.UTF_8));
	}

	/** The push registration of this device with that task and token, or null. */
	static Map<String, String> registration(String task, String token) {
		for (Map<String, String> r : FundServer.pushRegistrations()) {
			if (task.equals(r.get("task")) && token.equals(r.get("devicetoken")) && IMEI.equals(r.get("deviceuid"))) {
				return r;
			}
		}
		return null;
	}

	static Intent huaweiMessage(String nid, String alert) {
		// The JSON is built by plain concatenation with no escaping, so nid and alert must not
		// contain quotes or backslashes.
		String json = "{\"aps\":{\"nid\":\"" + nid + "\",\"alert\":\"" + alert + "\",\"time\":\"20150319154800\"}}";
		return new Intent(PushReceiver.ACTION_RECEIVE).putExtra(PushReceiver.EXTRA_MSG_DATA, json.getBytes(StandardCharsets.UTF_8));
	}

	private List<Notification> shown() {
		// Tests index this list from the baseline, reading get(before) as the first notification
		// posted after it.
		return shadowOf(notifications).getAllNotifications();
	}

	@Test
	public void huaweiTokenIsRegisteredAndAPushShowsOneNotification() {
		start();
		app.sendBroadcast(huaweiToken("hw0123456789abcdef"));
		AppDriver.waitFor(() -> registration("register", "hw0123456789abcdef") != null, 15000);
		Map<String, String> r = registration("register", "hw0123456789abcdef");
		assertEquals("enabled", r.get("pushalert"));
		assertEquals("1002", r.get("clientid"));
		assertEquals("hw0123456789abcdef", app.getSharedPreferences("HWPushDemo", Context.MODE_PRIVATE).getString("deviceToken", ""));

		int before = shown().size();
		app.sendBroadcast(huaweiMessage("1503200102", "沪指站上3600点"));
		AppDriver.waitFor(() -> shown().size() == before + 1, 15000);
		Notification n = shown().get(before);
		assertEquals("和讯基金", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("沪指站上3600点", n.extras.getString(Notification.EXTRA_TEXT));
		// The tap target is the news detail screen; the static pushNewsID holds the nid of the
		// latest push.
		assertEquals(NewsPushDetailActivtiy.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("1503200102", NewsPushDetailActivtiy.pushNewsID);

		// the same news again is not shown again
		app.sendBroadcast(huaweiMessage("1503200102", "沪指站上3600点"));
		// Runs all pending main-looper work so the repeat is fully handled before counting;
		// without it an unchanged count could only mean nothing ran yet.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, shown().size());
	}

	@Test
	public void openingAPushedNewsShowsItAndSendsTheStatistics() throws Exception {
		start();
		int before = shown().size();
		app.sendBroadcast(huaweiMessage("1503200104", "两会期间基金经理关注改革主线"));
		AppDriver.waitFor(() -> shown().size() == before + 1, 15000);
		// Counted before the tap, so get(events) below is the first event that the tap produced.
		int events = FundServer.pushEvents().size();
		shown().get(before).contentIntent.send();
		NewsPushDetailActivtiy news = AppDriver.follow(NewsPushDetailActivtiy.class, 15000);
		AppDriver.waitFor(() -> FundServer.pushEvents().size() > events, 15000);
		Map<String, String> e = FundServer.pushEvents().get(events);
		assertEquals("AT0004", e.get("action"));
		assertEquals("1503200104", e.get("source"));
		assertEquals(IMEI, e.get("deviceuid"));
		// The pattern accepts a value such as 2015-03-19 15:48:00; the message shows the actual
		// value on failure.
		assertTrue(e.get("devicetime"), e.get("devicetime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		AppDriver.waitFor(() -> news.newsDataContext != null, 15000);
		assertEquals("1503200104", news.newsDataContext.getId());
		assertEquals("两会期间基金经理关注改革主线", news.newsDataContext.getTitle());
	}

	@Test
	public void jpushRegistrationIdMessageAndNotificationActions() {
		start();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "jp1234567890abcdefg"));
		AppDriver.waitFor(() -> registration("register", "jp1234567890abcdefg") != null, 15000);

		int before = shown().size();
		Intent message = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "公募基金规模突破5万亿元")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"nid\":\"1503200103\",\"time\":\"2015-03-18 19:25:00\"}");
		app.sendBroadcast(message);
		AppDriver.waitFor(() -> shown().size() == before + 1, 15000);
		Notification n = shown().get(before);
		assertEquals("公募基金规模突破5万亿元", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(NewsPushDetailActivtiy.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("1503200103", NewsPushDetailActivtiy.pushNewsID);
		// A repeated message and the two notification actions must post nothing more; the opened
		// message id shows only in the JPushInterface log.
		app.sendBroadcast(message);
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_MSG_ID, "m77"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, shown().size());
		assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(l -> l.msg.contains("m77")));
	}

	@Test
	public void newsPushSwitchedOffEmptyTokenIncompletePushAndTheLastTenIds() {
		// the More screen's news push switch was turned off earlier
		app.getSharedPreferences("news_push", Context.MODE_PRIVATE).edit().putBoolean("push_on", false).commit();
		start();
		app.sendBroadcast(huaweiToken("hwoff0123456789"));
		AppDriver.waitFor(() -> registration("register", "hwoff0123456789") != null, 15000);
		assertEquals("disabled", registration("register", "hwoff0123456789").get("pushalert"));

		// an empty token is neither kept nor registered
		app.sendBroadcast(huaweiToken(""));
		// Idling handles the empty-token broadcast; the stored token must stay the earlier one.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hwoff0123456789", app.getSharedPreferences("HWPushDemo", Context.MODE_PRIVATE).getString("deviceToken", ""));
		assertTrue(registration("register", "hwoff0123456789") != null);

		// a push without its alert shows nothing
		int before = shown().size();
		// The same shape as huaweiMessage but with no alert key.
		String noAlert = "{\"aps\":{\"nid\":\"w0\",\"time\":\"20150319154800\"}}";
		app.sendBroadcast(new Intent(PushReceiver.ACTION_RECEIVE).putExtra(PushReceiver.EXTRA_MSG_DATA, noAlert.getBytes(StandardCharsets.UTF_8)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, shown().size());

		// only the last ten ids are remembered: after eleven news the first is shown again, the last is not
		for (int i = 1; i <= 11; i++) {
			app.sendBroadcast(huaweiMessage("w" + i, "新闻" + i));
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 11, shown().size());
		// Trace: after w11 the ten remembered ids are w11 down to w2, and w1 has dropped out.
		// Resent, w1 is shown and goes to the front, pushing out w2. w11 is still remembered, so
		// it is not shown, which gives 12 in total.
		app.sendBroadcast(huaweiMessage("w1", "新闻1"));
		app.sendBroadcast(huaweiMessage("w11", "新闻11"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 12, shown().size());
		// Newest first, comma separated and capped at ten ids.
		assertEquals("w1,w11,w10,w9,w8,w7,w6,w5,w4,w3", SharedPreferencesManager.readNewsPushIDS(app));
	}
}
