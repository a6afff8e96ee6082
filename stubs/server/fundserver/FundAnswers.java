package fundserver;

import fundserver.Data.Fund;
import fundserver.Data.Nav;
import fundserver.Req.Answer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static fundserver.Data.fmt;
import static fundserver.Data.num;
import static fundserver.Data.pct;
import static fundserver.Req.tag;

/**
 * Fund data answers on wiapi.fundportal.example and quote.wiapi.fundportal.example: my funds
 * (getnv), the net value and rating lists, new funds and where to buy them, the fund dictionary,
 * every single-fund page and the index ticker. An unknown code or a bad parameter gives the empty
 * document (or empty body) the app reads as no data.
 */
final class FundAnswers {
	/** LATESTNET kinds listed with net values, and the money kinds listed with income and 7-day yield. */
	static final List<String> COMMON_KINDS = Arrays.asList("KFS", "GPX", "PZX", "ZQX", "BBX", "ETF", "LOF", "QDII", "FOF", "ZSX", "LJX", "CXX", "FBS");
	static final List<String> MONEY_KINDS = Arrays.asList("HBX", "CXLCX");
	private static final String EMPTY = "<doc></doc>";
	private static final int NOTICE_PAGE = 300;

	private final Data data;

	FundAnswers(Data data) {
		this.data = data;
	}

	/** MY_FUND: a JSON object keyed by each requested code that is a listed fund. */
	Answer getnv(Req r) {
		String s = r.param("s");
		if (s == null || s.trim().isEmpty()) {
			return Answer.text("");
		}
		StringBuilder sb = new StringBuilder("{");
		for (String code : new LinkedHashSet<String>(Arrays.asList(s.split(",")))) {
			Fund f = data.fund(code);
			if (f == null || f.latest() == null) {
				continue;
			}
			Nav n = f.latest();
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(Json.q(f.code)).append(":{\"kind\":").append(f.type).append(',');
			String body;
			if (f.money()) {
				body = Json.obj("code", f.code, "name", f.name, "unit", fmt(n.unit, 4), "net", fmt(n.acc, 3), "time", n.date.toString(),
						"buy", f.get("buy"), "fixinvest", f.get("fixinvest"));
			} else {
				body = Json.obj("code", f.code, "name", f.name, "unit", fmt(n.unit, 4), "net", fmt(n.acc, 4), "rate", pct(data.dayGrowth(f)),
						"week", pct(data.week(f)), "month", pct(data.month(f)), "season", pct(data.season(f)), "year", pct(data.thisYear(f)),
						"time", n.date.toString(), "buy", f.get("buy"), "fixinvest", f.get("fixinvest"));
			}
			sb.append(body, 1, body.length());
		}
		return Answer.json(sb.append('}').toString());
	}

	/** LATESTNET: the funds of one kind, sorted by the column asked (sc) and direction (ad 1 descending), page p of c rows. */
	Answer nvlist(Req r) {
		String k = r.param("k");
		int sc = r.intParam("sc", -1);
		boolean money = MONEY_KINDS.contains(k);
		// Money lists have only the income (2) and 7-day yield (3) columns. The app also asks them by a net value
		// column (its default 4, when a money kind is the first tab or is reloaded), which sorts by 7-day yield.
		if (money && sc > 3) {
			sc = 3;
		}
		List<Fund> list = new ArrayList<Fund>();
		for (Fund f : data.funds) {
			if (f.kinds.contains(k) && f.latest() != null) {
				list.add(f);
			}
		}
		Function<Fund, Double> key;
		switch (money ? sc + 100 : sc) {
		case 2:
			key = f -> f.latest().unit;
			break;
		case 3:
			key = f -> f.latest().acc;
			break;
		case 4:
			key = data::dayGrowth;
			break;
		case 5:
			key = data::week;
			break;
		case 6:
			key = data::month;
			break;
		case 7:
			key = data::season;
			break;
		case 8:
			key = data::thisYear;
			break;
		case 102:
			key = f -> f.latest().unit;
			break;
		case 103:
			key = f -> f.latest().acc;
			break;
		case 0:
		case 100:
			key = f -> Double.valueOf(f.code);
			break;
		default:
			key = null;
		}
		int[] page = page(r, list.size());
		if (key == null || page == null || !(money || COMMON_KINDS.contains(k))) {
			return Answer.xml("<doc><Total>0</Total><PageCount>0</PageCount></doc>");
		}
		sort(list, key, r.intParam("ad", 1) == 1);
		StringBuilder sb = new StringBuilder("<doc>");
		tag(sb, "Total", list.size());
		tag(sb, "PageCount", page[2]);
		for (Fund f : list.subList(page[0], page[1])) {
			Nav n = f.latest();
			sb.append("<data>");
			tag(sb, "code", f.code);
			tag(sb, "name", f.name);
			if (money) {
				tag(sb, "preprofit", fmt(n.unit, 4));
				tag(sb, "convert7prof", fmt(n.acc, 3));
			} else {
				tag(sb, "unitnetvalue", fmt(n.unit, 4));
				tag(sb, "netvalue", fmt(n.acc, 4));
				tag(sb, "dayrate", fmt(data.dayGrowth(f), 2));
				tag(sb, "weekrate", fmt(data.week(f), 2));
				tag(sb, "monthrate", fmt(data.month(f), 2));
				tag(sb, "seasonrate", fmt(data.season(f), 2));
				tag(sb, "thisyearrate", fmt(data.thisYear(f), 2));
			}
			tag(sb, "enddate", n.date);
			tag(sb, "Buy", f.get("buy"));
			tag(sb, "Fixinvest", f.get("fixinvest"));
			sb.append("</data>");
		}
		return Answer.xml(sb.append("</doc>"));
	}

	/**
	 * FUND_GRADE: the rated funds of one rating kind (0 closed), sorted by column sc and paged like nvlist. Here ad 0 is
	 * descending: the rating headers show the falling arrow for 0.
	 */
	Answer msrlist(Req r) {
		int k = r.intParam("k", -1);
		int sc = r.intParam("sc", -1);
		List<Fund> list = new ArrayList<Fund>();
		for (Fund f : data.byCode.values()) {
			if (f.get("grade").equals(String.valueOf(k)) && f.latest() != null) {
				list.add(f);
			}
		}
		String[] commonCols = {null, null, "unit", "rank3y", "rank5y", "totalreturn", "risk3yswing", "risk3yswingrank", "risk3yfactor", "risk3yfactorrank", "sharp3y", "sharp3yrank"};
		String[] closedCols = {null, null, "unit", "thisyear", "totalreturn", "risk3yswing", "risk3yswingrank", "risk3yfactor", "risk3yfactorrank", "sharp3y", "sharp3yrank", "premium"};
		int[] page = page(r, list.size());
		if (k < 0 || k > 11 || page == null || sc < 0 || sc == 1 || sc > 11) {
			return Answer.xml("<doc><Total>0</Total><PageCount>0</PageCount></doc>");
		}
		final String col = sc == 0 ? "code" : (k == 0 ? closedCols : commonCols)[sc];
		sort(list, f -> gradeValue(f, col), r.intParam("ad", 0) == 0);
		StringBuilder sb = new StringBuilder("<doc>");
		tag(sb, "Total", list.size());
		tag(sb, "PageCount", page[2]);
		for (Fund f : list.subList(page[0], page[1])) {
			Map<String, String> g = data.rating(f);
			sb.append("<data>");
			tag(sb, "code", f.code);
			tag(sb, "name", f.name);
			tag(sb, "unitnetvalue", fmt(f.latest().unit, 4));
			if (k == 0) {
				tag(sb, "totalreturnthisyear", pct(data.thisYear(f)));
			}
			tag(sb, "rank3y", g == null ? "" : Data.stars(g.get("rank3y")));
			tag(sb, "rank5y", g == null ? "" : Data.stars(g.get("rank5y")));
			tag(sb, "totalreturn", pct(data.totalReturn(f)));
			for (String c : new String[] {"risk3yswing", "risk3yswingrank", "risk3yfactor", "risk3yfactorrank", "sharp3y", "sharp3yrank"}) {
				tag(sb, c, g == null ? "" : g.get(c) + ("risk3yswing".equals(c) ? "%" : ""));
			}
			if (k == 0) {
				tag(sb, "premiumrate", pct(data.premium(f)));
			}
			tag(sb, "enddate", f.latest().date);
			if (k != 0) {
				tag(sb, "Buy", f.get("buy"));
				tag(sb, "Fixinvest", f.get("fixinvest"));
			}
			sb.append("</data>");
		}
		return Answer.xml(sb.append("</doc>"));
	}

	private Double gradeValue(Fund f, String col) {
		Map<String, String> g = data.rating(f);
		switch (col) {
		case "code":
			return Double.valueOf(f.code);
		case "unit":
			return f.latest().unit;
		case "thisyear":
			return data.thisYear(f);
		case "totalreturn":
			return data.totalReturn(f);
		case "premium":
			return data.premium(f);
		default:
			if (g == null || g.get(col).isEmpty()) {
				return null;
			}
			String v = g.get(col);
			return num(v.contains("/") ? v.substring(0, v.indexOf('/')) : v);
		}
	}

	/** Sorts by key, descending or ascending, funds without a value last, ties by code. */
	private static void sort(List<Fund> list, Function<Fund, Double> key, boolean desc) {
		Collections.sort(list, (a, b) -> {
			Double x = key.apply(a), y = key.apply(b);
			boolean nx = x == null || x.isNaN(), ny = y == null || y.isNaN();
			if (nx || ny) {
				return nx == ny ? a.code.compareTo(b.code) : (nx ? 1 : -1);
			}
			int c = desc ? Double.compare(y, x) : Double.compare(x, y);
			return c != 0 ? c : a.code.compareTo(b.code);
		});
	}

	/** {from, to, pageCount} for p and c, or null when either is not a positive number. A page past the end is empty. */
	private static int[] page(Req r, int total) {
		int p = r.intParam("p", -1);
		int c = r.intParam("c", -1);
		if (p < 1 || c < 1) {
			return null;
		}
		int from = Math.min((p - 1) * c, total);
		return new int[] {from, Math.min(from + c, total), (total + c - 1) / c};
	}

	/** NEWFUND: the funds in issuance, newest issue first. */
	Answer fundiss(Req r) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>(data.newFunds);
		list.sort(Comparator.comparing((Map<String, String> m) -> m.get("issuedate")).reversed());
		StringBuilder sb = new StringBuilder("<doc>");
		for (Map<String, String> n : list) {
			sb.append("<data>");
			tag(sb, "code", n.get("code"));
			tag(sb, "fundalias", n.get("name"));
			tag(sb, "issuedate", n.get("issuedate"));
			tag(sb, "enddate", n.get("enddate"));
			tag(sb, "investmanner", n.get("investmanner"));
			tag(sb, "investtype", n.get("investtype"));
			tag(sb, "managername", n.get("managername"));
			sb.append("</data>");
		}
		return Answer.xml(sb.append("</doc>"));
	}

	private Map<String, String> newFund(String code) {
		for (Map<String, String> n : data.newFunds) {
			if (n.get("code").equals(code)) {
				return n;
			}
		}
		return null;
	}

	/** NEWFUNDDETAIL: the buying guide of a fund in issuance or of a listed fund. */
	Answer buyingguide(Req r) {
		String code = r.param("code");
		Map<String, String> n = newFund(code);
		Fund f = data.fund(code);
		if (n == null && f == null) {
			return Answer.xml(EMPTY);
		}
		Map<String, String> a = n != null ? n : f.a;
		Map<String, String> company = data.companies.get(a.get("company"));
		StringBuilder sb = new StringBuilder("<doc><data>");
		tag(sb, "code", code);
		tag(sb, "fullname", n != null ? n.get("fullname") : f.name + "证券投资基金");
		tag(sb, "manager", company.get("legalname"));
		tag(sb, "service", company.get("service"));
		tag(sb, "unitnetvalue", n != null ? "1.0000" : fmt(f.latest().unit, 4));
		tag(sb, "netvalue", n != null ? "1.0000" : fmt(f.latest().acc, f.money() ? 3 : 4));
		tag(sb, "investmanner", a.get("investmanner"));
		tag(sb, "investtype", a.get("investtype"));
		tag(sb, "applyfeerate", pct(num(a.get("applyfee"))));
		tag(sb, "redeemfeerate", pct(num(a.get("redeemfee"))));
		tag(sb, "managefeerate", pct(num(a.get("managefee"))));
		tag(sb, "status", n != null ? n.get("status") : f.type == 0 ? "封闭期" : "1".equals(f.get("buy")) ? "开放申购" : "暂停申购");
		return Answer.xml(sb.append("</data></doc>"));
	}

	/** NEWFUNDDIRE: the fund company's direct sale. */
	Answer directsale(Req r) {
		String code = r.param("code");
		Map<String, String> n = newFund(code);
		Fund f = data.fund(code);
		if (n == null && f == null) {
			return Answer.xml(EMPTY);
		}
		Map<String, String> c = data.companies.get(n != null ? n.get("company") : f.get("company"));
		StringBuilder sb = new StringBuilder("<doc><data>");
		tag(sb, "direname", c.get("legalname"));
		tag(sb, "phone", c.get("service"));
		tag(sb, "adress", c.get("address"));
		return Answer.xml(sb.append("</data></doc>"));
	}

	/** NEWFUNDAGENT: the sale agents: those named for a fund in issuance; banks for a listed fund open to subscription, brokers for one traded on an exchange. */
	Answer agent(Req r) {
		String code = r.param("code");
		Map<String, String> n = newFund(code);
		Fund f = data.fund(code);
		List<String> ids = new ArrayList<String>();
		if (n != null) {
			ids.addAll(Arrays.asList(n.get("agents").split(" ")));
		} else if (f != null) {
			if ("1".equals(f.get("buy"))) {
				ids.addAll(Arrays.asList("A1", "A2", "A3"));
			}
			if (!f.get("marketplace").isEmpty()) {
				ids.addAll(Arrays.asList("A4", "A5", "A6"));
			}
		}
		StringBuilder sb = new StringBuilder("<doc>");
		for (String id : ids) {
			Map<String, String> a = data.agents.get(id);
			sb.append("<data>");
			tag(sb, "consname", a.get("consname"));
			tag(sb, "phone1", a.get("phone1"));
			tag(sb, "phone2", a.get("phone2"));
			sb.append("</data>");
		}
		return Answer.xml(sb.append("</doc>"));
	}

	/** BUYCONTACT: the fund companies, paged by p and c (c 0 = all). */
	Answer service(Req r) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>(data.companies.values());
		int p = r.intParam("p", 1);
		int c = r.intParam("c", 0);
		if (p < 1 || c < 0) {
			return Answer.xml(EMPTY);
		}
		if (c > 0) {
			list = list.subList(Math.min((p - 1) * c, list.size()), Math.min(p * c, list.size()));
		}
		StringBuilder sb = new StringBuilder("<doc>");
		for (Map<String, String> m : list) {
			sb.append("<data>");
			tag(sb, "legalname", m.get("legalname"));
			tag(sb, "url", m.get("url"));
			tag(sb, "service", m.get("service"));
			sb.append("</data>");
		}
		return Answer.xml(sb.append("</doc>"));
	}

	/** LAYOUT_LOCALSEARCH: the dictionary entries after the cursor (time, then code), oldest first. */
	Answer funddict(Req r) {
		String time = r.param("time");
		String code = r.param("code");
		if (time == null || time.isEmpty()) {
			return Answer.xml(EMPTY);
		}
		StringBuilder sb = new StringBuilder("<doc>");
		for (Map<String, String> e : data.dictionary()) {
			int c = e.get("updateddate").compareTo(time);
			if (c > 0 || (c == 0 && code != null && e.get("code").compareTo(code) > 0)) {
				sb.append("<data>");
				for (Map.Entry<String, String> kv : e.entrySet()) {
					tag(sb, kv.getKey(), kv.getValue());
				}
				sb.append("</data>");
			}
		}
		return Answer.xml(sb.append("</doc>"));
	}

	/** Fee and trade flags that precede the net value and valuation points. */
	private static void trade(StringBuilder sb, Fund f) {
		String fee = f.get("applyfee");
		tag(sb, "rateFee", fee.isEmpty() || num(fee) == 0 ? "" : fee + "%");
		tag(sb, "lckRate", f.get("applyfeediscount").isEmpty() ? "" : f.get("applyfeediscount") + "%");
		tag(sb, "Buy", f.get("buy"));
		tag(sb, "Fixinvest", f.get("fixinvest"));
	}

	/** NETVALUE_TREND: the newest c points, newest first, each with its growth over the point before. */
	Answer fundtrend(Req r) {
		Fund f = data.fund(r.param("code"));
		int c = r.intParam("c", -1);
		if (f == null || c < 1) {
			return Answer.xml(EMPTY);
		}
		StringBuilder sb = new StringBuilder("<doc>");
		trade(sb, f);
		for (int i = f.navs.size() - 1; i >= 0 && i >= f.navs.size() - c; i--) {
			Nav n = f.navs.get(i);
			sb.append("<data>");
			tag(sb, "enddate", n.date);
			tag(sb, "unitnetvalue", fmt(n.unit, 4));
			tag(sb, "netvalue", fmt(n.acc, f.money() ? 3 : 4));
			Nav p = i > 0 ? f.navs.get(i - 1) : null;
			tag(sb, "netastrate", f.money() || p == null ? "" : pct((n.acc - p.acc) / p.unit * 100));
			sb.append("</data>");
		}
		return Answer.xml(sb.append("</doc>"));
	}

	/**
	 * VALUATION_TREND (open funds): the intraday estimate for the market day, one point a minute
	 * from 09:30 (241 in a day), starting at the previous unit net value and ending at the day's
	 * own; while the market is open only the minutes so far.
	 */
	Answer iopv(Req r) {
		Fund f = data.fund(r.param("code"));
		if (f == null || f.type != 1 || f.navs.size() < 2) {
			return Answer.xml(EMPTY);
		}
		Nav today = f.on(data.market);
		Nav prev = f.on(today.date.minusDays(1));
		if (prev == null) {
			return Answer.xml(EMPTY);
		}
		int points = 241;
		if (data.marketOpen) {
			LocalTime now = LocalTime.now(ZoneId.of("Asia/Shanghai"));
			int m = (int) Duration.between(LocalTime.of(9, 30), now).toMinutes();
			points = Math.max(1, Math.min(241, m <= 120 ? m + 1 : Math.max(121, m - 89)));
		}
		StringBuilder sb = new StringBuilder("<doc>");
		tag(sb, "Date", data.market.format(DateTimeFormatter.BASIC_ISO_DATE));
		tag(sb, "unitnetvalue", fmt(prev.unit, 4));
		tag(sb, "status", data.marketOpen ? "OPEN" : "CLOSE");
		trade(sb, f);
		sb.append("<data>");
		for (int i = 0; i < points; i++) {
			double v = prev.unit + (today.unit - prev.unit) * i / 240 + prev.unit * 0.003 * Math.sin(i * Math.PI / 80);
			tag(sb, "mindata", fmt(v, 4));
		}
		return Answer.xml(sb.append("</data></doc>"));
	}

	/** SINGLEGRADE: the fund's rating; a listed fund without one gets its code and empty figures. */
	Answer getmsr(Req r) {
		Fund f = data.fund(r.param("code"));
		if (f == null) {
			return Answer.xml(EMPTY);
		}
		Map<String, String> g = data.rating(f);
		StringBuilder sb = new StringBuilder("<doc><data>");
		tag(sb, "releasedate", g == null ? "" : g.get("releasedate"));
		tag(sb, "code", f.code);
		tag(sb, "rank3y", g == null ? "" : Data.stars(g.get("rank3y")));
		for (String c : new String[] {"risk3yswing", "risk3yswingrank", "risk3yfactor", "risk3yfactorrank", "sharp3y", "sharp3yrank"}) {
			tag(sb, c, g == null ? "" : g.get(c) + ("risk3yswing".equals(c) ? "%" : ""));
		}
		return Answer.xml(sb.append("</data></doc>"));
	}

	private List<Map<String, String>> currentManagers(Fund f) {
		List<Map<String, String>> cur = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : Data.of(data.managers, f.code)) {
			if (m.get("postenddate").isEmpty()) {
				cur.add(m);
			}
		}
		return cur;
	}

	/** SINGLEGRADEGK: the fund's profile, with units outstanding, dividends and (closed funds) price and premium computed. */
	Answer fundgs(Req r) {
		Fund f = data.fund(r.param("code"));
		if (f == null) {
			return Answer.xml(EMPTY);
		}
		StringBuilder names = new StringBuilder();
		for (Map<String, String> m : currentManagers(f)) {
			names.append(names.length() > 0 ? " " : "").append(m.get("name"));
		}
		double per = 0;
		List<Map<String, String>> divs = Data.of(data.dividends, f.code);
		for (Map<String, String> d : divs) {
			per += num(d.get("perten"));
		}
		StringBuilder sb = new StringBuilder("<doc><data>");
		tag(sb, "name", f.name);
		tag(sb, "code", f.code);
		tag(sb, "investtype", f.get("investtype"));
		tag(sb, "investmanner", f.get("investmanner"));
		tag(sb, "totalshare", fmt(num(f.get("totalshare")), 4));
		tag(sb, "actualshare", fmt(data.shares(f, data.market), 4));
		tag(sb, "signdate", f.get("signdate"));
		tag(sb, "managername", names);
		tag(sb, "manager", data.companies.get(f.get("company")).get("legalname"));
		tag(sb, "trustee", f.get("trustee"));
		tag(sb, "investaim", f.get("text"));
		tag(sb, "issueprice", f.get("issueprice"));
		tag(sb, "fundtype", f.get("fundtype"));
		tag(sb, "issuedate", f.get("issuedate"));
		tag(sb, "marketdate", f.get("marketdate"));
		tag(sb, "savecontinue", f.get("savecontinue"));
		tag(sb, "marketplace", f.get("marketplace"));
		tag(sb, "applyfeerate", pct(num(f.get("applyfee"))));
		tag(sb, "redeemfeerate", pct(num(f.get("redeemfee"))));
		tag(sb, "managefeerate", pct(num(f.get("managefee"))));
		tag(sb, "dividends", divs.isEmpty() ? "暂无分红" : "分红" + divs.size() + "次，累计每10份派" + fmt(per, 2) + "元");
		tag(sb, "securate", pct(num(f.get("custodyfee"))));
		tag(sb, "pricenetval", f.get("price"));
		tag(sb, "pricenetvalrate", pct(data.premium(f)));
		return Answer.xml(sb.append("</data></doc>"));
	}

	/** MANAGERINFOR: the fund's managers, current ones first. */
	Answer fundmgr(Req r) {
		Fund f = data.fund(r.param("code"));
		if (f == null) {
			return Answer.xml(EMPTY);
		}
		List<Map<String, String>> list = new ArrayList<Map<String, String>>(Data.of(data.managers, f.code));
		list.sort(Comparator.comparing((Map<String, String> m) -> m.get("postenddate").isEmpty() ? 0 : 1));
		StringBuilder sb = new StringBuilder("<doc>");
		for (Map<String, String> m : list) {
			sb.append("<data>");
			tag(sb, "name", m.get("name"));
			tag(sb, "schoolage", m.get("schoolage"));
			tag(sb, "introduction", m.get("introduction"));
			tag(sb, "poststartdate", m.get("poststartdate"));
			tag(sb, "postenddate", m.get("postenddate").isEmpty() ? "至今" : m.get("postenddate"));
			sb.append("</data>");
		}
		return Answer.xml(sb.append("</doc>"));
	}

	/**
	 * MANAGERPJ: the fund's growth since its current manager took office (from the first net
	 * value the server has, if later), and the average growth over the same days of the funds of
	 * the same investment type and of all funds.
	 */
	Answer fundmp(Req r) {
		Fund f = data.fund(r.param("code"));
		if (f == null || f.navs.isEmpty()) {
			return Answer.xml(EMPTY);
		}
		LocalDate from = f.navs.get(0).date;
		for (Map<String, String> m : currentManagers(f)) {
			LocalDate d = LocalDate.parse(m.get("poststartdate"));
			if (d.isAfter(from)) {
				from = d;
			}
		}
		double same = 0, all = 0;
		int ns = 0, na = 0;
		for (Fund g : data.funds) {
			Double v = g.money() == f.money() ? data.growth(g, from) : null;
			if (v != null) {
				all += v;
				na++;
				if (g.get("investtype").equals(f.get("investtype"))) {
					same += v;
					ns++;
				}
			}
		}
		StringBuilder sb = new StringBuilder("<doc><data>");
		tag(sb, "fundproceeds", pct(data.growth(f, from)));
		tag(sb, "sametypeproceeds", ns == 0 ? "" : pct(same / ns));
		tag(sb, "allfundsproceeds", na == 0 ? "" : pct(all / na));
		return Answer.xml(sb.append("</data></doc>"));
	}

	/** The rows of a holdings table for the fund's latest report date, or an empty list. */
	private List<Map<String, String>> latestReport(List<Map<String, String>> table, Fund f, String dateKey) {
		List<Map<String, String>> rows = Data.of(table, f.code);
		String last = "";
		for (Map<String, String> m : rows) {
			if (m.get(dateKey).compareTo(last) > 0) {
				last = m.get(dateKey);
			}
		}
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : rows) {
			if (m.get(dateKey).equals(last)) {
				out.add(m);
			}
		}
		return out;
	}

	/** Market value in 10 000 yuan of a holding that is rate percent of the fund's net assets on day. */
	private String value(Fund f, String day, String rate) {
		return fmt(data.netAssets(f, LocalDate.parse(day)) * 10000 * num(rate) / 100, 2);
	}

	/**
	 * The holdings pages: NEWSZHONGCANGGU (fundhs, top stocks), FUNDHANGYE (fundhi, industries),
	 * BOND (fundhb, bond kinds) and ZHONGBOND (fundhbc, top bonds): the report date, then one
	 * data element per holding, market values computed from the fund's net assets then.
	 */
	Answer holdings(Req r, String which) {
		Fund f = data.fund(r.param("code"));
		if (f == null) {
			return Answer.xml(EMPTY);
		}
		List<Map<String, String>> table = "fundhs".equals(which) ? data.holdings
				: "fundhi".equals(which) ? data.industries : "fundhb".equals(which) ? data.bondAlloc : data.bonds;
		List<Map<String, String>> rows = latestReport(table, f, "reportdate");
		if (rows.isEmpty()) {
			return Answer.xml(EMPTY);
		}
		StringBuilder sb = new StringBuilder("<doc>");
		tag(sb, "reportdate", rows.get(0).get("reportdate"));
		for (Map<String, String> m : rows) {
			String day = m.get("reportdate");
			sb.append("<data>");
			switch (which) {
			case "fundhs":
				tag(sb, "stockname", m.get("stockname"));
				tag(sb, "astnetrate", m.get("astnetrate") + "%");
				tag(sb, "curramount", fmt(num(m.get("curramount")) / 10000, 2));
				break;
			case "fundhi":
				tag(sb, "profno", m.get("profno"));
				tag(sb, "profname", m.get("profname"));
				tag(sb, "marketvalue", value(f, day, m.get("rate")));
				tag(sb, "rate", m.get("rate") + "%");
				break;
			case "fundhb":
				tag(sb, "item", m.get("item"));
				tag(sb, "marketvalue", value(f, day, m.get("netvalrate")));
				tag(sb, "netvalrate", m.get("netvalrate") + "%");
				break;
			default:
				tag(sb, "bondname", m.get("bondname"));
				tag(sb, "bondcode", m.get("bondcode"));
				tag(sb, "marketvalue", value(f, day, m.get("netvalrate")));
				tag(sb, "netvalrate", m.get("netvalrate") + "%");
			}
			sb.append("</data>");
		}
		return Answer.xml(sb.append("</doc>"));
	}

	/** ZCGM: asset allocation per report date, newest first; market values (100 million yuan) from net assets then. */
	Answer fundas(Req r) {
		Fund f = data.fund(r.param("code"));
		if (f == null) {
			return Answer.xml(EMPTY);
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(Data.of(data.assets, f.code));
		rows.sort(Comparator.comparing((Map<String, String> m) -> m.get("accountdate")).reversed());
		StringBuilder sb = new StringBuilder("<doc>");
		for (Map<String, String> m : rows) {
			sb.append("<data>");
			tag(sb, "accountdate", m.get("accountdate"));
			tag(sb, "item", m.get("item"));
			tag(sb, "marketvalue", fmt(data.netAssets(f, LocalDate.parse(m.get("accountdate"))) * num(m.get("netvalrate")) / 100, 4));
			tag(sb, "netvalrate", m.get("netvalrate") + "%");
			sb.append("</data>");
		}
		return Answer.xml(sb.append("</doc>"));
	}

	/** FEBD: quarterly subscriptions and redemptions (100 million units), newest first, with the units outstanding after each. */
	Answer fundfs(Req r) {
		Fund f = data.fund(r.param("code"));
		if (f == null) {
			return Answer.xml(EMPTY);
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(Data.of(data.shares, f.code));
		rows.sort(Comparator.comparing((Map<String, String> m) -> m.get("accountdate")).reversed());
		StringBuilder sb = new StringBuilder("<doc>");
		for (Map<String, String> m : rows) {
			sb.append("<data>");
			tag(sb, "accountdate", m.get("accountdate"));
			tag(sb, "applyshare", m.get("applyshare"));
			tag(sb, "redeemshare", m.get("redeemshare"));
			tag(sb, "actualshare", fmt(data.shares(f, LocalDate.parse(m.get("accountdate"))), 4));
			sb.append("</data>");
		}
		return Answer.xml(sb.append("</doc>"));
	}

	/** SINGLEFENHONG: the dividends, newest first, after the newest release date. */
	Answer dividend(Req r) {
		Fund f = data.fund(r.param("code"));
		List<Map<String, String>> rows = f == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(Data.of(data.dividends, f.code));
		if (rows.isEmpty()) {
			return Answer.xml(EMPTY);
		}
		rows.sort(Comparator.comparing((Map<String, String> m) -> m.get("releasedate")).reversed());
		StringBuilder sb = new StringBuilder("<doc>");
		tag(sb, "releasedate", rows.get(0).get("releasedate"));
		for (Map<String, String> m : rows) {
			sb.append("<data>");
			tag(sb, "xrgivedate", m.get("xrgivedate"));
			tag(sb, "matchdate", m.get("matchdate"));
			tag(sb, "distplan", "每10份派" + m.get("perten") + "元");
			tag(sb, "registerdate", m.get("registerdate"));
			sb.append("</data>");
		}
		return Answer.xml(sb.append("</doc>"));
	}

	/** INCOME_GUIDE: the fund's growth over a week, one, three and six months, a year and this year, then the same for the other funds of its investment type. */
	Answer fundga(Req r) {
		Fund f = data.fund(r.param("code"));
		if (f == null || f.latest() == null) {
			return Answer.xml(EMPTY);
		}
		List<Fund> list = new ArrayList<Fund>();
		list.add(f);
		for (Fund g : data.funds) {
			if (g != f && g.latest() != null && g.get("investtype").equals(f.get("investtype"))) {
				list.add(g);
			}
		}
		StringBuilder sb = new StringBuilder("<doc>");
		for (Fund g : list) {
			sb.append("<data>");
			tag(sb, "stock_name", g.name);
			tag(sb, "fundcode", g.code);
			tag(sb, "weekriserate", pct(data.week(g)));
			tag(sb, "monthriserate", pct(data.month(g)));
			tag(sb, "month3riserate", pct(data.season(g)));
			tag(sb, "month6riserate", pct(data.halfYear(g)));
			tag(sb, "yearriserate", pct(data.year(g)));
			tag(sb, "thisyearrate", pct(data.thisYear(g)));
			sb.append("</data>");
		}
		return Answer.xml(sb.append("</doc>"));
	}

	/** SINGLEINFOR / SINGLENOTICE: the news items about the fund, or its notices, newest first, page p of c. */
	Answer fundItems(Req r, boolean notices) {
		Fund f = data.fund(r.param("code"));
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		if (f != null) {
			for (Map<String, String> m : notices ? data.notices : data.news) {
				if (notices ? f.code.equals(m.get("code")) : Arrays.asList(m.get("codes").split(" ")).contains(f.code)) {
					items.add(m);
				}
			}
		}
		int[] page = page(r, items.size());
		if (page == null) {
			return Answer.xml(EMPTY);
		}
		items.sort(Comparator.comparing((Map<String, String> m) -> m.get("time")).reversed());
		StringBuilder sb = new StringBuilder("<doc>");
		for (Map<String, String> m : items.subList(page[0], page[1])) {
			sb.append("<news>");
			tag(sb, "id", m.get("id"));
			tag(sb, "title", m.get("title"));
			tag(sb, "time", m.get("time"));
			sb.append("</news>");
		}
		return Answer.xml(sb.append("</doc>"));
	}

	/** SINGLENOTICEDETAIL: page p of a notice's text, with the number of pages. */
	Answer notice(Req r) {
		String id = r.param("id");
		int p = r.intParam("p", 1);
		for (Map<String, String> m : data.notices) {
			if (m.get("id").equals(id)) {
				String text = m.get("text");
				int pages = Math.max(1, (text.length() + NOTICE_PAGE - 1) / NOTICE_PAGE);
				if (p < 1 || p > pages) {
					return Answer.xml(EMPTY);
				}
				StringBuilder sb = new StringBuilder("<doc>");
				tag(sb, "title", m.get("title"));
				tag(sb, "time", m.get("time"));
				tag(sb, "content", text.substring((p - 1) * NOTICE_PAGE, Math.min(text.length(), p * NOTICE_PAGE)));
				tag(sb, "TotalPage", pages);
				return Answer.xml(sb.append("</doc>"));
			}
		}
		return Answer.xml(EMPTY);
	}

	/**
	 * PMD_MARK: the index quotes asked by inner code, as 15-field records joined by ';' after the
	 * binary header (length, record count, state: 1 = market closed, which stops the refresh).
	 * No known code gives a zero length and nothing more.
	 */
	Answer quote(Req r) throws IOException {
		String codes = r.param("code");
		List<String> records = new ArrayList<String>();
		if (codes != null) {
			for (String c : codes.split(",")) {
				for (int i = 0; i < data.indexes.size(); i++) {
					Map<String, String> q = data.indexes.get(i);
					if (q.get("innercode").equals(c.trim())) {
						double price = num(q.get("price")), prev = num(q.get("prevclose"));
						String sign = price > prev ? "+" : price < prev ? "-" : "";
						double change = price - prev;
						records.add(String.join(",", q.get("innercode"), q.get("mark"), q.get("code"), q.get("name"), sign + fmt(price, 2),
								(change > 0 ? "+" : "") + fmt(change, 2), (change > 0 ? "+" : "") + fmt(change / prev * 100, 2),
								q.get("turnoverratio"), q.get("volume"), q.get("turnover"), q.get("volumeratio"), q.get("risespeed"),
								fmt((num(q.get("high")) - num(q.get("low"))) / prev * 100, 2), fmt(prev, 2), String.valueOf(i)));
					}
				}
			}
		}
		byte[] body = String.join(";", records).getBytes(Req.UTF8);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(body.length);
		if (body.length > 0) {
			out.writeInt(records.size());
			out.writeInt(data.marketOpen ? 0 : 1);
			out.write(body);
		}
		return new Answer(200, bytes.toByteArray(), "application/octet-stream");
	}
}
