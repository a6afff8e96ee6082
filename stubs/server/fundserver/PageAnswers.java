package fundserver;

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
 * the update URL and the app links, a zip made for the file asked for.
 */
final class PageAnswers {
	private final Store store;
	private final AccountAnswers account;
	private final List<Map<String, String>> apps;

	PageAnswers(Data data, Store store, AccountAnswers account) throws IOException {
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
