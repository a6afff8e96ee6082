package fundserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import fundserver.Req.Answer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replacement for the fund app's servers, on 127.0.0.1 only: port 80
 * for the plain hosts, 443 (TLS with the key of the keystore named by -Dstub.keystore, password
 * "changeit", alias "stub") for reg.fundportal.example, api.t.fundportal.example,
 * trade.m.talrilia.com, register.example, m.fundportal.example and m.appportal.example, and 9088
 * (TLS too) for trace.analytics.example. Requests are told apart by their
 * Host header; the app reaches the server through a hosts file (-Djdk.net.hosts.file=stubs/hosts). Answers are computed from the
 * data set in stubs/server-data (-Dstub.data) and from what the app posted, which the server keeps
 * while it runs and tests read through the static accessors below.
 * <p>
 * Port 80 is taken by a small relay in front of the HTTP server: the app puts raw spaces, braces
 * and quotes into some query strings, which the JDK's HTTP server refuses as a bad request line;
 * the relay percent-encodes them and passes each exchange on unchanged otherwise.
 */
public final class FundServer {
	public static final int HTTP_PORT = 80;
	public static final int HTTPS_PORT = 443;
	public static final int ANALYTICS_PORT = 9088;

	private static final Object LOCK = new Object();
	private static boolean started;
	private static Data data;
	private static Store store;
	private static FundAnswers fund;
	private static NewsAnswers news;
	private static AccountAnswers account;
	private static PageAnswers pages;
	/** False while the analytics port drops its connections (see analyticsReachable). */
	private static volatile boolean analyticsUp = true;
	/**
	 * The copy of this class the system class loader has, when this one was loaded by another
	 * loader (Robolectric loads the test class path again in each of its sandboxes): the server
	 * exists once per JVM, in that copy, and this one passes every call on to it.
	 */
	private static final Class<?> HOME = home();

	private FundServer() {
	}

	private static Class<?> home() {
		try {
			Class<?> c = Class.forName(FundServer.class.getName(), false, ClassLoader.getSystemClassLoader());
			return c == FundServer.class ? null : c;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** Calls the static method of that name with String arguments on the system class loader's copy. */
	@SuppressWarnings("unchecked")
	private static <T> T onHome(String method, String... args) {
		try {
			Class<?>[] types = new Class<?>[args.length];
			Arrays.fill(types, String.class);
			return (T) HOME.getMethod(method, types).invoke(null, (Object[]) args);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the server once; later calls do nothing. Throws IllegalStateException when the data, the keystore or a port is not available. */
	public static synchronized void start() {
		if (HOME != null) {
			onHome("start");
			return;
		}
		if (started) {
			return;
		}
		try {
			File dir = new File(System.getProperty("stub.data", "stubs/server-data"));
			data = new Data(dir);
			store = new Store(data);
			fund = new FundAnswers(data);
			news = new NewsAnswers(data, store);
			account = new AccountAnswers(data, store);
			pages = new PageAnswers(data, store, account);
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "fundserver");
				t.setDaemon(true);
				return t;
			});
			InetAddress local = InetAddress.getLoopbackAddress();
			HttpHandler handler = FundServer::handle;

			HttpServer inner = HttpServer.create(new InetSocketAddress(local, 0), 50);
			inner.createContext("/", handler);
			inner.setExecutor(pool);
			ServerSocket relay = new ServerSocket(HTTP_PORT, 50, local);
			inner.start();
			int innerPort = inner.getAddress().getPort();
			pool.execute(() -> accept(relay, innerPort));

			HttpsConfigurator tls = new HttpsConfigurator(tls());
			HttpsServer https = HttpsServer.create(new InetSocketAddress(local, HTTPS_PORT), 50);
			https.setHttpsConfigurator(tls);
			https.createContext("/", handler);
			https.setExecutor(pool);
			https.start();

			HttpsServer analytics = HttpsServer.create(new InetSocketAddress(local, ANALYTICS_PORT), 50);
			analytics.setHttpsConfigurator(tls);
			analytics.createContext("/", ex -> {
				if (analyticsUp) {
					handle(ex);
				} else {
					ex.close();
				}
			});
			analytics.setExecutor(pool);
			analytics.start();
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("fund server did not start: " + e, e);
		}
	}

	/** Starts the server and keeps it running. */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("fund server on 127.0.0.1:" + HTTP_PORT + ", " + HTTPS_PORT + " (TLS), " + ANALYTICS_PORT + " (TLS); data "
				+ data.dir.getAbsolutePath());
		new CountDownLatch(1).await();
	}

	private static SSLContext tls() throws Exception {
		File file = new File(System.getProperty("stub.keystore", "target/stub-server.jks"));
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance(file, pass);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static void handle(HttpExchange ex) throws IOException {
		Answer a;
		try {
			Req r = new Req(ex);
			synchronized (LOCK) {
				a = route(r);
			}
		} catch (Exception e) {
			a = Answer.status(500, String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", a.type);
		ex.getResponseHeaders().set("Connection", "close");
		for (Map.Entry<String, String> h : a.headers.entrySet()) {
			ex.getResponseHeaders().set(h.getKey(), h.getValue());
		}
		ex.sendResponseHeaders(a.status, a.body.length == 0 ? -1 : a.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(a.body);
		}
	}

	/** Finds the answer for the request's host and path; anything else is 404. */
	private static Answer route(Req r) throws IOException {
		String p = r.path;
		switch (r.host) {
		case "wiapi.fundportal.example":
			switch (p) {
			case "/version":
				return account.version(r);
			case "/userkey":
				return account.userKey(r);
			case "/feedback":
				return account.feedback(r);
			case "/news/collectnews.php":
				return news.collect(r);
			case "/news/getcont.php":
				return news.getcont(r);
			case "/search/fundnews.php":
				return fund.fundItems(r, false);
			case "/search/fundnotice.php":
				return fund.fundItems(r, true);
			default:
				if (p.startsWith("/fund/")) {
					return fundPage(r, p.substring(6));
				}
				if (p.startsWith("/img/")) {
					return news.image(r);
				}
				if (p.startsWith("/download/") && p.endsWith(".apk")) {
					return pages.apk(r);
				}
			}
			break;
		case "wapi.fundportal.example":
			switch (p) {
			case "/Api_newsXml_v3.cc":
				return news.newsList(r);
			case "/Api_newsDetail.cc":
				return news.newsDetail(r);
			case "/Api_tipsList.cc":
				return news.pushHistory(r);
			default:
				if (p.startsWith("/img/")) {
					return news.image(r);
				}
			}
			break;
		case "wapi.fundapp.example":
			if ("/Api_openAdInfo.cc".equals(p)) {
				return news.ad(r);
			}
			if (p.startsWith("/img/")) {
				return news.image(r);
			}
			break;
		case "minimg.example":
			return news.image(r);
		case "api.fundapp.example":
			if ("/version".equals(p)) {
				return account.version(r);
			}
			break;
		case "reg.fundportal.example":
			if ("/wapreg/login.aspx".equals(p)) {
				return account.login(r);
			}
			if ("/hexunclient/mobilereg.aspx".equals(p)) {
				return account.register(r);
			}
			break;
		case "m.fundportal.example":
			if ("/mfc/index.php".equals(p)) {
				return pages.book(r);
			}
			break;
		case "trade.m.talrilia.com":
			if (p.startsWith("/ftrade/")) {
				return pages.trade(r, p.substring(8));
			}
			break;
		case "reg.fundapp.example":
			if ("/h5/login.aspx".equals(p)) {
				return pages.h5Login(r);
			}
			break;
		case "register.example":
			if ("/RegWap2012/regforclient.aspx".equals(p)) {
				return pages.register(r);
			}
			break;
		case "m.appportal.example":
			if ("/3g/hxapks.php".equals(p)) {
				return pages.apps(r);
			}
			if (p.startsWith("/apk/") && p.endsWith(".apk")) {
				return pages.apk(r);
			}
			break;
		case "reg.tool.fundportal.example":
			if (p.startsWith("/wapreg/checklogin.aspx")) {
				return account.checkLogin(r);
			}
			break;
		case "mymoney.tool.fundportal.example":
			switch (p) {
			case "/2012/interface/myStock_Xml.aspx":
				return account.myStocks(r);
			case "/2012/interface/myStockBatchAdd.aspx":
				return account.addStocks(r);
			case "/2012/interface/myStockRemove.aspx":
				return account.removeStock(r);
			default:
			}
			break;
		case "quote.wiapi.fundportal.example":
			if ("/v3/select".equals(p)) {
				return fund.quote(r);
			}
			break;
		case "app.utrack.fundportal.example":
			if ("/mobile/log.aspx".equals(p) || "/pubinterface/io/fileinterface.aspx".equals(p)) {
				return account.log(r);
			}
			break;
		case "mtrack.fundportal.example":
			if ("/track/ajfund.php".equals(p) || "/track/gfund.php".equals(p)) {
				return account.pushRegister(r);
			}
			if ("/mtrack/track".equals(p)) {
				return account.pushTrack(r);
			}
			break;
		case "comment.tool.fundportal.example":
			switch (p) {
			case "/Comment/GetComment.do":
				return news.comments(r);
			case "/Comment/PostComment.do":
				return news.postComment(r);
			case "/Comment/praise.do":
				return news.praise(r);
			default:
			}
			break;
		case "test.wiapi.fundportal.example":
			if ("/feedbackv2.php".equals(p)) {
				return account.feedbackV2(r);
			}
			break;
		case "test.m.portal.example":
			if ("/feedback/messages.php".equals(p) || "/feedback/showOnlineM.php".equals(p)) {
				return account.feedbackPage(r);
			}
			break;
		case "api.t.fundportal.example":
			if ("/article/new.xml".equals(p)) {
				return news.share(r);
			}
			break;
		case "trace.analytics.example":
			if (p.startsWith("/resthyperw/")) {
				return account.analytics(r);
			}
			break;
		default:
		}
		return Answer.status(404, "not found: " + r.host + p);
	}

	private static Answer fundPage(Req r, String page) throws IOException {
		switch (page) {
		case "getnv.php":
			return fund.getnv(r);
		case "nvlist.php":
			return fund.nvlist(r);
		case "msrlist.php":
			return fund.msrlist(r);
		case "fundiss.php":
			return fund.fundiss(r);
		case "buyingguide.php":
			return fund.buyingguide(r);
		case "directsale.php":
			return fund.directsale(r);
		case "agent.php":
			return fund.agent(r);
		case "service.php":
			return fund.service(r);
		case "funddict.php":
			return fund.funddict(r);
		case "fundtrend.php":
			return fund.fundtrend(r);
		case "iopv.php":
			return fund.iopv(r);
		case "getmsr.php":
			return fund.getmsr(r);
		case "fundgs.php":
		case "fundgsv2.php":
			return fund.fundgs(r);
		case "fundmgr.php":
			return fund.fundmgr(r);
		case "fundmp.php":
			return fund.fundmp(r);
		case "fundhs.php":
		case "fundhi.php":
		case "fundhb.php":
		case "fundhbc.php":
			return fund.holdings(r, page.substring(0, page.length() - 4));
		case "fundas.php":
			return fund.fundas(r);
		case "fundfs.php":
			return fund.fundfs(r);
		case "dividend.php":
		case "dividendv2.php":
			return fund.dividend(r);
		case "fundga.php":
			return fund.fundga(r);
		case "notice.php":
			return fund.notice(r);
		default:
			return Answer.status(404, "not found: /fund/" + page);
		}
	}

	private static void accept(ServerSocket relay, int innerPort) {
		while (true) {
			try {
				Socket s = relay.accept();
				Thread t = new Thread(() -> relay(s, innerPort), "fundserver-relay");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Passes one connection to the inner server with its request line made acceptable. */
	private static void relay(Socket client, int innerPort) {
		try (Socket c = client; Socket b = new Socket(InetAddress.getLoopbackAddress(), innerPort)) {
			InputStream in = new BufferedInputStream(c.getInputStream());
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int x;
			int last4 = 0;
			while (last4 != 0x0d0a0d0a && (x = in.read()) >= 0 && head.size() < 65536) {
				head.write(x);
				last4 = (last4 << 8) | x;
			}
			String h = head.toString(StandardCharsets.ISO_8859_1.name());
			int eol = h.indexOf("\r\n");
			if (eol < 0) {
				return;
			}
			OutputStream up = b.getOutputStream();
			up.write((requestLine(h.substring(0, eol)) + h.substring(eol)).getBytes(StandardCharsets.ISO_8859_1));
			up.flush();
			Thread body = new Thread(() -> {
				try {
					copy(in, up);
					b.shutdownOutput();
				} catch (IOException e) {
					// the exchange is over
				}
			}, "fundserver-relay-body");
			body.setDaemon(true);
			body.start();
			copy(b.getInputStream(), c.getOutputStream());
		} catch (IOException e) {
			// the client or the inner server closed the connection
		}
	}

	/** Percent-encodes what java.net.URI refuses in the request target (raw spaces, braces, quotes, non-ASCII bytes). */
	static String requestLine(String line) {
		int sp = line.indexOf(' ');
		int v = line.lastIndexOf(" HTTP/");
		if (sp < 0 || v <= sp) {
			return line;
		}
		String target = line.substring(sp + 1, v);
		StringBuilder sb = new StringBuilder(line.substring(0, sp + 1));
		for (int i = 0; i < target.length(); i++) {
			char ch = target.charAt(i);
			boolean escape = ch == '%' && i + 2 < target.length() && Character.digit(target.charAt(i + 1), 16) >= 0
					&& Character.digit(target.charAt(i + 2), 16) >= 0;
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || "-._~!$&'()*+,;=:@/?".indexOf(ch) >= 0 || escape) {
				sb.append(ch);
			} else {
				sb.append('%').append(String.format("%02X", (int) ch & 0xff));
			}
		}
		return sb.append(line.substring(v)).toString();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
			out.flush();
		}
	}

	// ------------------------------------------------------------------ what the server kept, for tests

	/** The store, starting the server first if need be. */
	private static Store kept() {
		start();
		return store;
	}

	/** The directory of the data set the server answers from. */
	public static File dataDir() {
		if (HOME != null) {
			return onHome("dataDir");
		}
		start();
		return data.dir;
	}

	/** Every element of every JSON array posted to an analytics endpoint (e.g. "restAppActionPost"): maps, lists, strings, doubles. */
	public static List<Object> analytics(String endpoint) {
		if (HOME != null) {
			return onHome("analytics", endpoint);
		}
		synchronized (LOCK) {
			List<Object> l = kept().analytics.get(endpoint);
			return l == null ? new ArrayList<Object>() : new ArrayList<Object>(l);
		}
	}

	/**
	 * While false, the analytics port (9088) closes every connection unanswered, as when
	 * trace.analytics.example cannot be reached; true, as at the start, answers again.
	 */
	public static void analyticsReachable(boolean reachable) {
		if (HOME != null) {
			try {
				HOME.getMethod("analyticsReachable", boolean.class).invoke(null, reachable);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			return;
		}
		analyticsUp = reachable;
	}

	/** The suggestions posted to /feedback. */
	public static List<Map<String, String>> feedback() {
		if (HOME != null) {
			return onHome("feedback");
		}
		synchronized (LOCK) {
			return Store.copyOf(kept().feedback);
		}
	}

	/** The feedback v2 messages: feedbackId, from ("user" or "staff"), content, uid, account, read. */
	public static List<Map<String, String>> feedbackMessages() {
		if (HOME != null) {
			return onHome("feedbackMessages");
		}
		synchronized (LOCK) {
			return Store.copyOf(kept().messages);
		}
	}

	/** The comments of an article (shown or waiting for review), in the order kept. */
	public static List<Map<String, String>> comments(String articleId) {
		if (HOME != null) {
			return onHome("comments", articleId);
		}
		synchronized (LOCK) {
			List<Map<String, String>> out = new ArrayList<Map<String, String>>();
			for (Map<String, String> c : Store.copyOf(kept().comments)) {
				if (c.get("articleid").equals(articleId)) {
					out.add(c);
				}
			}
			return out;
		}
	}

	/** The users: userid, username, password, email, mobile. */
	public static List<Map<String, String>> users() {
		if (HOME != null) {
			return onHome("users");
		}
		synchronized (LOCK) {
			return Store.copyOf(kept().users);
		}
	}

	/** A user's funds (dbid, code, type). */
	public static List<Map<String, String>> myFunds(String userId) {
		if (HOME != null) {
			return onHome("myFunds", userId);
		}
		synchronized (LOCK) {
			return Store.copyOf(kept().myFunds.get(userId));
		}
	}

	/** A user's favourite news (newsid, newstime, newstitle), newest first. */
	public static List<Map<String, String>> favourites(String userId) {
		if (HOME != null) {
			return onHome("favourites", userId);
		}
		synchronized (LOCK) {
			return Store.copyOf(kept().favourites.get(userId));
		}
	}

	/** The posts shared to the portal's weibo: userid, content, appKey, imagebytes. */
	public static List<Map<String, String>> shares() {
		if (HOME != null) {
			return onHome("shares");
		}
		synchronized (LOCK) {
			return Store.copyOf(kept().shares);
		}
	}

	/** The push registrations by device (all their parameters, task register or registeruser). */
	public static List<Map<String, String>> pushRegistrations() {
		if (HOME != null) {
			return onHome("pushRegistrations");
		}
		synchronized (LOCK) {
			return Store.copyOf(kept().pushRegistrations);
		}
	}

	/** The push statistics events (all their parameters). */
	public static List<Map<String, String>> pushEvents() {
		if (HOME != null) {
			return onHome("pushEvents");
		}
		synchronized (LOCK) {
			return Store.copyOf(kept().pushEvents);
		}
	}

	/** The usage and login log lines (all their parameters plus path). */
	public static List<Map<String, String>> logs() {
		if (HOME != null) {
			return onHome("logs");
		}
		synchronized (LOCK) {
			return Store.copyOf(kept().logs);
		}
	}

	/** The user keys handed out, in order. */
	public static List<String> userKeys() {
		if (HOME != null) {
			return onHome("userKeys");
		}
		synchronized (LOCK) {
			return new ArrayList<String>(kept().userKeys);
		}
	}

	/** Sets the market status the answers report from now on: "OPEN" (trading, the app keeps refreshing) or "CLOSE", as market.status in config.properties. */
	public static void marketStatus(String status) {
		if (HOME != null) {
			onHome("marketStatus", status);
			return;
		}
		synchronized (LOCK) {
			kept();
			data.marketOpen = "OPEN".equals(status);
		}
	}
}
