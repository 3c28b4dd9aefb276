// Part of the stand-in for the app's HTTP backends (see StubServer): reads the data file and keeps
// the state the server changes while it runs (users, sent codes, lottery joins, the search log).
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

final class Data {

	/** One product row: id|sub|now|origin|sold|love|rp_type|title. */
	record Product(String id, int sub, String now, String origin, int sold, String love, int type, String title) {

		int cid() {
			return sub / 100;
		}

		double price() {
			return Double.parseDouble(now);
		}

		double originPrice() {
			return Double.parseDouble(origin);
		}

		String discount() {
			return String.format(Locale.ROOT, "%.1f", price() / originPrice() * 10);
		}
	}

	private final Map<String, List<String[]>> sections = new HashMap<>();
	/** Menu category and subcategory names by cid. */
	final Map<String, String> cats = new LinkedHashMap<>();
	final Map<String, String> subs = new LinkedHashMap<>();
	final List<Product> products = new ArrayList<>();
	private final Map<String, Product> byId = new HashMap<>();

	/** uid, phone, password, nick, city; the password slot changes on reset. */
	private final List<String[]> users = new ArrayList<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Set<String> joinedPhones = new HashSet<>();
	private final Set<String> joinedOids = new HashSet<>();
	private int joinNum;
	/** {time in ms, keyword} of each search. */
	private final List<Object[]> searches = new ArrayList<>();
	private final Random random = new Random();

	static Data load(Path file) throws IOException {
		Data d = new Data();
		String section = "";
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			line = line.strip();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				section = line.substring(1, line.length() - 1);
			} else {
				d.sections.computeIfAbsent(section, k -> new ArrayList<>()).add(line.split("\\|", -1));
			}
		}
		for (String[] r : d.rows("cat")) {
			d.cats.put(r[0], r[1]);
		}
		for (String[] r : d.rows("sub")) {
			d.subs.put(r[0], r[1]);
		}
		for (String[] r : d.rows("product")) {
			Product p = new Product(r[0], Integer.parseInt(r[1]), r[2], r[3], Integer.parseInt(r[4]), r[5],
					Integer.parseInt(r[6]), r[7]);
			d.products.add(p);
			d.byId.put(p.id(), p);
		}
		for (String[] r : d.rows("user")) {
			d.users.add(r.clone());
		}
		d.joinNum = Integer.parseInt(d.value("lottery", "joinNum", "0"));
		return d;
	}

	List<String[]> rows(String section) {
		return sections.getOrDefault(section, List.of());
	}

	/** The second field of the row whose first field is name, in a name|value section. */
	String value(String section, String name, String def) {
		for (String[] r : rows(section)) {
			if (r[0].equals(name) && r.length > 1) {
				return r[1];
			}
		}
		return def;
	}

	static List<String> split(String list) {
		return list.isEmpty() ? List.of() : Arrays.asList(list.split(","));
	}

	Product product(String id) {
		return byId.get(id);
	}

	/** The known products of a "," list of ids. */
	List<Product> products(String ids) {
		return split(ids).stream().map(byId::get).filter(p -> p != null).collect(Collectors.toList());
	}

	/** cid "0" = all, else a menu category 1..10 or a subcategory; anything else (e.g. "null") matches nothing. */
	List<Product> ofCid(String cid) {
		if (cid == null) {
			return List.of();
		}
		String c = cid.trim();
		return products.stream().filter(p -> c.equals("0") || c.equals(String.valueOf(p.cid())) || c.equals(String.valueOf(p.sub())))
				.collect(Collectors.toList());
	}

	private String text(Product p) {
		return (p.title() + " " + subs.get(String.valueOf(p.sub())) + " " + cats.get(String.valueOf(p.cid())))
				.toLowerCase(Locale.ROOT);
	}

	/** Products whose title or category names contain every space-separated word (or one of its aliases). */
	List<Product> search(String keyword) {
		List<List<String>> words = new ArrayList<>();
		for (String w : keyword.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
			List<String> any = new ArrayList<>(List.of(w));
			any.addAll(split(value("alias", w, "")).stream().map(a -> a.toLowerCase(Locale.ROOT)).collect(Collectors.toList()));
			words.add(any);
		}
		return products.stream().filter(p -> {
			String t = text(p);
			return words.stream().allMatch(any -> any.stream().anyMatch(t::contains));
		}).collect(Collectors.toList());
	}

	/** Up to 10 words containing the keyword (those starting with it first): hot words, aliases, names, titles. */
	List<String> suggest(String keyword) {
		String k = keyword.trim().toLowerCase(Locale.ROOT);
		if (k.isEmpty()) {
			return List.of();
		}
		Set<String> pool = new LinkedHashSet<>();
		for (String[] r : rows("hot")) {
			pool.addAll(split(r[1]));
		}
		for (String[] r : rows("alias")) {
			pool.add(r[0]);
		}
		pool.addAll(cats.values());
		pool.addAll(subs.values());
		for (Product p : products) {
			pool.add(p.title().split(" ")[0]);
		}
		List<String> out = pool.stream().filter(w -> w.toLowerCase(Locale.ROOT).contains(k))
				.sorted(Comparator.comparing(w -> w.toLowerCase(Locale.ROOT).startsWith(k) ? 0 : 1))
				.collect(Collectors.toCollection(ArrayList::new));
		for (String a : split(value("alias", k, ""))) {
			if (!out.contains(a)) {
				out.add(a);
			}
		}
		return out.subList(0, Math.min(10, out.size()));
	}

	synchronized void logSearch(String keyword) {
		searches.add(new Object[] { System.currentTimeMillis(), keyword.trim() });
	}

	/** "today" or "week": words searched in that period by count, then the data file's words; at most 10. */
	synchronized List<String> hot(String which) {
		long since = which.equals("today") ? LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
				: System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
		Map<String, Integer> count = new HashMap<>();
		for (Object[] s : searches) {
			if ((Long) s[0] >= since) {
				count.merge((String) s[1], 1, Integer::sum);
			}
		}
		Set<String> out = new LinkedHashSet<>();
		count.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> out.add(e.getKey()));
		out.addAll(split(value("hot", which, "")));
		return out.stream().limit(10).collect(Collectors.toList());
	}

	// ---- users ----

	/** The token of a user, derived from the uid. */
	static String token(String[] u) {
		return "tk" + u[0] + Integer.toHexString(("nine:" + u[0]).hashCode());
	}

	synchronized String[] user(String phone) {
		return users.stream().filter(u -> u[1].equals(phone)).findFirst().orElse(null);
	}

	synchronized String[] login(String phone, String password) {
		String[] u = user(phone);
		return u != null && u[2].equals(password) ? u : null;
	}

	synchronized String[] byToken(String token) {
		return users.stream().filter(u -> token(u).equals(token)).findFirst().orElse(null);
	}

	/** A new user, or null when the phone is taken. */
	synchronized String[] register(String phone, String password) {
		if (user(phone) != null) {
			return null;
		}
		int uid = users.stream().mapToInt(u -> Integer.parseInt(u[0])).max().orElse(10000) + 1;
		String[] u = { String.valueOf(uid), phone, password, "用户" + phone.substring(phone.length() - 4), "" };
		users.add(u);
		return u;
	}

	/** A new 6-digit code stored for a known phone, or null. */
	synchronized String sendCode(String phone) {
		if (user(phone) == null) {
			return null;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		return code;
	}

	/** Sets a new password when the code matches (once); the user, or null. */
	synchronized String[] reset(String phone, String code, String password) {
		String[] u = user(phone);
		if (u == null || code == null || !code.equals(codes.get(phone))) {
			return null;
		}
		codes.remove(phone);
		u[2] = password;
		return u;
	}

	// ---- lottery ----

	synchronized boolean joined(String phone) {
		return joinedPhones.contains(phone);
	}

	synchronized int joinNum() {
		return joinNum;
	}

	/** One join per known phone, and per device id when the app has a real one. */
	synchronized boolean join(String phone, String oid) {
		boolean realOid = oid != null && !oid.isEmpty() && !oid.equals("Error") && !oid.equals("null");
		if (user(phone) == null || joinedPhones.contains(phone) || (realOid && joinedOids.contains(oid))) {
			return false;
		}
		joinedPhones.add(phone);
		if (realOid) {
			joinedOids.add(oid);
		}
		joinNum++;
		return true;
	}
}
