// 替身：网站的手机版内容管理系统（新闻服务器）。数据从 JSON 文件（系统属性 newsserver.data，默认 stubs/data/news.json）读入内存，所有回答都由这些数据算出
package com.renverel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class NewsServer {

	private static final String JSON = "application/json; charset=UTF-8", HTML = "text/html; charset=UTF-8";
	private static HttpServer server;
	private static int port;
	private static String base;
	private static volatile JsonObject data;
	private static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());

	/** 启动服务器（已启动则直接返回），设置 renverel.host / renverel.wap_host，返回根地址 */
	public static synchronized String start() {
		if (server != null) {
			return base;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		port = server.getAddress().getPort();
		base = "http://127.0.0.1:" + port;
		if (data == null) {
			data = load();
		}
		server.createContext("/", NewsServer::handle);
		server.start();
		System.setProperty("renverel.host", base);
		System.setProperty("renverel.wap_host", base);
		return base;
	}

	/** 停止服务器（模拟连不上服务器） */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** 重新读入数据（丢掉提交的评论），清空请求记录 */
	public static synchronized void reset() {
		data = load();
		LOG.clear();
	}

	/** 请求记录：路径?参数（POST 再加空格和表单） */
	public static List<String> requests() {
		synchronized (LOG) {
			return new ArrayList<String>(LOG);
		}
	}

	private static Path file() {
		return Paths.get(System.getProperty("newsserver.data", "stubs/data/news.json"));
	}

	private static JsonObject load() {
		try {
			JsonObject d = JsonParser.parseString(new String(Files.readAllBytes(file()), UTF_8)).getAsJsonObject();
			// 省略的字段取默认值
			for (JsonObject o : all(d, "items")) {
				if (!o.has("source")) o.addProperty("source", "news");
				if (!o.has("modelId")) o.addProperty("modelId", 1);
				if (!o.has("origin")) o.addProperty("origin", "示例新闻网");
			}
			return d;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), q = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
		LOG.add(path + (q == null ? "" : "?" + dec(q)) + (body.isEmpty() ? "" : " " + dec(body)));
		Map<String, String> p = form(q);
		p.putAll(form(body));
		JsonObject d = data;
		String type = JSON;
		Object out;
		switch (path) {
		case "/mobile/content/list.jspx":
		case "/mobile/content/advlist.jspx":
			out = list(d, p, path.contains("adv"));
			break;
		case "/mobile/content/info.jspx":
			out = info(d, find(d, "items", p.get("id")));
			break;
		case "/mobile/comment/list.jspx":
			out = comments(d, p);
			break;
		case "/mobile/comment/add.jspx":
			out = add(d, p);
			break;
		case "/mobile/member/login.jspx":
			JsonObject u = find(d, "users", "username", p.get("username")), r = new JsonObject();
			boolean ok = u != null && u.get("password").getAsString().equals(p.get("password"));
			r.addProperty("flag", ok);
			if (ok) {
				for (String k : new String[] { "id", "username", "userImg" }) r.add(k, u.get(k));
			}
			out = r;
			break;
		case "/v/update_version.txt":
			type = "text/plain; charset=UTF-8";
			out = d.get("version").getAsString();
			break;
		case "/content.jspx":
			JsonObject o = find(d, "items", p.get("contentId"));
			type = HTML;
			out = o == null ? null : html(s(o, "title"), txt(o));
			break;
		case "/wap.jspx":
		case "/waply.jspx":
			StringBuilder b = new StringBuilder("<ul>");
			for (JsonObject i : items(d, p.get("channelId"))) {
				b.append("<li><a href=\"/content.jspx?contentId=").append(s(i, "id")).append("\">").append(s(i, "title")).append("</a><p>")
						.append(s(i, "description")).append("</p>").append(i.has("typeImg") ? "<img src=\"" + s(i, "typeImg") + "\">" : "").append("</li>");
			}
			JsonObject c = find(d, "channels", p.get("channelId"));
			type = HTML;
			out = html(c == null ? "" : s(c, "name"), b + "</ul>");
			break;
		default:
			Path f = file().resolveSibling("img").resolve(path.substring(path.lastIndexOf('/') + 1));
			type = "image/png";
			out = path.startsWith("/img/") && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
		}
		byte[] bytes = out == null ? "404".getBytes(UTF_8) : out instanceof byte[] ? (byte[]) out : out.toString().getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", out == null ? "text/plain" : type);
		ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private static String dec(String s) {
		return URLDecoder.decode(s, UTF_8);
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null && !s.isEmpty()) {
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
			}
		}
		return m;
	}

	private static String s(JsonObject o, String k) {
		return o.has(k) ? o.get(k).getAsString() : null;
	}

	private static List<JsonObject> all(JsonObject d, String k) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : d.getAsJsonArray(k)) l.add(e.getAsJsonObject());
		return l;
	}

	private static JsonObject find(JsonObject d, String k, String id) {
		return find(d, k, "id", id);
	}

	private static JsonObject find(JsonObject d, String k, String field, String v) {
		for (JsonObject o : all(d, k)) {
			if (s(o, field).equals(v)) return o;
		}
		return null;
	}

	/** 栏目的新闻，新的在前 */
	private static List<JsonObject> items(JsonObject d, String channelId) {
		List<JsonObject> l = all(d, "items");
		l.removeIf(o -> !s(o, "channelId").equals(channelId));
		l.sort(Comparator.comparing((JsonObject o) -> s(o, "releaseDate")).reversed());
		return l;
	}

	private static <T> List<T> page(List<T> l, String no, int size) {
		int from = Math.min((Integer.parseInt(no) - 1) * size, l.size());
		return l.subList(from, Math.min(from + size, l.size()));
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
	}

	private static String txt(JsonObject o) {
		return o.has("txt") ? s(o, "txt") : "<p>" + s(o, "description") + "</p>";
	}

	private static String url(JsonObject o) {
		return base + (o.has("url") ? s(o, "url") : "/content.jspx?contentId=" + s(o, "id"));
	}

	private static int cnum(JsonObject d, JsonObject o) {
		int n = 0;
		for (JsonObject c : all(d, "comments")) {
			if (s(c, "contentId").equals(s(o, "id"))) n++;
		}
		return n;
	}

	private static JsonObject copy(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) {
			if (o.has(k)) r.add(k, o.get(k));
		}
		return r;
	}

	private static JsonObject list(JsonObject d, Map<String, String> p, boolean adv) {
		List<JsonObject> l = items(d, p.get("channelId"));
		List<String> ids = p.containsKey("ids") ? Arrays.asList(p.get("ids").split(",")) : null;
		l.removeIf(o -> "1".equals(p.get("recommend")) && !"1".equals(s(o, "recommend")) || ids != null && !ids.contains(s(o, "id"))
				|| adv && !o.has("mobileImg"));
		if (adv) {
			l = l.subList(0, Math.min(Integer.parseInt(p.get("count")), l.size()));
		} else if ("1".equals(p.get("isPage"))) {
			l = page(l, p.get("pageNo"), 10);
		}
		JsonArray a = new JsonArray();
		for (JsonObject o : l) {
			JsonObject r = adv ? copy(o, "id", "title", "releaseDate", "mobileImg")
					: copy(o, "id", "title", "releaseDate", "description", "source", "modelId", "typeImg");
			if (!adv) {
				r.addProperty("url", url(o));
				r.addProperty("cnum", cnum(d, o));
				if (o.has("piclist")) r.addProperty("piclist", o.get("piclist").toString());
			}
			a.add(r);
		}
		JsonObject r = new JsonObject();
		r.addProperty("flag", true);
		r.add("list", a);
		return r;
	}

	private static JsonObject info(JsonObject d, JsonObject o) {
		JsonObject r = o == null ? new JsonObject() : copy(o, "id", "title", "origin", "releaseDate", "typeImg", "mediaPath");
		r.addProperty("flag", o != null);
		if (o != null) {
			r.addProperty("cnum", cnum(d, o));
			r.addProperty("txt", txt(o));
			r.addProperty("url", url(o));
		}
		return r;
	}

	/** 评论列表项 */
	private static JsonObject comment(JsonObject d, JsonObject c) {
		JsonObject r = copy(c, "id", "contentId", "createTime", "text");
		JsonObject u = find(d, "users", s(c, "userId"));
		r.addProperty("contentTitle", s(find(d, "items", s(c, "contentId")), "title"));
		r.add("username", u.get("username"));
		r.add("userImg", u.get("userImg"));
		return r;
	}

	private static JsonObject comments(JsonObject d, Map<String, String> p) {
		String id = p.get("id"), uid = p.get("uid");
		JsonObject r = new JsonObject();
		boolean byNews = id != null && id.matches("\\d+");
		if (!byNews && (uid == null || !uid.matches("\\d+"))) {
			r.addProperty("flag", false);
			return r;
		}
		List<JsonObject> l = all(d, "comments");
		l.removeIf(c -> byNews ? !s(c, "contentId").equals(id) : !s(c, "userId").equals(uid));
		Comparator<JsonObject> cmp = Comparator.comparing((JsonObject c) -> s(c, "createTime")).thenComparing(c -> c.get("id").getAsInt());
		l.sort("1".equals(p.get("desc")) ? cmp.reversed() : cmp);
		JsonArray a = new JsonArray();
		for (JsonObject c : page(l, p.getOrDefault("pageNo", "1"), Integer.parseInt(p.getOrDefault("count", "10")))) a.add(comment(d, c));
		r.add("list", a);
		return r;
	}

	private static JsonObject add(JsonObject d, Map<String, String> p) {
		JsonObject r = new JsonObject();
		String text = p.get("text");
		if (text == null || text.trim().isEmpty()) {
			r.addProperty("errorCode", 2);
		} else if (find(d, "users", p.get("userId")) == null || find(d, "items", p.get("contentId")) == null) {
			r.addProperty("errorCode", 3);
		} else {
			JsonArray cs = d.getAsJsonArray("comments");
			JsonObject c = new JsonObject();
			c.addProperty("id", cs.size() == 0 ? 1 : cs.get(cs.size() - 1).getAsJsonObject().get("id").getAsInt() + 1);
			c.addProperty("contentId", Integer.parseInt(p.get("contentId")));
			c.addProperty("userId", Integer.parseInt(p.get("userId")));
			c.addProperty("text", text);
			c.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			cs.add(c);
			r.addProperty("errorCode", 1);
			r.add("comment", comment(d, c));
		}
		return r;
	}
}
