package fundserver;

import fundserver.Req.Answer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static fundserver.Req.tag;

/**
 * News answers: the column lists, the article, the push history, the single-article page of
 * wiapi, images (and the minimg resizer, which serves them unscaled), the splash advertisement;
 * and what users do with news: favourites, comments with praise, and sharing to the portal's
 * weibo.
 */
final class NewsAnswers {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** The most favourites one user may keep. */
	static final int MAX_FAVOURITES = 200;

	private final Data data;
	private final Store store;

	NewsAnswers(Data data, Store store) {
		this.data = data;
		this.store = store;
	}

	private Map<String, String> item(String id) {
		for (Map<String, String> n : data.news) {
			if (n.get("id").equals(id)) {
				return n;
			}
		}
		return null;
	}

	private static List<Map<String, String>> newestFirst(List<Map<String, String>> list) {
		list.sort(Comparator.comparing((Map<String, String> m) -> m.get("time")).reversed());
		return list;
	}

	/** A page of a list: pn (from 1) of pc items; null when either is not a positive number. */
	private static <T> List<T> page(List<T> list, Req r, String pn, String pc) {
		int p = r.intParam(pn, -1);
		int c = r.intParam(pc, -1);
		if (p < 1 || c < 1) {
			return null;
		}
		return list.subList(Math.min((p - 1) * c, list.size()), Math.min(p * c, list.size()));
	}

	/** NEWS / NEWSMORE: one column (pid), newest first, page pn of pc. */
	Answer newsList(Req r) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> n : data.news) {
			if (n.get("pid").equals(r.param("pid"))) {
				list.add(n);
			}
		}
		List<Map<String, String>> page = page(newestFirst(list), r, "pn", "pc");
		StringBuilder sb = new StringBuilder("<doc>");
		if (page != null) {
			for (Map<String, String> n : page) {
				sb.append("<news>");
				tag(sb, "id", n.get("id"));
				tag(sb, "title", n.get("title"));
				tag(sb, "time", n.get("time"));
				tag(sb, "abstract", n.get("abstract"));
				tag(sb, "img", n.get("img"));
				sb.append("</news>");
			}
		}
		return Answer.xml(sb.append("</doc>"));
	}

	/** One article as a news element; place says how long ago it was pushed (2 the market day, 1 the day before, 0 earlier). */
	private void article(StringBuilder sb, Map<String, String> n, boolean withContent) {
		LocalDate day = LocalDate.parse(n.get("time").substring(0, 10));
		sb.append("<news>");
		tag(sb, "id", n.get("id"));
		tag(sb, "url", url(n));
		tag(sb, "media", n.get("media"));
		tag(sb, "time", n.get("time"));
		tag(sb, "title", n.get("title"));
		if (withContent) {
			sb.append("<content><![CDATA[").append(n.get("content")).append("]]></content>");
		}
		tag(sb, "picture", n.get("img"));
		tag(sb, "place", day.equals(data.market) ? "2" : day.equals(data.market.minusDays(1)) ? "1" : "0");
		sb.append("</news>");
	}

	/** The article's page on the news site, http://<column>.newsportal.example/<day>/<id>.html, the form the app's share links are made from. */
	private static String url(Map<String, String> n) {
		return "http://fund.newsportal.example/" + n.get("time").substring(0, 10) + "/" + n.get("id") + ".html";
	}

	/** NEWSDETAIL_IMGANDTEXT: the article by newsId; an unknown id gives an empty document. */
	Answer newsDetail(Req r) {
		Map<String, String> n = item(r.param("newsId"));
		StringBuilder sb = new StringBuilder("<doc>");
		if (n != null) {
			article(sb, n, true);
		}
		return Answer.xml(sb.append("</doc>"));
	}

	/** LISHI_TUISONG: the pushed articles, newest first, page pn of pc. */
	Answer pushHistory(Req r) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> n : data.news) {
			if ("1".equals(n.get("push"))) {
				list.add(n);
			}
		}
		List<Map<String, String>> page = page(newestFirst(list), r, "pn", "pc");
		StringBuilder sb = new StringBuilder("<doc>");
		if (page != null) {
			for (Map<String, String> n : page) {
				article(sb, n, false);
			}
		}
		return Answer.xml(sb.append("</doc>"));
	}

	/** NEWSDETAIL (wiapi /news/getcont.php?id=): the article in the older form. */
	Answer getcont(Req r) {
		Map<String, String> n = item(r.param("id"));
		StringBuilder sb = new StringBuilder("<doc>");
		if (n != null) {
			sb.append("<news>");
			tag(sb, "id", n.get("id"));
			tag(sb, "title", n.get("title"));
			tag(sb, "date", n.get("time"));
			tag(sb, "media", n.get("media"));
			sb.append("<content><![CDATA[").append(n.get("content")).append("]]></content>");
			tag(sb, "url", url(n));
			sb.append("</news>");
		}
		return Answer.xml(sb.append("</doc>"));
	}

	/** An image of the data set by its file name; the minimg resizer's "_WxH" before the extension is dropped. */
	Answer image(Req r) throws IOException {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1).replaceAll("_\\d+x\\d+(\\.[a-z]+)$", "$1");
		File f = new File(new File(data.dir, "img"), name);
		if (!name.matches("[A-Za-z0-9_]+\\.png") || !f.isFile()) {
			return Answer.status(404, "no such image");
		}
		return new Answer(200, Files.readAllBytes(f.toPath()), "image/png");
	}

	/** The splash advertisement for the app id, with one image URL per screen size; another app id gets an empty body. */
	Answer ad(Req r) {
		if (!data.config.getProperty("ad.appid").equals(r.param("appId"))) {
			return Answer.text("");
		}
		String img = data.config.getProperty("ad.image");
		StringBuilder sb = new StringBuilder("<doc><ad>");
		tag(sb, "id", data.config.getProperty("ad.id"));
		tag(sb, "title", data.config.getProperty("ad.title"));
		tag(sb, "url", data.config.getProperty("ad.url"));
		for (String size : new String[] {"480_854", "720_1280", "1080_1920"}) {
			tag(sb, "img_" + size, img);
		}
		return Answer.xml(sb.append("</ad></doc>"));
	}

	/** The user of the request's userToken cookie, or null. */
	private Map<String, String> cookieUser(Req r) {
		return store.userBySession("token", r.cookie("userToken"));
	}

	/** NEWS_GET/ADD/DEL_COLLECTION: the user's favourites, by the cookie's user token. */
	Answer collect(Req r) {
		Map<String, String> u = cookieUser(r);
		if (u == null) {
			return Answer.text("NOTLOGIN");
		}
		List<Map<String, String>> favs = store.favourites.computeIfAbsent(u.get("userid"), k -> new ArrayList<Map<String, String>>());
		String action = r.param("ActionRoller");
		String id = r.cookie("newsid");
		if ("Download".equals(action)) {
			if (favs.isEmpty()) {
				return Answer.text("NODATA");
			}
			StringBuilder sb = new StringBuilder("[");
			for (Map<String, String> f : favs) {
				sb.append(sb.length() > 1 ? "," : "").append(Json.obj("newsid", f.get("newsid"), "newstime", f.get("newstime"), "newstitle", f.get("newstitle")));
			}
			return Answer.json(sb.append(']').toString());
		}
		if (id == null || id.isEmpty()) {
			return Answer.text("FAILED");
		}
		favs.removeIf(f -> f.get("newsid").equals(id));
		if ("Add".equals(action)) {
			if (favs.size() >= MAX_FAVOURITES) {
				return Answer.text("ADEXCEED");
			}
			String title = r.cookie("newstitle");
			favs.add(0, Store.rec("newsid", id, "newstime", r.cookie("newstime"), "newstitle", title == null ? "" : Req.decode(title, Req.UTF8)));
			return Answer.text("ADSUCCESS");
		}
		if ("Delete".equals(action)) {
			return Answer.text("DLTSUCCESS");
		}
		return Answer.text("FAILED");
	}

	private static String failed(String msg) {
		return "{\"status\":0,\"revdata\":{\"msg\":" + Json.q(msg) + "}}";
	}

	/**
	 * NEWS_COMMENT_LIST: the five most praised comments of an article (sent with every page) and
	 * page pagenum of pagesize of its other comments, newest first; commentcount counts them all.
	 */
	Answer comments(Req r) {
		long article;
		try {
			article = Long.parseLong(r.param("articleid"));
		} catch (RuntimeException e) {
			return Answer.json(failed("参数错误"));
		}
		int size = r.intParam("pagesize", -1);
		int num = r.intParam("pagenum", -1);
		if (size < 1 || num < 1) {
			return Answer.json(failed("参数错误"));
		}
		Map<String, String> me = cookieUser(r);
		List<Map<String, String>> all = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : store.comments) {
			if (c.get("articleid").equals(String.valueOf(article)) && "1".equals(c.get("isshow"))) {
				all.add(c);
			}
		}
		all.sort(Comparator.comparing((Map<String, String> m) -> m.get("posttime")).thenComparing(m -> Long.parseLong(m.get("id"))).reversed());
		List<Map<String, String>> hot = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : all) {
			if (Integer.parseInt(c.get("praisecount")) > 0) {
				hot.add(c);
			}
		}
		hot.sort(Comparator.comparing((Map<String, String> m) -> Integer.parseInt(m.get("praisecount"))).reversed());
		hot = new ArrayList<Map<String, String>>(hot.subList(0, Math.min(5, hot.size())));
		List<Map<String, String>> rest = new ArrayList<Map<String, String>>(all);
		rest.removeAll(hot);
		List<Map<String, String>> page = rest.subList(Math.min((num - 1) * size, rest.size()), Math.min(num * size, rest.size()));
		StringBuilder sb = new StringBuilder("{\"status\":1,\"revdata\":{\"msg\":\"ok\",\"pagesize\":").append(size).append(",\"pagenum\":").append(num)
				.append(",\"commentcount\":").append(all.size()).append(",\"top5articledata\":");
		list(sb, hot, me);
		sb.append(",\"articledata\":");
		list(sb, page, me);
		return Answer.json(sb.append("}}").toString());
	}

	private void list(StringBuilder sb, List<Map<String, String>> list, Map<String, String> me) {
		sb.append('[');
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> c = list.get(i);
			Map<String, String> parent = store.comment(c.get("parentid"));
			LocalDateTime t = LocalDateTime.parse(c.get("posttime"), TIME);
			boolean praised = me != null && store.praisers(c.get("id")).contains(me.get("userid"));
			sb.append(i > 0 ? "," : "").append("{\"id\":").append(Json.q(c.get("id"))).append(",\"userid\":").append(Json.q(c.get("userid")))
					.append(",\"username\":").append(Json.q(c.get("username"))).append(",\"content\":").append(Json.q(c.get("content")))
					.append(",\"postip\":").append(Json.q(c.get("postip"))).append(",\"parentid\":").append(Json.q(c.get("parentid")))
					.append(",\"poststr\":").append(Json.q(t.format(DateTimeFormatter.ofPattern("MM-dd HH:mm"))))
					.append(",\"parentuserid\":").append(Json.q(parent == null ? "" : parent.get("userid")))
					.append(",\"posttime\":").append(Json.q(c.get("posttime"))).append(",\"praisecount\":").append(c.get("praisecount"))
					.append(",\"ispraise\":").append(praised ? 1 : 0).append(",\"parentusername\":").append(Json.q(parent == null ? "" : parent.get("username")))
					.append(",\"logo\":\"\"}");
		}
		sb.append(']');
	}

	/**
	 * REPLY_COMMENT: stores a comment of the cookie's user on an article (a reply when parentid
	 * names one of its comments). A comment with a link waits for review: isshow 0, not listed.
	 */
	Answer postComment(Req r) {
		Map<String, String> u = cookieUser(r);
		if (u == null) {
			return Answer.json(failed("请先登录"));
		}
		String content = r.param("comment");
		String article = r.param("articleid");
		String parent = r.param("parentid");
		if (content == null || content.trim().isEmpty() || article == null || !article.matches("\\d+")) {
			return Answer.json(failed("评论内容不能为空"));
		}
		if (parent == null || parent.isEmpty()) {
			parent = "0";
		}
		Map<String, String> p = store.comment(parent);
		if (!"0".equals(parent) && (p == null || !p.get("articleid").equals(article))) {
			return Answer.json(failed("回复的评论不存在"));
		}
		String show = content.contains("http://") || content.contains("https://") ? "0" : "1";
		String time = LocalDateTime.now().withNano(0).format(TIME);
		Map<String, String> c = Store.rec("articleid", article, "id", String.valueOf(90000 + store.nextId++), "userid", u.get("userid"),
				"username", u.get("username"), "parentid", parent, "posttime", time, "praisecount", "0", "content", content.trim(),
				"postip", "127.0.0.1", "isshow", show, "title", r.param("title"), "url", r.param("url"));
		store.comments.add(c);
		return Answer.json("{\"status\":1,\"revdata\":{\"msg\":\"" + ("1".equals(show) ? "发表成功" : "评论审核后显示") + "\",\"isshow\":\"" + show + "\",\"data\":"
				+ Json.obj("id", c.get("id"), "userid", c.get("userid"), "username", c.get("username"), "posttime", time,
						"poststr", time.substring(5, 16), "logo", "", "postip", c.get("postip")) + "}}");
	}

	/** COMMENT_PRAISE: one praise per user (or per request without login) and the new count. */
	Answer praise(Req r) {
		Map<String, String> c = store.comment(r.param("commentid"));
		if (c == null) {
			return Answer.json(failed("评论不存在"));
		}
		Map<String, String> u = cookieUser(r);
		if (u == null || store.praisers(c.get("id")).add(u.get("userid"))) {
			c.put("praisecount", String.valueOf(Integer.parseInt(c.get("praisecount")) + 1));
		}
		return Answer.json("{\"status\":1,\"revdata\":{\"msg\":\"ok\",\"praisecount\":" + c.get("praisecount") + "}}");
	}

	/** NEWS_COMMAND_SHARE_NEWS: a multipart post with a content part and an optional image, by the user of the token parameter. */
	Answer share(Req r) {
		Map<String, String> u = store.userBySession("token", r.param("token"));
		Map<String, byte[]> parts = Multipart.parse(r.contentType, r.body);
		byte[] content = parts.get("content");
		String text = content == null ? "" : new String(content, Req.UTF8).trim();
		String code = u == null ? "401" : text.isEmpty() ? "400" : "200";
		if (u != null && !text.isEmpty()) {
			byte[] image = parts.get("image");
			store.shares.add(Store.rec("userid", u.get("userid"), "content", text, "appKey", r.param("appKey"),
					"imagebytes", String.valueOf(image == null ? 0 : image.length)));
		}
		StringBuilder sb = new StringBuilder("<result>");
		tag(sb, "is_success", "200".equals(code) ? "1" : "0");
		tag(sb, "status_code", code);
		return Answer.xml(sb.append("</result>"));
	}

	/** The parts of a multipart/form-data body by field name. */
	static final class Multipart {
		static Map<String, byte[]> parse(String contentType, byte[] body) {
			Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
			int b = contentType == null ? -1 : contentType.indexOf("boundary=");
			if (b < 0) {
				return parts;
			}
			byte[] delim = ("--" + contentType.substring(b + 9).trim()).getBytes(Req.UTF8);
			int pos = indexOf(body, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length + 2;
				int next = indexOf(body, delim, start);
				if (next < 0 || start > body.length) {
					break;
				}
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(Req.UTF8), start);
				if (headEnd > 0 && headEnd < next) {
					String head = new String(body, start, headEnd - start, Req.UTF8);
					Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
					if (m.find()) {
						parts.put(m.group(1), Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)));
					}
				}
				pos = next;
			}
			return parts;
		}

		private static int indexOf(byte[] hay, byte[] needle, int from) {
			outer: for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
				for (int k = 0; k < needle.length; k++) {
					if (hay[i + k] != needle[k]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}
	}
}
