package fundserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * The data set the server ships (stubs/server-data), read once at start, and the figures computed
 * from it: period growth rates from the net value history, 7-day yields from daily money fund
 * income, share counts from subscriptions and redemptions, asset values from shares and net
 * values, and rating ranks within each rating kind.
 */
final class Data {
	/** One net value point; for money and finance funds unit is the income per 10 000 units and acc the 7-day yield in percent. */
	static final class Nav {
		final LocalDate date;
		final double unit;
		final double acc;

		Nav(LocalDate date, double unit, double acc) {
			this.date = date;
			this.unit = unit;
			this.acc = acc;
		}
	}

	/** A listed fund: its attributes from funds.xml and its net value history, oldest first. */
	static final class Fund {
		final Map<String, String> a;
		final String code;
		final String name;
		/** 0 closed, 1 open, 2 money, 3 finance (the app's fund kind). */
		final int type;
		final Set<String> kinds;
		final List<Nav> navs = new ArrayList<Nav>();

		Fund(Map<String, String> a) {
			this.a = a;
			code = a.get("code");
			name = a.get("name");
			type = Integer.parseInt(a.get("type"));
			kinds = new HashSet<String>(Arrays.asList(a.get("kinds").split(" ")));
		}

		String get(String key) {
			String v = a.get(key);
			return v == null ? "" : v;
		}

		boolean money() {
			return type == 2 || type == 3;
		}

		Nav latest() {
			return navs.isEmpty() ? null : navs.get(navs.size() - 1);
		}

		/** The last point on or before day, or null. */
		Nav on(LocalDate day) {
			Nav found = null;
			for (Nav n : navs) {
				if (n.date.isAfter(day)) {
					break;
				}
				found = n;
			}
			return found;
		}
	}

	final File dir;
	final Properties config = new Properties();
	final LocalDate market;
	/** Trading in progress (market.status OPEN); tests may change it while the server runs. */
	volatile boolean marketOpen;
	final List<Fund> funds = new ArrayList<Fund>();
	/** The funds of funds.xml, then the rated-only funds of ratedfunds.xml, by code. */
	final Map<String, Fund> byCode = new LinkedHashMap<String, Fund>();
	final List<Map<String, String>> newFunds;
	final List<Map<String, String>> notices;
	final List<Map<String, String>> news;
	final Map<String, Map<String, String>> companies = new LinkedHashMap<String, Map<String, String>>();
	final Map<String, Map<String, String>> agents = new LinkedHashMap<String, Map<String, String>>();
	final List<Map<String, String>> ratings, managers, holdings, industries, bondAlloc, bonds, assets, shares, dividends;
	final List<Map<String, String>> indexes, users, comments, dictionary;

	Data(File dir) throws Exception {
		this.dir = dir;
		try (Reader r = new InputStreamReader(new FileInputStream(new File(dir, "config.properties")), StandardCharsets.UTF_8)) {
			config.load(r);
		}
		market = LocalDate.parse(config.getProperty("market.date"));
		marketOpen = "OPEN".equals(config.getProperty("market.status"));
		for (Map<String, String> m : xml("funds.xml", "fund")) {
			Fund f = new Fund(m);
			funds.add(f);
			byCode.put(f.code, f);
		}
		// rated funds only the rating list shows: in byCode, not in funds (so under no LATESTNET kind and not in the dictionary)
		for (Map<String, String> m : xml("ratedfunds.xml", "fund")) {
			Fund f = new Fund(m);
			byCode.put(f.code, f);
		}
		for (Map<String, String> r : csv("nav.csv")) {
			byCode.get(r.get("code")).navs.add(new Nav(LocalDate.parse(r.get("date")), num(r.get("unit")), num(r.get("acc"))));
		}
		for (Map<String, String> r : csv("income.csv")) {
			Fund f = byCode.get(r.get("code"));
			f.navs.add(new Nav(LocalDate.parse(r.get("date")), num(r.get("profit10k")), Double.NaN));
		}
		for (Fund f : funds) {
			f.navs.sort(Comparator.comparing(n -> n.date));
			if (f.money()) {
				// 7-day annualised yield from the income per 10 000 units of the last seven days (a
				// Monday's figure covers the weekend), once the history reaches back that far
				LocalDate first = f.navs.get(0).date;
				for (int i = 0; i < f.navs.size(); i++) {
					Nav n = f.navs.get(i);
					if (n.date.minusDays(6).isBefore(first)) {
						continue;
					}
					double sum = 0;
					for (Nav k : f.navs) {
						if (k.date.isAfter(n.date.minusDays(7)) && !k.date.isAfter(n.date)) {
							sum += k.unit;
						}
					}
					f.navs.set(i, new Nav(n.date, n.unit, sum / 10000 / 7 * 365 * 100));
				}
				f.navs.removeIf(n -> Double.isNaN(n.acc));
			}
		}
		for (Map<String, String> c : csv("companies.csv")) {
			companies.put(c.get("id"), c);
		}
		for (Map<String, String> c : csv("agents.csv")) {
			agents.put(c.get("id"), c);
		}
		newFunds = xml("newfunds.xml", "newfund");
		notices = xml("notices.xml", "notice");
		news = xml("news.xml", "news");
		ratings = csv("ratings.csv");
		managers = csv("managers.csv");
		holdings = csv("holdings.csv");
		industries = csv("industries.csv");
		bondAlloc = csv("bondalloc.csv");
		bonds = csv("bonds.csv");
		assets = csv("assets.csv");
		shares = csv("shares.csv");
		dividends = csv("dividends.csv");
		indexes = csv("indexes.csv");
		users = csv("users.csv");
		comments = csv("comments.csv");
		dictionary = csv("dictionary.csv");
	}

	/** Rows of a CSV file as maps by header name; '#' lines are comments, the last column takes the rest of the line. */
	List<Map<String, String>> csv(String name) throws IOException {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		String[] head = null;
		for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (head == null) {
				head = line.split(",");
				continue;
			}
			String[] v = line.split(",", head.length);
			Map<String, String> m = new LinkedHashMap<String, String>();
			for (int i = 0; i < head.length; i++) {
				m.put(head[i], i < v.length ? v[i] : "");
			}
			rows.add(m);
		}
		return rows;
	}

	/** The elements of that name in an XML file: attributes, plus "text" for their text or each child element's text by its name. */
	List<Map<String, String>> xml(String name, String element) throws Exception {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dir, name)).getElementsByTagName(element);
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			Map<String, String> m = new LinkedHashMap<String, String>();
			NamedNodeMap at = e.getAttributes();
			for (int k = 0; k < at.getLength(); k++) {
				m.put(at.item(k).getNodeName(), at.item(k).getNodeValue());
			}
			NodeList kids = e.getChildNodes();
			for (int k = 0; k < kids.getLength(); k++) {
				if (kids.item(k) instanceof Element) {
					m.put(kids.item(k).getNodeName(), kids.item(k).getTextContent().trim());
				}
			}
			m.put("text", e.getTextContent().trim());
			list.add(m);
		}
		return list;
	}

	/** Rows of a table for one fund code, in file order. */
	static List<Map<String, String>> of(List<Map<String, String>> table, String code) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : table) {
			if (code.equals(r.get("code"))) {
				out.add(r);
			}
		}
		return out;
	}

	/** The fund with that code, or null (unknown codes and funds still in issuance). */
	Fund fund(String code) {
		return code == null ? null : byCode.get(code.trim());
	}

	/**
	 * Growth in percent from the last point on or before from to the newest point, or null when
	 * the history does not reach back that far. Net value funds use accumulated net value over the
	 * starting unit net value (so dividends count); money funds add up the daily income.
	 */
	Double growth(Fund f, LocalDate from) {
		Nav cur = f.latest();
		if (cur == null || f.navs.get(0).date.isAfter(from)) {
			return null;
		}
		if (f.money()) {
			double sum = 0;
			for (Nav n : f.navs) {
				if (n.date.isAfter(from)) {
					sum += n.unit;
				}
			}
			return sum / 100;
		}
		Nav ref = f.on(from);
		return (cur.acc - ref.acc) / ref.unit * 100;
	}

	/** Growth from the previous point to the newest one (the day rate), or null. */
	Double dayGrowth(Fund f) {
		if (f.navs.size() < 2) {
			return null;
		}
		Nav cur = f.latest();
		Nav prev = f.navs.get(f.navs.size() - 2);
		return f.money() ? cur.unit / 100 : (cur.acc - prev.acc) / prev.unit * 100;
	}

	Double week(Fund f) {
		return growth(f, f.latest().date.minusDays(7));
	}

	Double month(Fund f) {
		return growth(f, f.latest().date.minusMonths(1));
	}

	Double season(Fund f) {
		return growth(f, f.latest().date.minusMonths(3));
	}

	Double halfYear(Fund f) {
		return growth(f, f.latest().date.minusMonths(6));
	}

	Double year(Fund f) {
		return growth(f, f.latest().date.minusYears(1));
	}

	/** Growth since the end of last year. */
	Double thisYear(Fund f) {
		return growth(f, LocalDate.of(f.latest().date.getYear() - 1, 12, 31));
	}

	/** Return since issue in percent: accumulated net value over the issue price. */
	Double totalReturn(Fund f) {
		if (f.money() || f.latest() == null) {
			return null;
		}
		double issue = num(f.get("issueprice"));
		return (f.latest().acc - issue) / issue * 100;
	}

	/** Units outstanding (100 million) on day: the units at the start plus subscriptions minus redemptions reported up to then. */
	double shares(Fund f, LocalDate day) {
		double s = num(f.get("totalshare"));
		for (Map<String, String> r : of(shares, f.code)) {
			if (!LocalDate.parse(r.get("accountdate")).isAfter(day)) {
				s += num(r.get("applyshare")) - num(r.get("redeemshare"));
			}
		}
		return s;
	}

	/** Net assets (100 million yuan) on day: units times the unit net value then (1.00 for money funds). */
	double netAssets(Fund f, LocalDate day) {
		Nav n = f.on(day);
		double unit = f.money() ? 1.0 : (n != null ? n.unit : f.navs.get(0).unit);
		return shares(f, day) * unit;
	}

	/** Premium of the market price over the unit net value, percent; closed funds only. */
	Double premium(Fund f) {
		String p = f.get("price");
		return p.isEmpty() ? null : (num(p) / f.latest().unit - 1) * 100;
	}

	/**
	 * The rating row of a fund with three computed ranks added (swing and risk factor: lowest is
	 * 1; Sharpe ratio: highest is 1), ranked among the funds of the same rating kind; null when
	 * the fund is not rated.
	 */
	Map<String, String> rating(Fund f) {
		Map<String, String> mine = null;
		List<Map<String, String>> peers = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : ratings) {
			Fund g = fund(r.get("code"));
			if (g != null && g.get("grade").equals(f.get("grade"))) {
				peers.add(r);
			}
			if (f.code.equals(r.get("code"))) {
				mine = new LinkedHashMap<String, String>(r);
			}
		}
		if (mine == null) {
			return null;
		}
		mine.put("risk3yswingrank", rank(peers, mine, "risk3yswing", false));
		mine.put("risk3yfactorrank", rank(peers, mine, "risk3yfactor", false));
		mine.put("sharp3yrank", rank(peers, mine, "sharp3y", true));
		return mine;
	}

	private static String rank(List<Map<String, String>> peers, Map<String, String> me, String key, boolean highFirst) {
		double v = num(me.get(key));
		int r = 1;
		for (Map<String, String> p : peers) {
			double o = num(p.get(key));
			if (highFirst ? o > v : o < v) {
				r++;
			}
		}
		return r + "/" + peers.size();
	}

	/** Stars for a rating figure: "4" becomes ★★★★; empty stays empty. */
	static String stars(String n) {
		if (n == null || n.isEmpty()) {
			return "";
		}
		return "★★★★★".substring(0, Integer.parseInt(n));
	}

	/** The fund dictionary: every listed fund, every fund in issuance and the delisted ones, ordered by update time then code. */
	List<Map<String, String>> dictionary() {
		List<Map<String, String>> d = new ArrayList<Map<String, String>>();
		for (Fund f : funds) {
			d.add(entry(f.code, f.name, f.get("alias"), f.type, f.get("updated"), "1"));
		}
		for (Map<String, String> n : newFunds) {
			d.add(entry(n.get("code"), n.get("name"), n.get("alias"), 1, n.get("updated"), "1"));
		}
		for (Map<String, String> r : dictionary) {
			d.add(entry(r.get("code"), r.get("name"), r.get("alias"), Integer.parseInt(r.get("fundtype")), r.get("updateddate"), r.get("validflag")));
		}
		Collections.sort(d, Comparator.comparing((Map<String, String> m) -> m.get("updateddate")).thenComparing(m -> m.get("code")));
		return d;
	}

	private static Map<String, String> entry(String code, String name, String alias, int type, String updated, String valid) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("code", code);
		m.put("name", name);
		m.put("alias", alias);
		m.put("fundtype", String.valueOf(type));
		m.put("updateddate", updated);
		m.put("validflag", valid);
		return m;
	}

	static double num(String s) {
		if (s == null || s.trim().isEmpty()) {
			return Double.NaN;
		}
		return Double.parseDouble(s.trim().replace("%", ""));
	}

	/** Fixed decimals; null or NaN gives "". */
	static String fmt(Double v, int decimals) {
		return v == null || v.isNaN() ? "" : String.format(Locale.ROOT, "%." + decimals + "f", v);
	}

	/** Two decimals with a percent sign; null gives "". */
	static String pct(Double v) {
		return v == null || v.isNaN() ? "" : fmt(v, 2) + "%";
	}
}
