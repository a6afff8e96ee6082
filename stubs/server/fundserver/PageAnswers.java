package fundserver;

import fundserver.Data.Fund;
import fundserver.Data.Nav;
import fundserver.Req.Answer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The web pages the app opens in its WebViews and the packages it downloads: the H5 login page
 * (https reg.fundapp.example), which sends a signed-in user on to the app's gourl with the user
 * and the session in its query; the registration page (register.example), whose success page
 * calls the app's javatojs.RegDialog with the new name; the list of sibling apps
 * (m.appportal.example, from apps.csv), whose links carry start=package; and the packages behind
 * the update URL and the app links, a zip made for the file asked for. The account book and the
 * trading pages talk to their screens through the bridge the screens add as "demo": the back link
 * calls demo.clickOnAndroid, and a date field asks demo.showDatePickerDialog, whose answer comes
 * back through the page's getDate (or getendDate for the end date of a plan).
 */
final class PageAnswers {
	private static final String BACK = "<p><a href=\"javascript:demo.clickOnAndroid()\">返回</a></p>";

	private final Data data;
	private final Store store;
	private final AccountAnswers account;
	private final List<Map<String, String>> apps;

	PageAnswers(Data data, Store store, AccountAnswers account) throws IOException {
		this.data = data;
		this.store = store;
		this.account = account;
		this.apps = data.csv("apps.csv");
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/**
	 * The H5 login page: without fields the form; with the right name and password a redirect to
	 * gourl with name (GBK-encoded), id, token, snapcookie and statecookie; else the form again
	 * with an alert.
	 */
	Answer h5Login(Req r) throws IOException {
		String name = r.param("username");
		String pass = r.param("password");
		String form = form("/h5/login.aspx?" + r.rawQuery, "登录", "username", "用户名", "password", "密码");
		if (name == null && pass == null) {
			return page("登录", form);
		}
		Map<String, String> u = empty(name) ? null : store.user("username", name.trim());
		if (u == null || !u.get("password").equals(pass)) {
			return page("登录", "<script>alert('用户名或密码错误');</script>" + form);
		}
		Map<String, String> s = store.login(u);
		String gourl = r.param("gourl");
		Answer a = new Answer(302, new byte[0], "text/html; charset=utf-8");
		a.headers.put("Location", gourl + (gourl.contains("?") ? "&" : "?") + "name=" + URLEncoder.encode(u.get("username"), "GBK") + "&id="
				+ u.get("userid") + "&token=" + s.get("token") + "&snapcookie=" + s.get("snap") + "&statecookie=" + s.get("state"));
		return a;
	}

	/** The registration page: the form, or for a posted form the page that hands the new name to javatojs.RegDialog, or the reason it failed. */
	Answer register(Req r) {
		String form = form("/RegWap2012/regforclient.aspx?" + r.rawQuery, "注册", "username", "用户名", "password", "密码", "email", "邮箱", "mobile",
				"手机号");
		if (!"POST".equals(r.method)) {
			return page("注册", form);
		}
		String name = r.param("username");
		String pass = r.param("password");
		String email = r.param("email");
		String mobile = r.param("mobile");
		int state = account.registrationState(name, pass, email, mobile);
		if (state != 200) {
			String why = state == 105 ? "用户名已存在" : state == 107 ? "邮箱已被注册" : state == 108 ? "手机号已被注册" : "请填写完整的注册信息";
			return page("注册", "<p class=\"error\">" + Req.esc(new StringBuilder(), why) + "</p>" + form);
		}
		String user = account.addUser(name, pass, email, mobile).get("username");
		return page("注册成功", "<p>注册成功</p><script>javatojs.RegDialog('" + user.replace("\\", "\\\\").replace("'", "\\'") + "');</script>");
	}

	/** The sibling apps page: one link per app of apps.csv to its package with start=package; night=1 gives the dark page. */
	Answer apps(Req r) {
		StringBuilder sb = new StringBuilder("<ul>");
		for (Map<String, String> a : apps) {
			String pkg = a.get("package");
			sb.append("<li><a href=\"http://m.appportal.example/apk/").append(pkg).append(".apk?start=").append(pkg).append("\">");
			Req.esc(sb, a.get("name")).append("</a><p>");
			Req.esc(sb, a.get("summary")).append("</p></li>");
		}
		String body = sb.append("</ul>").toString();
		return page("应用推荐", "1".equals(r.param("night")) ? "<div style=\"background:#1b1b1b;color:#adadad\">" + body + "</div>" : body);
	}

	/** A package to download: a zip whose manifest names the file asked for. */
	Answer apk(Req r) throws IOException {
		String file = r.path.substring(r.path.lastIndexOf('/') + 1);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			zip.write(("Manifest-Version: 1.0\r\nCreated-By: fundserver\r\nName: " + file + "\r\n").getBytes(Req.UTF8));
			zip.closeEntry();
		}
		return new Answer(200, out.toByteArray(), "application/vnd.android.package-archive");
	}

	/**
	 * The account book (m.fundportal.example/mfc/index.php): the funds that the server keeps for the
	 * user of the login cookies (userToken of a session and its userid), with their latest net
	 * values; for a guest a sign-in link to check_login.php, which the screen opens as its login.
	 */
	Answer book(Req r) {
		Map<String, String> u = store.userBySession("token", r.cookie("userToken"));
		if (u == null || !u.get("userid").equals(r.cookie("userid"))) {
			return page("我的账本", "<p>登录后查看您的账本</p><p><a href=\"/mfc/check_login.php\">登录</a></p>" + BACK);
		}
		StringBuilder sb = new StringBuilder("<p>");
		Req.esc(sb, u.get("username")).append("的账本</p><ul>");
		for (Map<String, String> m : store.myFunds.get(u.get("userid"))) {
			Fund f = data.fund(m.get("code"));
			sb.append("<li>").append(f == null ? m.get("code") : latest(f)).append("</li>");
		}
		sb.append("</ul>").append(dateField("记账日期", "date", "", "getDate"));
		return page("我的账本", sb + BACK);
	}

	/**
	 * The trading site (https trade.m.talrilia.com/ftrade/), a stand-in for a broker's pages where
	 * no money moves: index.php lists the funds open for buying; buy.php shows a fund with an amount
	 * form and adddt.php a fixed-investment form with start and end dates. A posted buy or plan is
	 * kept while the server runs and answered with its number.
	 */
	Answer trade(Req r, String page) {
		if ("index.php".equals(page)) {
			StringBuilder sb = new StringBuilder("<ul>");
			for (Fund f : data.funds) {
				if ("1".equals(f.get("buy"))) {
					sb.append("<li><a href=\"buy.php?fundCode=").append(f.code).append("\">").append(latest(f)).append("</a></li>");
				}
			}
			return page("基金交易", sb.append("</ul>") + BACK);
		}
		boolean plan = "adddt.php".equals(page);
		if (!plan && !"buy.php".equals(page)) {
			return Answer.status(404, "not found: /ftrade/" + page);
		}
		String title = plan ? "基金定投" : "基金购买";
		Fund f = data.fund(r.param("fundCode"));
		if (f == null || !"1".equals(f.get(plan ? "fixinvest" : "buy"))) {
			return page(title, "<p>该基金暂不支持" + (plan ? "定投" : "购买") + "</p>" + BACK);
		}
		String amount = r.param("amount");
		String start = r.param("start");
		String end = r.param("end");
		String error = "";
		if ("POST".equals(r.method)) {
			if (positive(amount) && !(plan && empty(start)) && (empty(end) || empty(start) || end.compareTo(start) >= 0)) {
				Map<String, String> order = Store.rec("id", String.valueOf(store.nextId++), "kind", plan ? "plan" : "buy", "code", f.code,
						"amount", Data.fmt(Data.num(amount), 2), "start", start, "end", end);
				store.trades.add(order);
				return page(title, "<p>申请已提交，编号 " + order.get("id") + "：" + Req.esc(new StringBuilder(), f.name) + " " + order.get("amount")
						+ " 元</p>" + BACK);
			}
			error = "<p class=\"error\">请填写正确的金额和日期</p>";
		}
		StringBuilder sb = new StringBuilder("<p>").append(latest(f)).append("</p>").append(error);
		sb.append("<form method=\"post\" action=\"");
		Req.esc(sb, page + "?" + r.rawQuery).append("\"><p>").append(plan ? "每期金额" : "购买金额").append(" <input name=\"amount\"> 元</p>");
		if (plan) {
			sb.append(dateField("开始日期", "start", "start", "getDate")).append(dateField("结束日期", "end", "end", "getendDate"));
		}
		sb.append("<input type=\"submit\" value=\"").append(plan ? "定投" : "买入").append("\"></form>");
		return page(title, sb + BACK);
	}

	private static boolean positive(String amount) {
		try {
			return Data.num(amount) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** The fund's name and code with its latest net value (income per 10 000 units for a money fund) and its date. */
	private static String latest(Fund f) {
		StringBuilder sb = Req.esc(new StringBuilder(), f.name).append(' ').append(f.code);
		Nav n = f.latest();
		if (n != null) {
			sb.append(f.money() ? " 万份收益 " : " 单位净值 ").append(Data.fmt(n.unit, 4)).append("（").append(n.date).append("）");
		}
		return sb.toString();
	}

	/**
	 * A read-only date field of a form that asks the app's date picker: with a picker type (start
	 * or end) it is named first through demo.setDatePickerType; the chosen date comes back to the
	 * page's function of that name.
	 */
	private String dateField(String label, String name, String pickerType, String callback) {
		String ask = (pickerType.isEmpty() ? "" : "demo.setDatePickerType('" + pickerType + "');") + "demo.showDatePickerDialog(this.value)";
		return "<p>" + label + " <input name=\"" + name + "\" id=\"" + name + "\" readonly value=\"" + data.market + "\" onclick=\"" + ask
				+ "\"></p><script>function " + callback + "(d){document.getElementById('" + name + "').value=d;}</script>";
	}

	/** A form posting the named fields (name, label pairs) to the action. */
	private static String form(String action, String submit, String... fields) {
		StringBuilder sb = new StringBuilder("<form method=\"post\" action=\"");
		Req.esc(sb, action).append("\">");
		for (int i = 0; i < fields.length; i += 2) {
			sb.append("<p>").append(fields[i + 1]).append(" <input name=\"").append(fields[i]).append("\" type=\"")
					.append("password".equals(fields[i]) ? "password" : "text").append("\"></p>");
		}
		return sb.append("<input type=\"submit\" value=\"").append(submit).append("\"></form>").toString();
	}

	private static Answer page(String title, String body) {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
		return new Answer(200, html.getBytes(Req.UTF8), "text/html; charset=utf-8");
	}
}
