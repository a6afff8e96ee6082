package fundserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the server keeps while it runs: users and their sessions, my funds, favourite news,
 * comments and praise, feedback, shares, push registrations and statistics, usage logs and the
 * analytics arrays. Records are string maps so tests can read them as they are. It starts from
 * the data set's users and comments; every access holds the store's lock (see FundServer).
 */
final class Store {
	final List<Map<String, String>> users = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> sessions = new ArrayList<Map<String, String>>();
	/** userid to the user's funds (dbid, code, type). */
	final Map<String, List<Map<String, String>>> myFunds = new HashMap<String, List<Map<String, String>>>();
	/** userid to the user's favourite news (newsid, newstime, newstitle). */
	final Map<String, List<Map<String, String>>> favourites = new HashMap<String, List<Map<String, String>>>();
	final List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
	/** comment id to the user ids that praised it. */
	final Map<String, Set<String>> praised = new HashMap<String, Set<String>>();
	final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	/** Feedback v2 messages: feedbackId, from (user or staff), content, and read for staff replies. */
	final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> shares = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> pushRegistrations = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> pushEvents = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> logs = new ArrayList<Map<String, String>>();
	final List<String> userKeys = new ArrayList<String>();
	/** Buys and fixed-investment plans posted to the trading pages: id, kind (buy or plan), code, amount, start, end. */
	final List<Map<String, String>> trades = new ArrayList<Map<String, String>>();
	/** Analytics endpoint name to every element of every array posted to it. */
	final Map<String, List<Object>> analytics = new LinkedHashMap<String, List<Object>>();
	int nextId = 1;

	Store(Data data) {
		for (String name : new String[] {"restMobileInfoPost", "restAppActionPost", "restMobileUserActionPost", "restAppEventPost"}) {
			analytics.put(name, new ArrayList<Object>());
		}
		for (Map<String, String> u : data.users) {
			Map<String, String> user = copy(u, "userid", "username", "password", "email", "mobile");
			users.add(user);
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (String item : u.get("funds").trim().split(" ")) {
				if (item.contains(":")) {
					list.add(rec("dbid", String.valueOf(60000 + nextId++), "code", item.split(":")[0], "type", item.split(":")[1]));
				}
			}
			myFunds.put(u.get("userid"), list);
		}
		for (Map<String, String> c : data.comments) {
			Map<String, String> m = copy(c, "articleid", "id", "userid", "username", "parentid", "posttime", "praisecount", "content");
			m.put("postip", "127.0.0.1");
			m.put("isshow", "1");
			comments.add(m);
		}
	}

	Map<String, String> user(String key, String value) {
		for (Map<String, String> u : users) {
			if (value != null && value.equalsIgnoreCase(u.get(key))) {
				return u;
			}
		}
		return null;
	}

	/** The user of a session found by one of its values (token, snap, state), or null. */
	Map<String, String> userBySession(String key, String value) {
		Map<String, String> s = session(key, value);
		return s == null ? null : user("userid", s.get("userid"));
	}

	Map<String, String> session(String key, String value) {
		for (Map<String, String> s : sessions) {
			if (value != null && !value.isEmpty() && value.equals(s.get(key))) {
				return s;
			}
		}
		return null;
	}

	/** Opens a session for the user: a user token and the two login cookies. */
	Map<String, String> login(Map<String, String> user) {
		int n = nextId++;
		String id = user.get("userid");
		Map<String, String> s = rec("userid", id, "token", String.format("UT%s%05d", id, n), "snap", String.format("SC%s%05d", id, n),
				"state", String.format("LS%s%05d", id, n));
		sessions.add(s);
		return s;
	}

	Map<String, String> comment(String id) {
		for (Map<String, String> c : comments) {
			if (c.get("id").equals(id)) {
				return c;
			}
		}
		return null;
	}

	static Map<String, String> rec(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return m;
	}

	private static Map<String, String> copy(Map<String, String> from, String... keys) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String k : keys) {
			m.put(k, from.get(k));
		}
		return m;
	}

	/** A copy of a list of records, for readers outside the lock. */
	static List<Map<String, String>> copyOf(List<Map<String, String>> list) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		if (list != null) {
			for (Map<String, String> m : list) {
				out.add(new LinkedHashMap<String, String>(m));
			}
		}
		return out;
	}

	Set<String> praisers(String commentId) {
		Set<String> s = praised.get(commentId);
		if (s == null) {
			s = new HashSet<String>();
			praised.put(commentId, s);
		}
		return s;
	}
}
