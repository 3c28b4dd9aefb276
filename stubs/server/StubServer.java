// Stand-in for the app's HTTP backends: every host in util/HttpUrl.java (api.app-backend.example,
// list.deal-data.example, list.app-backend.example, discount.deal-data.example, discount.user-portal.example,
// cloud.deal-data.example, m.user-portal.example, deals.example, shop.example, m.shop.example) and the image
// host img.deal-data.example, and feedback.example for the feedback stand-in. JDK only. With -Dnineexpress.server=http://127.0.0.1:PORT the app sends
// http(s)://HOST/path?query to http://127.0.0.1:PORT/HOST/path?query. Every answer is computed from the
// data file (-Dstubserver.data, default stubs/server/data.txt) and the request.
// Start: mvn -q compile && java -cp target/classes server.StubServer 8765
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

	private static final String IMG = "http://img.deal-data.example";
	private static final String ITEM = "http://cloud.deal-data.example/goto/item.php?id=";
	private static final String TEAM = "http://deals.example/lws/team/index.php?control=tianmao&model=get_sec_ten_two_view&id=";
	/** Items per page of tmzk_api.php (start steps by 60). */
	private static final int PAGE = 60;
	/** Collections per page of the choice list. */
	private static final int CHOICE_PAGE = 4;

	private record Resp(int code, String type, byte[] body, String location) {
	}

	private final HttpServer http;
	private final ExecutorService pool;
	private final Data data;
	private final List<String> feedback = new ArrayList<>();

	private StubServer(HttpServer http, ExecutorService pool, Data data) {
		this.http = http;
		this.pool = pool;
		this.data = data;
	}

	/** Binds 127.0.0.1:port (0 = a free port) and starts serving. */
	public static StubServer start(int port) {
		try {
			Data data = Data.load(Paths.get(System.getProperty("stubserver.data", "stubs/server/data.txt")));
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
			ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			});
			StubServer s = new StubServer(http, pool, data);
			http.createContext("/", s::handle);
			http.setExecutor(pool);
			http.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("http://127.0.0.1:" + s.port());
		System.out.println("-Dnineexpress.server=http://127.0.0.1:" + s.port());
	}

	private void handle(HttpExchange ex) throws IOException {
		Resp r;
		try {
			r = route(ex.getRequestURI(), new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			r = new Resp(500, "text/plain; charset=utf-8", ("error: " + e).getBytes(StandardCharsets.UTF_8), null);
		}
		ex.getResponseHeaders().set("Content-Type", r.type());
		if (r.location() != null) {
			ex.getResponseHeaders().set("Location", r.location());
		}
		ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(r.body());
		}
	}

	// ---- routing: /HOST/path?query ----

	private Resp route(URI uri, String body) throws IOException {
		String s = uri.getRawPath().replaceFirst("^/+", "");
		int slash = s.indexOf('/');
		String host = (slash < 0 ? s : s.substring(0, slash)).toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
		String path = slash < 0 ? "/" : s.substring(slash);
		Map<String, String> q = query(uri.getRawQuery());
		String suggest = "m.user-portal.example/search/search_suggest_api/keyword/";
		String info = "m.user-portal.example/user/user_info_api/access_token/";
		if ((host + path).startsWith(suggest)) {
			return json(Json.o("result", data.suggest(dec((host + path).substring(suggest.length())))));
		}
		if ((host + path).startsWith(info)) {
			return userInfo(dec((host + path).substring(info.length())));
		}
		if (host.equals("img.deal-data.example")) {
			return image(path);
		}
		if (host.equals("m.shop.example")) {
			return page("我的", "<p>" + esc(path) + "</p><p>access_token: " + esc(q.getOrDefault("access_token", "none")) + "</p>");
		}
		switch (host + path) {
		// api.app-backend.example
		case "api.app-backend.example/sx/dev_a/h5gai/chouJiangIndex/chouJiangSwitch.php":
			return json(Json.o("Switch", sw("Switch"), "continue", sw("continue"), "openTime", sw("openTime")));
		case "api.app-backend.example/sx/dev_a/h5gai/chouJiangIndex/reTao.php":
			return reTao(q.getOrDefault("access_token", ""));
		case "api.app-backend.example/sx/dev_a/h5gai/chouJiangIndex/chouJiangDB.php":
			return json(Json.o("hasJoin", sw("openTime").equals("true") && data.join(q.getOrDefault("phone", ""), q.get("app_oid"))));
		case "api.app-backend.example/sx/dev_a/jiekou/new_bannar/yunying_zhuanti_change.php":
			return json(Json.o("data", map(newestTopics(6), t -> Json.o("iphoneimg", IMG + "/t/" + t[0] + ".jpg", "title", t[3],
					"link", TEAM + t[0] + "&title=" + enc(t[3]), "has_title", "1"))));
		case "api.app-backend.example/sx/dev_a/jiekou/chaozhigou/zhidemai_show.php":
			return zhidemai(q);
		case "api.app-backend.example/sx/dev_a/xjbd/qita/sptiqu/xj_json_gai.php":
			return json(Json.o("list", map(top(), this::productItem)));
		case "api.app-backend.example/sx/dev_a/jiekou/zuimei_jingxuan/zuimei_jingxuan_json.php":
			return choice(q);
		case "api.app-backend.example/sx/dev_a/xjbd/xj_bannar/bannar_json.php":
			return json(Json.o("flag", sw("miad"), "data", sw("miad").equals("false") ? List.of() : banners("0")));
		case "api.app-backend.example/sx/dev_a/jiekou/jifenqiang_switch/jifenqiang.php":
			return json(Json.o("state", sw("jifenqiang").equals("true")));
		case "api.app-backend.example/sx/dev_a/jiekou/jifenqiang_switch/jaltarenRecommend.php":
			return json(Json.o("state", sw("recommend").equals("true")));
		case "api.app-backend.example/sx/dev_a/xjbd/showjson.php":
			return json(Json.o("isNull", data.rows("app").isEmpty() ? "1" : "0", "data", map(data.rows("app"), this::app)));
		case "api.app-backend.example/sx/dev_a/h5gai/problem/problem.php":
			return page("常见问题", "<p>下拉刷新可获取最新商品；点击商品进入详情购买。</p>");
		case "api.app-backend.example/sx/dev_a/h5gai/xj_html_huodong/no_huodong.php":
			return page("暂无活动", "<p>当前没有进行中的活动，敬请期待。</p>");
		case "api.app-backend.example/sx/dev_a/tttj/chongzhi/chongzhi.php":
			return page("手机充值", "<p>话费充值暂未开放。</p>");
		case "api.app-backend.example/sx/dev_a/tttj/caipiao/caipiao.php":
			return page("彩票", "<p>彩票购买暂未开放。</p>");
		case "api.app-backend.example/sx/dev_a/h5gai/Game_chongzhi/game_chongzhi.php":
			return page("Q币充值", "<p>Q币充值暂未开放。</p>");
		// the feedback stand-in (com.umeng.fb.FeedbackAgent) posts content=...
		case "feedback.example/fb/send":
			return feedback(query(body).getOrDefault("content", "").trim());
		// list.deal-data.example
		case "list.deal-data.example/jkjby/view/list_api.php":
			return json(Json.o("list", map(data.ofCid(q.get("cid")), this::productItem)));
		case "list.deal-data.example/jkjby/view/tmzk_api.php":
			return tmzk(q);
		case "list.deal-data.example/jkjby/view/tmzk_menu_api.php":
			return json(menu());
		// list.app-backend.example
		case "list.app-backend.example/jkjby/view/tmzk_api.php":
			return json(Json.o("list", map(data.ofCid(q.get("cid")), x -> Json.o("item_id", x.id(), "title", x.title(), "pic_path", pic(x),
					"sold", String.valueOf(x.sold()), "price_with_rate", x.price(), "price", x.originPrice(), "discount", disc(x)))));
		// discount.deal-data.example
		case "discount.deal-data.example/jkjby/view/tmzk19_9_api.php":
			List<Data.Product> cheap = new ArrayList<>(data.ofCid(q.get("cid")));
			cheap.removeIf(x -> x.price() > 19.9);
			return json(Json.o("list", map(cheap, this::productItem)));
		case "discount.deal-data.example/jkjby/view/dev_c/api/show.php":
			return json(Json.o("list", splash()));
		case "discount.deal-data.example/jkjby/view/dev_c/get_data/ph/ph1.php":
			return json(Json.o("today", data.hot("today"), "week", data.hot("week")));
		case "discount.deal-data.example/jkjby/view/dev_b_aitaobao_menu_ipotile.php":
			return json(shoppingCats());
		case "discount.deal-data.example/jkjby/view/dev_b_aitaobao_menu_ipo.php":
			return shoppingProducts(q);
		// discount.user-portal.example
		case "discount.user-portal.example/dev_e/view/zhou_if2.php":
			return json(tree());
		case "discount.user-portal.example/jkjby/view/rp_b2c_list_v5.php":
			return json(Json.o("list", map(bySold(20), this::teamCatItem)));
		case "discount.user-portal.example/dev_e/dev_d/index.php":
			return json(Json.o("data", map(topics(q.get("tabId")), this::topic)));
		case "discount.user-portal.example/jinrituangou/view/jupinpai_data.php":
			return brand(q.get("code"));
		// cloud.deal-data.example
		case "cloud.deal-data.example/yunying/zhuanti.php":
			return json(Json.o("data", banners(q.get("cid"))));
		case "cloud.deal-data.example/goto/item.php":
			return itemPage(q.get("id"));
		// m.user-portal.example
		case "m.user-portal.example/user/login/":
		case "m.user-portal.example/user/login":
			return loginPage(q);
		case "m.user-portal.example/user/login_api":
			return loginApi(q);
		case "m.user-portal.example/user/reg_api":
			return register(q);
		case "m.user-portal.example/user/resetpass_sendsms_api":
			return sendCode(q);
		case "m.user-portal.example/user/resetpass_newpass_api":
			return resetPass(q);
		case "m.user-portal.example/user/growth/":
			return page("成长等级", "<p>购物和签到都可以获得成长值。</p>");
		// other WebView pages
		case "deals.example/lws/team/index.php":
			return teamPage(q.get("id"));
		case "shop.example/view/nine_web/index.php":
			return page("商家版", "<p>商家报名请联系客服。</p>");
		default:
			return new Resp(404, "text/plain; charset=utf-8", ("not found: " + host + path).getBytes(StandardCharsets.UTF_8), null);
		}
	}

	// ---- product lists ----

	/** A product as getProductBean / getProductBean_Cat read it. */
	private Map<String, Object> productItem(Data.Product x) {
		return Json.o("rp_type", x.type(), "num_iid", x.id(), "title", x.title(), "pic_url", pic(x), "now_price", x.now(),
				"origin_price", x.origin(), "discount", x.discount(), "start_discount", LocalDate.now() + " 10:00:00", "is_onsale", "1",
				"total_love_number", x.love());
	}

	/** A product as getCategoryTeamBeans reads it. */
	private Map<String, Object> teamCatItem(Data.Product x) {
		return Json.o("num_iid", x.id(), "title", x.title(), "pic_url", pic(x), "rp_sold", String.valueOf(x.sold()),
				"origin_price", x.originPrice(), "now_price", x.price(), "discount", disc(x), "item_urls", ITEM + x.id());
	}

	/** tmzk_api.php on list.deal-data.example: keyword search (getSearchProductInfo) or category items (getCategoryTeamBeans), 60 a page from start. */
	private Resp tmzk(Map<String, String> q) {
		String keyword = q.get("keyword");
		int start = Math.max(0, (int) num(q.get("start"), 0));
		List<Data.Product> l;
		if (keyword != null && !keyword.isBlank()) {
			l = data.search(keyword);
			if (start == 0) {
				data.logSearch(keyword);
			}
		} else {
			l = data.ofCid(q.get("cid"));
		}
		l = new ArrayList<>(l);
		String price = q.get("price");
		if (price != null) {
			String[] lh = price.split(",");
			double lo = num(lh[0], 0), hi = lh.length > 1 ? num(lh[1], Double.MAX_VALUE) : Double.MAX_VALUE;
			l.removeIf(x -> x.price() < lo || x.price() > hi);
		}
		switch (q.getOrDefault("sort", "s")) {
		case "d":
			l.sort(Comparator.comparingInt(Data.Product::sold).reversed());
			break;
		case "p":
			l.sort(Comparator.comparingDouble(Data.Product::price));
			break;
		case "pd":
			l.sort(Comparator.comparingDouble(Data.Product::price).reversed());
			break;
		default:
			break;
		}
		if (start >= l.size()) {
			return json(Json.o("is_end", 1, "list", List.of()));
		}
		// Items carry the keys of both parsers: getSearchProductInfo (item_id, pic_path, price_with_rate = deal price,
		// price = original) and getCategoryTeamBeans (those of teamCatItem).
		return json(Json.o("is_end", "0", "list", map(l.subList(start, Math.min(start + PAGE, l.size())), x -> {
			Map<String, Object> m = teamCatItem(x);
			m.putAll(Json.o("item_id", x.id(), "pic_path", pic(x), "price", x.origin(), "price_with_rate", x.now(),
					"now_price", x.now(), "origin_price", x.origin(), "discount", x.discount(), "sold", String.valueOf(x.sold())));
			return m;
		})));
	}

	/** The editor's picks (love -1) first, then the most loved; at most 20. */
	private List<Data.Product> top() {
		return data.products.stream().filter(x -> !x.love().equals("0"))
				.sorted(Comparator.comparingInt((Data.Product x) -> x.love().equals("-1") ? Integer.MAX_VALUE : Integer.parseInt(x.love()))
						.reversed())
				.limit(20).collect(Collectors.toList());
	}

	private List<Data.Product> bySold(int n) {
		return data.products.stream().sorted(Comparator.comparingInt(Data.Product::sold).reversed()).limit(n).collect(Collectors.toList());
	}

	private Resp zhidemai(Map<String, String> q) {
		String today = LocalDate.now().toString();
		String type = q.get("type");
		List<Object> out = new ArrayList<>();
		for (String[] g : data.rows("zhidemai")) {
			List<Data.Product> ps = data.products(g[4]);
			if (type == null && !ps.isEmpty()) {
				Data.Product f = ps.get(0);
				out.add(Json.o("num_iid", f.id(), "title", g[1], "pic_url", pic(f), "now_price", f.now(), "old_price", f.origin(),
						"sold", String.valueOf(ps.stream().mapToInt(Data.Product::sold).sum()), "time", today, "type", g[1],
						"title_B", "【" + g[3] + "】", "discribe", g[2], "more", g[0], "source", g[3]));
			} else if (g[0].equals(type)) {
				for (Data.Product x : ps) {
					out.add(Json.o("num_iid", x.id(), "title", x.title(), "pic_url", pic(x), "now_price", x.now(), "old_price", x.origin(),
							"sold", String.valueOf(x.sold()), "time", today, "type", g[1], "title_B", "", "discribe", g[2], "more", "",
							"source", g[3]));
				}
			}
		}
		return json(Json.o("data", out));
	}

	/** content_id=X: the items of a collection (object); page=N: CHOICE_PAGE collections (top-level array). */
	private Resp choice(Map<String, String> q) {
		List<String[]> all = data.rows("collection");
		if (q.containsKey("content_id")) {
			List<Data.Product> ps = all.stream().filter(c -> c[0].equals(q.get("content_id"))).findFirst()
					.map(c -> data.products(c[2])).orElse(List.of());
			return json(Json.o("data", map(ps, x -> Json.o("num_iid", x.id(), "title", x.title(), "pic_url", pic(x), "price", x.now()))));
		}
		int page = (int) num(q.get("page"), 0);
		int from = (page - 1) * CHOICE_PAGE;
		List<String[]> l = page < 1 || from >= all.size() ? List.of() : all.subList(from, Math.min(from + CHOICE_PAGE, all.size()));
		return json(map(l, c -> Json.o("item_pic", IMG + "/c/" + c[0] + ".jpg", "love", c[1], "content_id", c[0],
				"count_num", String.valueOf(data.products(c[2]).size()))));
	}

	private Map<String, Object> tree() {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String[] r : data.rows("tree")) {
			List<Object> l = new ArrayList<>();
			l.add(Json.o("name", r[0], "cid", "0"));
			for (String c : Data.split(r[1])) {
				if (data.subs.containsKey(c)) {
					l.add(Json.o("name", data.subs.get(c), "cid", c));
				}
			}
			m.put(r[0], l);
		}
		return m;
	}

	/** The category menu: each menu category name holds its subcategories. */
	private Map<String, Object> menu() {
		Map<String, Object> m = new LinkedHashMap<>();
		data.cats.forEach((cid, name) -> m.put(name, map(subsOf(cid), e -> Json.o("name", e.getValue(), "cid", e.getKey()))));
		return m;
	}

	/** The shopping categories: per menu category a pair [category], [its subcategories]. */
	private List<Object> shoppingCats() {
		List<Object> out = new ArrayList<>();
		data.cats.forEach((cid, name) -> {
			out.add(List.of(Json.o("name", name, "vid", cid, "img", IMG + "/cat/" + cid + ".png")));
			out.add(map(subsOf(cid), e -> Json.o("name", e.getValue(), "vid", e.getKey(), "img", IMG + "/cat/" + e.getKey() + ".png")));
		});
		return out;
	}

	private List<Map.Entry<String, String>> subsOf(String cid) {
		return data.subs.entrySet().stream().filter(e -> Integer.parseInt(e.getKey()) / 100 == Integer.parseInt(cid))
				.collect(Collectors.toList());
	}

	/** The shopping products: all products, pagesize a page, page from 1. */
	private Resp shoppingProducts(Map<String, String> q) {
		int size = Math.max(1, (int) num(q.get("pagesize"), 20));
		int page = (int) num(q.get("page"), 1);
		int total = (data.products.size() + size - 1) / size;
		int from = (page - 1) * size;
		List<Data.Product> l = page < 1 || from >= data.products.size() ? List.of()
				: data.products.subList(from, Math.min(from + size, data.products.size()));
		return json(Json.o("data", map(l, x -> Json.o("id", x.id(), "title", x.title(), "img", pic(x), "new_price", x.now(),
				"price", x.origin(), "discount", x.discount())),
				"info", Json.o("page", String.valueOf(page), "total_page", String.valueOf(total))));
	}

	// ---- topics, brands, banners, apps ----

	private List<String[]> newestTopics(int n) {
		return data.rows("topic").stream().sorted(Comparator.comparing((String[] t) -> t[2]).reversed()).limit(n)
				.collect(Collectors.toList());
	}

	/** tabId -1 = all topics, newest first; a missing tabId gives none. */
	private List<String[]> topics(String tabId) {
		if (tabId == null) {
			return List.of();
		}
		return tabId.equals("-1") ? newestTopics(Integer.MAX_VALUE)
				: data.rows("topic").stream().filter(t -> t[1].equals(tabId)).collect(Collectors.toList());
	}

	private Map<String, Object> topic(String[] t) {
		String img = IMG + "/t/" + t[0];
		return Json.o("backCover", img + "_c.jpg", "bannerUrl", img + ".jpg", "bannerUrlForPad", img + "_pad.jpg",
				"coverForPadUrl", img + "_cp.jpg", "introForPad", t[4], "textBg", String.format("#%06X", colour(t[0])), "title", t[3],
				"topicContentId", t[0], "updateTime", t[2]);
	}

	private String[] topicById(String id) {
		return data.rows("topic").stream().filter(t -> t[0].equals(id)).findFirst().orElse(null);
	}

	/** The items of a brand (topic) code, wrapped in one character each side: [{"itemList":[…]}]. */
	private Resp brand(String code) {
		String[] t = topicById(code);
		List<Object> items = t == null ? List.of() : map(data.products(t[5]), x -> Json.o("item_id", x.id(), "title", x.title(),
				"pic_path", pic(x), "sold", String.valueOf(x.sold()), "start_date", t[2],
				"end_date", LocalDate.parse(t[2]).plusDays(7).toString(), "item_url", ITEM + x.id(),
				"price", x.originPrice(), "price_with_rate", x.price(), "discount", disc(x)));
		return new Resp(200, "application/json; charset=utf-8",
				("[" + Json.str(Json.o("itemList", items)) + "]").getBytes(StandardCharsets.UTF_8), null);
	}

	/** At most 8 banners of a cid. */
	private List<Object> banners(String cid) {
		List<Object> out = new ArrayList<>();
		for (String[] b : data.rows("banner")) {
			if (b[0].equals(cid) && out.size() < 8) {
				out.add(Json.o("iphoneimg", IMG + "/ad/" + cid + "_" + out.size() + ".jpg", "link", b[2], "title", b[1]));
			}
		}
		return out;
	}

	private List<Object> splash() {
		List<Object> out = new ArrayList<>();
		for (String[] a : data.rows("splash")) {
			out.add(Json.o("app_id", a[0], "brand", a[1], "img", IMG + "/s/" + out.size() + ".jpg", "url", a[3],
					"advertisement", a[2], "packagename", a[4]));
		}
		return out;
	}

	private Map<String, Object> app(String[] a) {
		return Json.o("app_id", a[0], "app_name", a[1], "app_description", a[2], "app_packagename", a[3],
				"app_url", "http://downloads.example/apk/" + a[3] + ".apk", "app_image", IMG + "/app/" + a[0] + ".png",
				"app_switch", a[4], "app_points", a[5], "app_os", a[6]);
	}

	private String sw(String name) {
		return data.value("switch", name, "false");
	}

	// ---- lottery and accounts ----

	private Resp reTao(String token) {
		String[] u = data.byToken(token);
		Data.Product x = data.product(data.value("lottery", "item", ""));
		List<String> times = Data.split(data.value("lottery", "startTime", ""));
		return json(Json.o("isJoin", u != null && data.joined(u[1]) ? "yes" : "no", "statu", u != null ? "true" : "false",
				"phone", u == null ? "" : u[1], "num_iid", x == null ? "" : x.id(), "title", x == null ? "" : x.title(),
				"pic_url", x == null ? "" : pic(x), "origin_price", x == null ? "" : x.origin(), "now_price", x == null ? "" : x.now(),
				"item_count", data.value("lottery", "count", "1"), "joinNum", String.valueOf(data.joinNum()),
				"times", data.value("lottery", "times", ""), "read", data.value("lottery", "read", ""),
				"startTime", times.subList(0, Math.min(3, times.size()))));
	}

	/** Keeps each message and answers how many are held. */
	private Resp feedback(String content) {
		if (content.isEmpty()) {
			return fail("empty");
		}
		synchronized (feedback) {
			feedback.add(content);
			return json(Json.o("status", "1", "count", feedback.size()));
		}
	}

	private static Resp fail(String reason) {
		return json(Json.o("status", "0", "reason", reason));
	}

	private static Resp loggedIn(String[] u, String reason) {
		return json(Json.o("status", "1", "reason", reason, "rp_access_token", Data.token(u), "rp_phone", u[1], "rp_uid", u[0]));
	}

	/** login_api?phone=&password= */
	private Resp loginApi(Map<String, String> q) {
		String phone = q.get("phone"), password = q.get("password");
		if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
			return fail("请输入手机号和密码");
		}
		String[] u = data.login(phone, password);
		return u == null ? fail("手机号或密码错误") : loggedIn(u, "登录成功");
	}

	/** reg_api?phone=&password= */
	private Resp register(Map<String, String> q) {
		String phone = q.getOrDefault("phone", ""), password = q.getOrDefault("password", "");
		if (!phone.matches("1\\d{10}")) {
			return fail("手机号格式不正确");
		}
		if (password.length() < 6) {
			return fail("密码至少6位");
		}
		String[] u = data.register(phone, password);
		return u == null ? fail("该手机号已注册") : loggedIn(u, "注册成功");
	}

	/** resetpass_sendsms_api?phone= ; the stand-in sends no SMS and returns the code in "code". */
	private Resp sendCode(Map<String, String> q) {
		String code = data.sendCode(q.getOrDefault("phone", ""));
		return code == null ? fail("该手机号未注册") : json(Json.o("status", "1", "reason", "验证码已发送", "code", code));
	}

	/** resetpass_newpass_api?phone=&code=&password= (the new password); logs the user in. */
	private Resp resetPass(Map<String, String> q) {
		String password = q.getOrDefault("password", "");
		if (password.length() < 6) {
			return fail("密码至少6位");
		}
		String[] u = data.reset(q.getOrDefault("phone", ""), q.get("code"), password);
		return u == null ? fail("验证码错误") : loggedIn(u, "密码重置成功");
	}

	private Resp userInfo(String token) {
		String[] u = data.byToken(token);
		if (u == null) {
			return json(Json.o("is_login", "false"));
		}
		Map<String, Object> info = Json.o("rp_uid", u[0], "rp_phone", u[1], "rp_phonestatus", "1", "rp_coin", "0", "rp_grade", "1",
				"rp_isp", "", "rp_province", "", "rp_city", u[4], "rp_lastip", "127.0.0.1", "rp_ipaddr", u[4], "rp_isseller", "0",
				"rp_realname", "", "rp_idcard", "", "rp_lasttime", LocalDate.now().toString(), "rp_weibo_uid", "",
				"rp_regtime", "2024-01-01", "rp_nick", u[3], "rp_sex", "", "rp_birthday", "", "cachetime", "0",
				"user_integral", "0", "today_rp_coin", "0", "order_count", "0");
		Map<String, Object> growth = Json.o("growth_info", "普通会员", "growth_level", "1", "growth_opic", IMG + "/g/0.png",
				"growth_pic", IMG + "/g/1.png", "growth_purl", "https://m.user-portal.example/user/growth/",
				"growth_url", "https://m.user-portal.example/user/growth/");
		List<Object> family = map(data.rows("app"), a -> Json.o("icon", IMG + "/app/" + a[0] + ".png", "name", a[1],
				"url", "http://downloads.example/apk/" + a[3] + ".apk"));
		return json(Json.o("is_login", "true", "user_info", info, "growth", growth, "appfamily", family));
	}

	// ---- HTML pages ----

	/** The lottery login: the form's script asks login_api and then opens reffer?access_token=T (a GET navigation).
	 * Without script the form is sent here with phone and password, and a good pair redirects to the same URL. */
	private Resp loginPage(Map<String, String> q) {
		String reffer = q.getOrDefault("reffer", "");
		String phone = q.get("phone"), msg = "";
		if (phone != null) {
			String[] u = data.login(phone, q.getOrDefault("password", ""));
			if (u != null && !reffer.isEmpty()) {
				String to = reffer + (reffer.contains("?") ? "&" : "?") + "access_token=" + Data.token(u);
				return new Resp(302, "text/html; charset=utf-8", new byte[0], to);
			}
			msg = u == null ? "手机号或密码错误" : "登录成功";
		}
		StringBuilder js = new StringBuilder();
		Json.quote(js, reffer);
		return page("登录", "<form id=\"f\" method=\"get\" action=\"\">"
				+ "<input type=\"hidden\" name=\"reffer\" value=\"" + esc(reffer) + "\">"
				+ "<p><input id=\"phone\" name=\"phone\" type=\"tel\" placeholder=\"手机号\"></p>"
				+ "<p><input id=\"password\" name=\"password\" type=\"password\" placeholder=\"密码\"></p>"
				+ "<p><button type=\"submit\">登录</button></p></form><p id=\"msg\">" + msg + "</p>\n<script>\nvar reffer = " + js + ";\n"
				+ "document.getElementById('f').onsubmit = function () {\n"
				+ " var x = new XMLHttpRequest(), v = function (id) { return encodeURIComponent(document.getElementById(id).value); };\n"
				+ " x.open('GET', '../login_api?phone=' + v('phone') + '&password=' + v('password'));\n"
				+ " x.onload = function () {\n  var r = JSON.parse(x.responseText);\n"
				+ "  if (r.status == '1' && reffer)\n"
				+ "   location.href = reffer + (reffer.indexOf('?') < 0 ? '?' : '&') + 'access_token=' + r.rp_access_token;\n"
				+ "  else document.getElementById('msg').textContent = r.reason;\n };\n x.send();\n return false;\n};\n</script>");
	}

	private Resp itemPage(String id) {
		Data.Product x = id == null ? null : data.product(id);
		if (x == null) {
			return page("商品", "<p>商品不存在或已下架</p>");
		}
		return page(x.title(), "<img src=\"" + pic(x) + "\" width=\"200\"><p>￥" + x.now() + " <s>原价:" + x.origin() + "</s> "
				+ x.discount() + "折</p><p>已售" + x.sold() + "件</p>");
	}

	private Resp teamPage(String id) {
		String[] t = id == null ? null : topicById(id);
		if (t == null) {
			return page("专题", "<p>专题不存在</p>");
		}
		StringBuilder sb = new StringBuilder("<p>" + esc(t[4]) + "</p><ul>");
		for (Data.Product x : data.products(t[5])) {
			sb.append("<li><a href=\"").append(ITEM).append(x.id()).append("\">").append(esc(x.title())).append("</a> ￥").append(x.now())
					.append("</li>");
		}
		return page(t[3], sb.append("</ul>").toString());
	}

	private static Resp page(String title, String body) {
		String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>\n";
		return new Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
	}

	// ---- images ----

	/** Any .jpg/.png path answers a 60x60 PNG of one colour derived from the path; size suffixes are ignored. */
	private static Resp image(String path) throws IOException {
		String p = path.replaceFirst("(\\.(jpg|png))_\\d+x\\d+\\w*\\.jpg$", "$1");
		if (!p.matches(".+\\.(jpg|png)")) {
			return new Resp(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8), null);
		}
		int c = colour(p), w = 60;
		byte[] raw = new byte[w * (1 + 3 * w)];
		for (int y = 0; y < w; y++) {
			for (int x = 0; x < w; x++) {
				int offset = y * (1 + 3 * w) + 1 + 3 * x;
				raw[offset] = (byte) (c >> 16);
				raw[offset + 1] = (byte) (c >> 8);
				raw[offset + 2] = (byte) c;
			}
		}
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(idat)) {
			d.write(raw);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(out);
		o.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(ihdr);
		h.writeInt(w);
		h.writeInt(w);
		h.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(o, "IHDR", ihdr.toByteArray());
		chunk(o, "IDAT", idat.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return new Resp(200, "image/png", out.toByteArray(), null);
	}

	private static void chunk(DataOutputStream o, String type, byte[] d) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(d);
		o.writeInt(d.length);
		o.write(t);
		o.write(d);
		o.writeInt((int) crc.getValue());
	}

	/** A light RGB colour derived from a text. */
	private static int colour(String s) {
		int h = s.hashCode() * 0x9E3779B1;
		return ((0x60 + (h >>> 25)) << 16) | ((0x60 + ((h >>> 17) & 0x7f)) << 8) | (0x60 + ((h >>> 9) & 0x7f));
	}

	// ---- helpers ----

	private String pic(Data.Product x) {
		return IMG + "/p/" + x.id() + ".jpg";
	}

	private static double disc(Data.Product x) {
		return Double.parseDouble(x.discount());
	}

	private static <T> List<Object> map(List<T> l, Function<T, Object> f) {
		return l.stream().map(f).collect(Collectors.toList());
	}

	private static Resp json(Object v) {
		return new Resp(200, "application/json; charset=utf-8", Json.str(v).getBytes(StandardCharsets.UTF_8), null);
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (!kv.isEmpty()) {
					m.putIfAbsent(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
				}
			}
		}
		return m;
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static double num(String s, double def) {
		try {
			return s == null ? def : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
