package com.talrilia.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.fund.testing.AppDriver;
import com.talrilia.fund.testing.StubBackend;

import fundserver.FundServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The feedback screens as MoreActivity's feedback entry opens them: the form for users who are not
 * logged in, the threads page with the new-reply badge and the form for logged-in users, one thread
 * with a reply. The web pages are fetched from the replacement server the way the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Before
	public void setUp() {
		StubBackend.start();
	}

	/** Picks a question type as the user does: the type row opens the pop-up list, a tap on a row chooses. */
	static void chooseType(Activity screen, int position) {
		screen.findViewById(R.id.feedBackTypeLinear).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView list = (ListView) pop.getContentView().findViewById(R.id.pop_list);
		// performItemClick needs the row's view, so the adapter builds one. The position also
		// serves as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// A tap on a row chooses the type and closes the pop-up.
		assertTrue(!pop.isShowing());
	}

	/** Fetches a page as the WebView would; with a form, posts it and gives the redirect's Location instead of the body. */
	static String fetch(String url, String form) throws Exception {
		return fetch(url, form, null);
	}

	/** Like fetch, sending the cookies the WebView has for the page. */
	static String fetch(String url, String form, String cookies) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// The redirect is not followed, so a form post can return the Location the WebView would
		// be sent to.
		c.setInstanceFollowRedirects(false);
		if (cookies != null) {
			c.setRequestProperty("Cookie", cookies);
		}
		if (form != null) {
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			// Only a posted form's 302 gives the Location. Any other answer is read as a page
			// body, and HttpURLConnection throws on an error status.
			if (c.getResponseCode() == 302) {
				return c.getHeaderField("Location");
			}
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(body);
		}
		return body.toString("UTF-8");
	}

	/** Logs in on the web login page LoginActivity shows; its WebView then meets the page's redirect. */
	static void webLogin(LoginActivity login, String name, String password) throws Exception {
		WebView web = (WebView) login.findViewById(R.id.webview);
		String page = shadowOf(web).getLastLoadedUrl();
		// The form goes straight to the server. Then the WebView's client sees the page start and
		// the redirect, in the order the WebView gives them.
		String location = fetch(page, "username=" + name + "&password=" + password);
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, page, null);
		client.shouldOverrideUrlLoading(web, location);
	}

	/** The messages the server keeps from index from on. */
	static List<Map<String, String>> since(int from) {
		List<Map<String, String>> all = FundServer.feedbackMessages();
		// The message count only grows during these tests, so from must not exceed the current
		// size.
		return all.subList(from, all.size());
	}

	@Test
	public void leaveMessageWithoutLogin() {
		MoreActivity more = AppDriver.openMore().get();
		int before = FundServer.feedbackMessages().size();
		more.findViewById(R.id.problem_layout).performClick();
		SubmitLeaveFeedBack leave = AppDriver.follow(SubmitLeaveFeedBack.class, 15000);

		// The empty content check comes before the type check, so no type is needed yet for this
		// toast.
		leave.findViewById(R.id.commit).performClick();
		assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());

		chooseType(leave, 2);
		assertEquals("数据问题", ((TextView) leave.findViewById(R.id.kindsofproblem)).getText().toString());
		((EditText) leave.findViewById(R.id.content)).setText("净值页面打不开");
		((EditText) leave.findViewById(R.id.contact_st)).setText("user@example.com");
		leave.findViewById(R.id.commit).performClick();
		AppDriver.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 15000);
		Map<String, String> m = since(before).get(0);
		assertEquals("LeaveMessage", m.get("kind"));
		assertEquals("数据问题", m.get("questionType"));
		assertEquals("净值页面打不开", m.get("content"));
		assertEquals("user@example.com", m.get("email"));
		// After a successful send both fields are cleared.
		assertEquals("", ((EditText) leave.findViewById(R.id.content)).getText().toString());
		assertEquals("", ((EditText) leave.findViewById(R.id.contact_st)).getText().toString());
	}

	@Test
	public void threadsPageBadgeAndOnlineMessageAfterLoggingInFromTheForm() throws Exception {
		ActivityController<MoreActivity> more = AppDriver.openMore();
		more.get().findViewById(R.id.problem_layout).performClick();
		SubmitLeaveFeedBack leave = AppDriver.follow(SubmitLeaveFeedBack.class, 15000);
		leave.findViewById(R.id.login).performClick();
		webLogin(AppDriver.follow(LoginActivity.class, 15000), "tester", "test123");
		FeedBackItems items = AppDriver.follow(FeedBackItems.class, 15000);
		// Logging in from the form leads to the threads page, and the form screen is finished.
		assertTrue(leave.isFinishing());
		String page = shadowOf((WebView) items.findViewById(R.id.FeedbackItemsWebView)).getLastLoadedUrl();
		// The threads page address carries the user's uid and account.
		assertEquals("http://test.m.portal.example/feedback/messages.php?uid=10003&account=tester&nightMode=0", page);

		int before = FundServer.feedbackMessages().size();
		items.findViewById(R.id.submite).performClick();
		SubmitOnlineFeedBack online = AppDriver.follow(SubmitOnlineFeedBack.class, 15000);
		chooseType(online, 0);
		((EditText) online.findViewById(R.id.content)).setText("希望增加基金对比功能");
		online.findViewById(R.id.submite).performClick();
		AppDriver.follow(FeedBackItems.class, 15000);
		assertTrue(online.isFinishing());
		Map<String, String> m = since(before).get(0);
		assertEquals("OnlineMessage", m.get("kind"));
		assertEquals("需求建议", m.get("questionType"));
		assertEquals("希望增加基金对比功能", m.get("content"));
		assertEquals("10003", m.get("uid"));
		assertEquals("tester", m.get("account"));

		// back on More: the staff's answer is not read yet, so the feedback row shows the badge
		View badge = more.get().findViewById(R.id.event_new_counter);
		// The badge stays hidden until More reads the reply state again, which it does when it
		// resumes.
		assertEquals(View.GONE, badge.getVisibility());
		more.pause().resume();
		AppDriver.waitFor(() -> badge.getVisibility() == View.VISIBLE, 15000);

		// the threads page the screen shows lists the message and the answer
		String list = fetch(page, null);
		// The page body is the failure message, so a miss shows what the page held.
		assertTrue(list, list.contains("希望增加基金对比功能") && list.contains("客服人员会尽快为您处理"));
	}

	@Test
	public void oneThreadAndAReply() throws Exception {
		ActivityController<MoreActivity> more = AppDriver.openMore();
		more.get().findViewById(R.id.setlayoutPage).performClick();
		LoginActivity login = AppDriver.follow(LoginActivity.class, 15000);
		webLogin(login, "demo", "demo123");
		assertTrue(login.isFinishing());
		// More must resume to see the login made on LoginActivity, or the feedback entry would
		// open the form.
		more.pause().resume();
		more.get().findViewById(R.id.problem_layout).performClick();
		FeedBackItems items = AppDriver.follow(FeedBackItems.class, 15000);
		WebView web = (WebView) items.findViewById(R.id.FeedbackItemsWebView);
		String page = shadowOf(web).getLastLoadedUrl();
		int before = FundServer.feedbackMessages().size();
		items.findViewById(R.id.submite).performClick();
		SubmitOnlineFeedBack online = AppDriver.follow(SubmitOnlineFeedBack.class, 15000);
		chooseType(online, 4);
		((EditText) online.findViewById(R.id.content)).setText("自选基金同步失败");
		online.findViewById(R.id.submite).performClick();
		items = AppDriver.follow(FeedBackItems.class, 15000);
		String id = since(before).get(0).get("feedbackId");

		// a tap on the thread's link in the threads page opens it
		Matcher link = Pattern.compile("href=\"([^\"]*feedbackId=" + id + ")\"").matcher(fetch(page, null));
		assertTrue(link.find());
		// Inside an attribute, & appears as &amp;. Undoing that gives the address the WebView
		// would follow.
		String thread = link.group(1).replace("&amp;", "&");
		web = (WebView) items.findViewById(R.id.FeedbackItemsWebView);
		// true means the client does not load the thread in place; it opens FeedBackDetailActivity
		// instead.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, thread));
		FeedBackDetailActivity detail = AppDriver.follow(FeedBackDetailActivity.class, 15000);
		assertEquals(thread, shadowOf((WebView) detail.findViewById(R.id.FeedbackItemsWebView)).getLastLoadedUrl());

		EditText reply = (EditText) detail.findViewById(R.id.content);
		shadowOf(detail).setCurrentFocus(reply);
		detail.findViewById(R.id.submite).performClick();
		assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
		reply.setText("已重新登录，问题解决");
		detail.findViewById(R.id.submite).performClick();
		AppDriver.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 15000);
		assertEquals("", reply.getText().toString());
		// Two server records from this test come before the reply, so the reply is the third one
		// after before.
		Map<String, String> r = since(before).get(2);
		assertEquals(id, r.get("feedbackId"));
		assertEquals("user", r.get("from"));
		assertEquals("已重新登录，问题解决", r.get("content"));
		assertEquals("demo", r.get("account"));
		assertTrue(fetch(thread, null).contains("已重新登录，问题解决"));
	}

	@Test
	public void formRulesAndARefusedMessage() {
		MoreActivity more = AppDriver.openMore().get();
		more.findViewById(R.id.problem_layout).performClick();
		SubmitLeaveFeedBack leave = AppDriver.follow(SubmitLeaveFeedBack.class, 15000);
		EditText content = (EditText) leave.findViewById(R.id.content);
		int before = FundServer.feedbackMessages().size();

		// 500 characters at most, counted before anything is filtered; then a type must be chosen
		char[] text = new char[501];
		java.util.Arrays.fill(text, '长');
		content.setText(new String(text));
		leave.findViewById(R.id.commit).performClick();
		assertEquals("超过500字", ShadowToast.getTextOfLatestToast());
		// Exactly 500 characters passes the length check and reaches the type check.
		content.setText(new String(text, 0, 500));
		leave.findViewById(R.id.commit).performClick();
		assertEquals("请选择一个问题类型", ShadowToast.getTextOfLatestToast());

		// blanks pass the form's check, the server refuses them, and the text stays for another try
		chooseType(leave, 1);
		content.setText("   ");
		leave.findViewById(R.id.commit).performClick();
		AppDriver.waitFor(() -> "提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 15000);
		assertEquals("   ", content.getText().toString());
		// A refused message stores nothing on the server.
		assertEquals(before, FundServer.feedbackMessages().size());

		// emoji are taken out before sending; the chosen type stays for the next message
		content.setText("行情\uD83D\uDE00刷新慢");
		leave.findViewById(R.id.commit).performClick();
		AppDriver.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 15000);
		assertEquals("行情刷新慢", since(before).get(0).get("content"));
		// Pop-up position 1 is the type sent as "bug".
		assertEquals("bug", since(before).get(0).get("questionType"));
		assertEquals("bug", ((TextView) leave.findViewById(R.id.kindsofproblem)).getText().toString());

		// a message of emoji alone is left empty, which the server refuses
		content.setText("\uD83D\uDE00");
		leave.findViewById(R.id.commit).performClick();
		AppDriver.waitFor(() -> "提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 15000);
		// The refused emoji-only message adds nothing, so the count stays at what the earlier
		// accepted message left.
		assertEquals(2, since(before).size());
	}
}
