package fundserver;

import fundserver.Data.Fund;
import fundserver.Req.Answer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import static fundserver.Req.tag;

/**
 * Accounts and what the app reports: registration, login (https), the session check, my funds
 * per user, feedback (the first form and the v2 message threads with their web pages), push
 * registration and statistics, the software version and user key, the usage logs and the
 * analytics arrays on :9088.
 */
final class AccountAnswers {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** The automatic answer a new v2 feedback message gets from the service staff. */
	static final String STAFF_REPLY = "您好，您的留言已收到，客服人员会尽快为您处理。";

	private final Data data;
	private final Store store;

	AccountAnswers(Data data, Store store) {
		this.data = data;
		this.store = store;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/**
	 * REG: states 101-104 for an empty username, password, email or mobile; 105, 107, 108 when
	 * the username, email or mobile is taken; 200 with the new user id and a session token.
	 */
	Answer register(Req r) {
		String name = r.param("username", Req.GBK);
		String pass = r.param("password", Req.GBK);
		String email = r.param("email");
		String mobile = r.param("mobile");
		int state = registrationState(name, pass, email, mobile);
		StringBuilder sb = new StringBuilder("<root><UserInfo>");
		tag(sb, "state", state);
		if (state == 200) {
			Map<String, String> u = addUser(name, pass, email, mobile);
			tag(sb, "userid", u.get("userid"));
			tag(sb, "usertoken", store.login(u).get("token"));
		}
		return Answer.xml(sb.append("</UserInfo></root>"));
	}

	/** The registration state of these fields: 101-104 for an empty one, 105, 107, 108 for a taken one, else 200. */
	int registrationState(String name, String pass, String email, String mobile) {
		return empty(name) ? 101 : empty(pass) ? 102 : empty(email) ? 103 : empty(mobile) ? 104
				: store.user("username", name.trim()) != null ? 105 : store.user("email", email.trim()) != null ? 107
						: store.user("mobile", mobile.trim()) != null ? 108 : 200;
	}

	/** Adds a user with the next free user id and no funds. */
	Map<String, String> addUser(String name, String pass, String email, String mobile) {
		int id = 10001;
		for (Map<String, String> u : store.users) {
			id = Math.max(id, Integer.parseInt(u.get("userid")) + 1);
		}
		Map<String, String> u = Store.rec("userid", String.valueOf(id), "username", name.trim(), "password", pass, "email", email.trim(), "mobile", mobile.trim());
		store.users.add(u);
		store.myFunds.put(u.get("userid"), new ArrayList<Map<String, String>>());
		return u;
	}

	/**
	 * LOGIN (GBK, no XML declaration): error 1 with the user id, name, token and the two login
	 * cookies; error 2 for a wrong password, 3 for an unknown user, 4 when a field is missing.
	 */
	Answer login(Req r) {
		String name = r.param("username", Req.GBK);
		String pass = r.param("password", Req.GBK);
		Map<String, String> u = empty(name) ? null : store.user("username", name.trim());
		int error = empty(name) || empty(pass) ? 4 : u == null ? 3 : !u.get("password").equals(pass) ? 2 : 1;
		StringBuilder sb = new StringBuilder("<wapuser>");
		tag(sb, "error", error);
		if (error == 1) {
			Map<String, String> s = store.login(u);
			tag(sb, "userid", u.get("userid"));
			tag(sb, "username", u.get("username"));
			tag(sb, "cookie", s.get("token"));
			tag(sb, "loginStateCookie", s.get("state"));
			tag(sb, "snapCookie", s.get("snap"));
		}
		return Answer.gbk(sb.append("</wapuser>").toString(), "text/xml");
	}

	/** CHECK_LOGIN (GBK JSON): whether the SnapCookie and LoginStateCookie belong to one open session. */
	Answer checkLogin(Req r) throws IOException {
		Map<String, String> s = store.session("snap", r.cookie("SnapCookie"));
		if (s == null || !s.get("state").equals(r.cookie("LoginStateCookie"))) {
			return Answer.gbk("{\"islogin\":\"False\"}", "application/json");
		}
		Map<String, String> u = store.user("userid", s.get("userid"));
		return Answer.gbk(Json.obj("islogin", "True", "username", URLEncoder.encode(u.get("username"), "GBK"), "token", s.get("token"),
				"userid", u.get("userid"), "snapCookie", s.get("snap"), "loginStateCookie", s.get("state")), "application/json");
	}

	/** GET_MYGOODS: the user's funds; the stock code carries a two-letter market prefix. */
	Answer myStocks(Req r) {
		List<Map<String, String>> list = store.myFunds.get(r.param("userid"));
		StringBuilder sb = new StringBuilder("<root>");
		if (list != null) {
			for (Map<String, String> m : list) {
				Fund f = data.fund(m.get("code"));
				String code = m.get("code");
				String market = "3".equals(m.get("type")) ? (code.startsWith("5") ? "sh" : "sz") : "of";
				sb.append("<stockItem>");
				tag(sb, "id", m.get("dbid"));
				tag(sb, "stockCode", market + code);
				tag(sb, "Code", code);
				tag(sb, "stockName", f != null ? f.name : dictionaryName(code));
				tag(sb, "stockType", m.get("type"));
				tag(sb, "stockMarket", market.toUpperCase());
				sb.append("</stockItem>");
			}
		}
		return Answer.xml(sb.append("</root>"));
	}

	private String dictionaryName(String code) {
		for (Map<String, String> e : data.dictionary()) {
			if (e.get("code").equals(code)) {
				return e.get("name");
			}
		}
		return "";
	}

	/**
	 * ADD_MYGOODS (GBK JSON): adds the codes of stockdata with their types for the user of the
	 * usertoken cookie; codes already kept or not in the fund dictionary are skipped.
	 */
	Answer addStocks(Req r) {
		Map<String, String> u = store.userBySession("token", r.cookie("usertoken"));
		if (u == null) {
			return Answer.gbk(Json.obj("success", "0", "message", "用户未登录"), "application/json");
		}
		String stockdata = r.param("stockdata");
		Matcher code = Pattern.compile("code:'([^']*)'").matcher(stockdata == null ? "" : stockdata);
		Matcher type = Pattern.compile("codetype:'([^']*)'").matcher(stockdata == null ? "" : stockdata);
		if (!code.find() || !type.find() || code.group(1).split(",").length != type.group(1).split(",").length) {
			return Answer.gbk(Json.obj("success", "0", "message", "参数错误"), "application/json");
		}
		String[] codes = code.group(1).split(","), types = type.group(1).split(",");
		List<Map<String, String>> list = store.myFunds.computeIfAbsent(u.get("userid"), k -> new ArrayList<Map<String, String>>());
		int added = 0;
		for (int i = 0; i < codes.length; i++) {
			String c = codes[i].trim();
			boolean known = data.fund(c) != null || !dictionaryName(c).isEmpty();
			boolean kept = false;
			for (Map<String, String> m : list) {
				kept |= m.get("code").equals(c);
			}
			if (known && !kept) {
				list.add(Store.rec("dbid", String.valueOf(60000 + store.nextId++), "code", c, "type", types[i].trim()));
				added++;
			}
		}
		return Answer.gbk(Json.obj("success", "1", "message", "成功添加" + added + "只基金"), "application/json");
	}

	/** DEL_MYGOODS: removes the user's fund with that dbid. */
	Answer removeStock(Req r) {
		Map<String, String> u = store.userBySession("token", r.cookie("usertoken"));
		if (u == null) {
			return Answer.json(Json.obj("success", "0", "message", "用户未登录"));
		}
		String dbid = r.param("dbid");
		List<Map<String, String>> list = store.myFunds.get(u.get("userid"));
		boolean removed = list != null && list.removeIf(m -> m.get("dbid").equals(dbid));
		return Answer.json(Json.obj("success", removed ? "1" : "0", "message", removed ? "删除成功" : "没有该基金"));
	}

	/** FEEDBACK: keeps the suggestion; "success", or "failed" without content. */
	Answer feedback(Req r) {
		String content = r.param("content");
		if (empty(content)) {
			return Answer.text("failed");
		}
		store.feedback.add(Store.rec("content", content, "email", r.param("email"), "pid", r.param("pid"), "versionName", r.param("versionName"),
				"device", r.param("device"), "deviceId", r.param("deviceId"), "os", r.param("os"), "time", now()));
		return Answer.text("success");
	}

	/**
	 * feedbackv2.php: addOnlineMessage and addLeaveMessage open a thread (answered at once by an
	 * unread staff reply), addReply adds the user's reply to a thread and marks its staff replies
	 * read, getIsRead answers 1 while the user has an unread staff reply. "1" is success, "0" not.
	 */
	Answer feedbackV2(Req r) {
		String action = r.param("action");
		if ("addOnlineMessage".equals(action) || "addLeaveMessage".equals(action)) {
			if (empty(r.param("content"))) {
				return Answer.text("0");
			}
			String id = String.valueOf(70000 + store.nextId++);
			Map<String, String> m = Store.rec("feedbackId", id, "from", "user", "kind", action.substring(3), "questionType", r.param("questionType"),
					"content", r.param("content"), "uid", r.param("uid"), "account", r.param("account"), "email", r.param("email"),
					"deviceId", r.param("deviceId"), "time", now());
			store.messages.add(m);
			store.messages.add(Store.rec("feedbackId", id, "from", "staff", "content", STAFF_REPLY, "uid", m.get("uid"), "account", m.get("account"),
					"time", now(), "read", "0"));
			return Answer.text("1");
		}
		if ("addReply".equals(action)) {
			String id = r.param("feedbackId");
			List<Map<String, String>> thread = thread(id);
			if (thread.isEmpty() || empty(r.param("content"))) {
				return Answer.text("0");
			}
			for (Map<String, String> m : thread) {
				if ("staff".equals(m.get("from"))) {
					m.put("read", "1");
				}
			}
			store.messages.add(Store.rec("feedbackId", id, "from", "user", "content", r.param("content"), "uid", thread.get(0).get("uid"),
					"account", r.param("account"), "time", now()));
			return Answer.text("1");
		}
		if ("getIsRead".equals(action)) {
			return Answer.text(unread(r.param("uid"), r.param("account")) ? "1" : "0");
		}
		return Answer.status(400, "unknown action");
	}

	private List<Map<String, String>> thread(String id) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : store.messages) {
			if (m.get("feedbackId").equals(id)) {
				out.add(m);
			}
		}
		return out;
	}

	private boolean unread(String uid, String account) {
		for (Map<String, String> m : store.messages) {
			if ("staff".equals(m.get("from")) && "0".equals(m.get("read")) && ((!empty(uid) && uid.equals(m.get("uid"))) || (!empty(account) && account.equals(m.get("account"))))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The feedback web pages: messages.php lists a user's threads, each message a link to its thread's
	 * showOnlineM.php page, which shows that thread; showing marks staff replies read.
	 */
	Answer feedbackPage(Req r) {
		boolean one = r.path.endsWith("showOnlineM.php");
		String uid = r.param("uid"), account = r.param("account"), id = r.param("feedbackId");
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>我的留言</title></head><body>");
		for (Map<String, String> m : store.messages) {
			boolean mine = (!empty(uid) && uid.equals(m.get("uid"))) || (!empty(account) && account.equals(m.get("account")));
			if (one ? m.get("feedbackId").equals(id) : mine) {
				sb.append("<p class=\"").append(m.get("from")).append("\" data-id=\"").append(m.get("feedbackId")).append("\">");
				if (!one) {
					sb.append("<a href=\"http://test.m.portal.example/feedback/showOnlineM.php?uid=").append(URLEncoder.encode(empty(uid) ? "" : uid, StandardCharsets.UTF_8)).append("&amp;account=")
							.append(URLEncoder.encode(empty(account) ? "" : account, StandardCharsets.UTF_8)).append("&amp;feedbackId=").append(m.get("feedbackId")).append("\">");
				}
				Req.esc(sb, m.get("content")).append(one ? "" : "</a>").append(" <span>").append(m.get("time")).append("</span></p>");
				if ("staff".equals(m.get("from"))) {
					m.put("read", "1");
				}
			}
		}
		return new Answer(200, sb.append("</body></html>").toString().getBytes(Req.UTF8), "text/html; charset=utf-8");
	}

	/** HWPUSH (ajfund.php task=register) and ZBFH_PUSH (gfund.php task=registeruser): keeps the device's registration. */
	Answer pushRegister(Req r) {
		String task = r.param("task");
		if (empty(r.param("deviceuid")) || empty(r.param("devicetoken")) || !("register".equals(task) || "registeruser".equals(task))) {
			return Answer.status(400, "bad registration");
		}
		Map<String, String> m = all(r);
		store.pushRegistrations.removeIf(x -> x.get("deviceuid").equals(m.get("deviceuid")) && x.get("task").equals(task));
		store.pushRegistrations.add(m);
		return Answer.text("1");
	}

	/** FUND_PUSH (mtrack track): keeps the push statistics event. */
	Answer pushTrack(Req r) {
		if (empty(r.param("action"))) {
			return Answer.status(400, "no action");
		}
		store.pushEvents.add(all(r));
		return Answer.text("ok");
	}

	/** USERANALYSIS and LOGINANALYSIS: keeps the log line with its path. */
	Answer log(Req r) {
		Map<String, String> m = all(r);
		m.put("path", r.path);
		store.logs.add(m);
		return Answer.text("1");
	}

	/** SOFT_UPDATE and the network probe: the update text of the product (pid), empty when none. */
	Answer version(Req r) {
		String v = data.config.getProperty("version." + r.param("pid"));
		return Answer.text(v == null ? "" : v);
	}

	/** USERID_REQUEST: a new user key for the device model, bare (the app keeps the whole body). */
	Answer userKey(Req r) {
		if (empty(r.param("mos")) || empty(r.param("ua"))) {
			return Answer.text("");
		}
		String key = String.format("UK%08d", store.userKeys.size() + 1);
		store.userKeys.add(key);
		return Answer.text(key);
	}

	/** The analytics endpoints: the body (gzip'd or not) must be a JSON array; its elements are kept by endpoint. */
	Answer analytics(Req r) {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		if (!"POST".equals(r.method) || !store.analytics.containsKey(name)) {
			return Answer.status(404, "no such endpoint");
		}
		Object v;
		try {
			byte[] b = r.body;
			if (b.length > 1 && (b[0] & 0xff) == 0x1f && (b[1] & 0xff) == 0x8b) {
				b = Req.readAll(new GZIPInputStream(new ByteArrayInputStream(b)));
			}
			v = Json.parse(new String(b, Req.UTF8));
		} catch (IOException | RuntimeException e) {
			return Answer.status(400, "body is not JSON");
		}
		if (!(v instanceof List)) {
			return Answer.status(400, "body is not a JSON array");
		}
		store.analytics.get(name).addAll((List<?>) v);
		return Answer.json("{\"code\":200,\"msg\":\"ok\"}");
	}

	/** Every query and form parameter of the request, decoded as UTF-8. */
	private static Map<String, String> all(Req r) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String src : new String[] {r.rawQuery, new String(r.body, StandardCharsets.ISO_8859_1)}) {
			if (src == null || src.isEmpty()) {
				continue;
			}
			for (String pair : src.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					m.putIfAbsent(pair.substring(0, eq), Req.decode(pair.substring(eq + 1), Req.UTF8));
				}
			}
		}
		return m;
	}

	private static String now() {
		return LocalDateTime.now().withNano(0).format(TIME);
	}
}
