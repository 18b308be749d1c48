// Stand-in backend of the app for tests: HTTP API on localhost:8089 + FTP upload server on localhost:8021, data from stubs/server/seed.json.
package net.dravator.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

/** 模拟服务端：所有应答由种子数据和之前请求保存的状态计算得出 */
public final class StandInServer {

	public static final int PORT = 8089, FTP_PORT = 8021;
	public static final String ROOT = "http://localhost:" + PORT;
	static final String DES_KEY = "dravator", FTP_USER = "uploader", FTP_PWD = "upload2016", FTP_DIR = "/upload";
	static final int OK = 2002, FAIL = 2001, PHONE_EXIST = 2003, NO_DATA = 2004, INCOMPLETE = 2005, EMAIL_EXIST = 3001,
			ACCOUNT_EXIST = 3002, OLD_PWD = 4003, NOT_EXIST = 4004, DISABLED = 4005, FREQUENT = 4008;
	static final long CODE_INTERVAL = 60_000;
	static final String[] INNER_NEWS_KEYS = { "mid", "top", "images", "detail", "subTitle", "upNum" };

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private static final Random RANDOM = new Random();
	private static final Object LOCK = new Object();
	private static HttpServer http;
	private static FtpServer ftp;
	private static File ftpHome;
	private static byte[] png;
	private static JsonObject seed;

	// 种子数据索引
	private static final Map<Integer, JsonObject> columns = new LinkedHashMap<>();
	private static final Map<Integer, Integer> parentOf = new HashMap<>();
	private static final Map<Integer, JsonObject> news = new LinkedHashMap<>();
	private static final List<JsonObject> sites = new ArrayList<>();
	// 请求保存的状态
	private static final List<User> users = new ArrayList<>();
	private static final List<Comment> comments = new ArrayList<>();
	private static final List<Score> scores = new ArrayList<>();
	private static final List<JsonObject> photos = new ArrayList<>();
	private static final Map<String, String> codes = new HashMap<>();
	private static final Map<String, Long> codeTimes = new HashMap<>();
	private static final Set<String> verified = new HashSet<>(), likes = new HashSet<>(), collected = new HashSet<>(),
			shared = new HashSet<>();

	static final class User {
		int userId, level = 1;
		String userName, pwd, email = "", imgUrl = ROOT + "/img/head.png", mobile = "", address = "", pushTagName = "", third;
		boolean disabled;
	}

	static final class Comment {
		int newsId, userId;
		String nickName, datetime, content, newsTitle;
	}

	static final class Score {
		String APP_ID, CREATE_DATE, PROJECT_ID;
		int SCORE;
		String SCORE_ID, SCORE_TYPE, USER_ID;
	}

	private StandInServer() {
	}

	/** 启动 HTTP 与 FTP 服务；同一 JVM 内重复调用或端口已被占用都不算错误 */
	public static synchronized void start() {
		if (http != null) return;
		try {
			load();
			http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
			http.createContext("/", StandInServer::handle);
			http.start();
			startFtp();
		} catch (BindException e) {
			System.out.println("StandInServer: port in use, another stand-in is serving");
			http = null;
		} catch (Exception e) {
			throw new IllegalStateException("StandInServer start failed", e);
		}
	}

	/** 停止服务（模拟服务器不可用）；保存的数据保留 */
	public static synchronized void stop() {
		if (http != null) http.stop(0);
		if (ftp != null) ftp.stop();
		http = null;
		ftp = null;
	}

	/** 最近发给该手机号的验证码（无短信通道时供测试读取） */
	public static String lastCode(String phone) {
		synchronized (LOCK) {
			return codes.get(phone);
		}
	}

	private static void startFtp() throws Exception {
		if (ftpHome == null) {
			ftpHome = Files.createTempDirectory("standin-ftp").toFile();
			new File(ftpHome, FTP_DIR).mkdirs();
		}
		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setPort(FTP_PORT);
		lf.setServerAddress("localhost");
		sf.addListener("default", lf.createListener());
		BaseUser u = new BaseUser();
		u.setName(FTP_USER);
		u.setPassword(FTP_PWD);
		u.setHomeDirectory(ftpHome.getAbsolutePath());
		u.setAuthorities(Collections.singletonList(new WritePermission()));
		sf.getUserManager().save(u);
		ftp = sf.createServer();
		try {
			ftp.start();
		} catch (Exception e) {
			System.out.println("StandInServer: FTP port in use: " + e.getMessage());
			ftp = null;
		}
	}

	// ---------------------------------------------------------------- 种子数据

	private static void load() throws IOException {
		if (seed != null) return;
		JsonObject s = absolute(JsonParser.parseString(Files.readString(seedFile(), UTF_8))).getAsJsonObject();
		for (JsonElement e : s.getAsJsonArray("columns")) index(e.getAsJsonObject(), 0);
		for (JsonElement e : s.getAsJsonArray("sites")) {
			JsonObject site = s.getAsJsonObject("siteDefaults").deepCopy();
			e.getAsJsonObject().entrySet().forEach(en -> site.add(en.getKey(), en.getValue()));
			sites.add(site);
		}
		for (JsonElement e : s.getAsJsonArray("news")) {
			JsonObject n = e.getAsJsonObject();
			int id = n.get("id").getAsInt();
			def(n, "description", "");
			def(n, "imgUrl", ROOT + "/img/" + id + ".jpg");
			JsonArray imgs = new JsonArray();
			if (n.has("images")) for (int i = 0; i < n.getAsJsonArray("images").size() && i < 3; i++) imgs.add(imageUrl(id, i));
			n.add("imgList", imgs);
			def(n, "newsType", 100001);
			def(n, "moduleType", 1);
			def(n, "isLink", 0);
			def(n, "linkUrl", "");
			def(n, "wapUrl", ROOT + "/s/" + id);
			def(n, "videoUrl", "");
			def(n, "heat", "0");
			def(n, "newsTag", title(n.get("mid").getAsInt()));
			def(n, "subTitle", n.get("description").getAsString());
			def(n, "detail", "<p>" + n.get("description").getAsString() + "</p>");
			def(n, "upNum", 0);
			def(n, "top", 0);
			news.put(id, n);
		}
		for (JsonElement e : s.getAsJsonArray("users")) users.add(GSON.fromJson(e, User.class));
		for (JsonElement e : s.getAsJsonArray("comments")) {
			Comment c = GSON.fromJson(e, Comment.class);
			c.nickName = user(c.userId).userName;
			c.newsTitle = news.get(c.newsId).get("title").getAsString();
			comments.add(c);
		}
		for (JsonElement e : s.getAsJsonArray("atlas")) {
			JsonObject a = e.getAsJsonObject();
			def(a, "imgUrl", ROOT + "/img/atlas_" + a.get("id").getAsInt() + ".jpg");
			photos.add(a);
		}
		png = placeholderPng();
		seed = s;
	}

	private static Path seedFile() throws IOException {
		Path p = Paths.get("stubs/server/seed.json");
		if (Files.exists(p)) return p;
		try {
			Path c = Paths.get(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (; c != null; c = c.getParent())
				if (Files.exists(c.resolve(p))) return c.resolve(p);
		} catch (Exception ignored) {
		}
		throw new IOException("seed.json not found");
	}

	/** 种子中以 "/" 开头的字符串都是本服务的地址 */
	private static JsonElement absolute(JsonElement e) {
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/"))
			return new JsonPrimitive(ROOT + e.getAsString());
		if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
		} else if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(absolute(en.getValue()));
		}
		return e;
	}

	private static void index(JsonObject c, int parent) {
		int id = c.get("id").getAsInt();
		def(c, "imgUrl", ROOT + "/img/c" + id + ".png");
		def(c, "linkedDataId", id);
		def(c, "vip", 0);
		def(c, "isDefault", 0);
		columns.put(id, c);
		parentOf.put(id, parent);
		if (c.has("children")) for (JsonElement e : c.getAsJsonArray("children")) index(e.getAsJsonObject(), id);
	}

	private static void def(JsonObject o, String k, Object v) {
		if (!o.has(k)) o.add(k, GSON.toJsonTree(v));
	}

	private static String imageUrl(int newsId, int i) {
		return ROOT + "/img/" + newsId + "_" + (i + 1) + ".jpg";
	}

	private static String title(int columnId) {
		JsonObject c = columns.get(columnId);
		return c == null ? "" : c.get("title").getAsString();
	}

	// ---------------------------------------------------------------- HTTP

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(), low = path.toLowerCase(Locale.ROOT);
			Map<String, String> p = params(ex);
			if (low.startsWith("/api/")) {
				JsonObject a;
				synchronized (LOCK) {
					a = api(low.substring(5), p);
				}
				json(ex, a == null ? 404 : 200, a == null ? env(FAIL, "未知接口：" + path, null) : a);
			} else if (low.equals("/main/getserverparam") || low.equals("/main/getserverparamshift")) {
				JsonObject site = site("appsign", p.get("appsign"));
				json(ex, 200, site == null ? env(FAIL, "应用不存在", null) : env(OK, "", site));
			} else if (low.startsWith("/img/")) {
				send(ex, 200, "image/png", png);
			} else if (low.startsWith(FTP_DIR + "/")) {
				File f = new File(ftpHome, path).getCanonicalFile();
				boolean ok = f.isFile() && f.getPath().startsWith(new File(ftpHome, FTP_DIR).getCanonicalPath());
				String type = URLConnection.guessContentTypeFromName(f.getName());
				send(ex, ok ? 200 : 404, type == null ? "application/octet-stream" : type, ok ? Files.readAllBytes(f.toPath()) : new byte[0]);
			} else {
				String html;
				synchronized (LOCK) {
					html = wap(low, p);
				}
				send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? html("404", "页面不存在") : html).getBytes(UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	/** 查询串、表单和请求头合并为一个参数表，参数名不分大小写（表单优先） */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		parse(ex.getRequestURI().getRawQuery(), p);
		parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
		ex.getRequestHeaders().forEach((k, v) -> {
			if (!v.isEmpty()) p.putIfAbsent(k.toLowerCase(Locale.ROOT), v.get(0));
		});
		return p;
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8);
			p.put(k.toLowerCase(Locale.ROOT), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	private static void json(HttpExchange ex, int code, JsonObject o) throws IOException {
		send(ex, code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	static JsonObject env(int status, String msg, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("msg", msg);
		o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
		return o;
	}

	/** StatusModel / StatusEntity 形式：提示文字同时放在 msg 和 data */
	static JsonObject text(int status, String msg) {
		return env(status, msg, msg);
	}

	// ---------------------------------------------------------------- 接口

	private static JsonObject api(String a, Map<String, String> p) {
		User u = current(p);
		switch (a) {
		// 配置与栏目
		case "general/getlocalappswitch": {
			JsonObject site = site("appid", p.get("appid"));
			if (site == null) return env(FAIL, "应用不存在", null);
			JsonObject d = new JsonObject();
			d.add("LocalAppSwitch", site.get("localAppSwitch"));
			return env(OK, "", d);
		}
		case "general/getshowbykey": {
			JsonElement ids = seed.getAsJsonObject("showKeys").get(p.getOrDefault("key", ""));
			JsonArray d = new JsonArray();
			if (ids != null) for (JsonElement id : ids.getAsJsonArray()) d.add(show(columns.get(id.getAsInt())));
			return env(ids == null ? NO_DATA : OK, ids == null ? "暂无数据" : "", d);
		}
		case "general/getshowbyid":
			return env(OK, "", children(num(p.get("id"), -1)));
		case "general/getindexstyle": {
			JsonObject d = new JsonObject();
			JsonArray flash = new JsonArray();
			for (JsonElement id : seed.getAsJsonObject("home").getAsJsonArray("flash")) flash.add(show(columns.get(id.getAsInt())));
			d.add("IndexFlash", flash);
			d.add("IndexList", indexList());
			return env(OK, "", d);
		}
		case "general/getindexlist":
			return env(OK, "", indexList());
		// 新闻列表、搜索
		case "news/getnewslist":
		case "news/getnotopnewslist":
		case "news/gettopnewslist": {
			Boolean top = a.equals("news/gettopnewslist") ? Boolean.TRUE : a.equals("news/getnotopnewslist") ? Boolean.FALSE : null;
			return newsList(page(newsOf(p.get("mid"), p.get("key"), top), p, 20));
		}
		case "modilar/getchildmodilarwithimg": {
			JsonArray d = new JsonArray();
			for (JsonElement e : children(num(p.get("mid"), -1))) {
				JsonObject c = e.getAsJsonObject(), o = new JsonObject();
				for (String k : new String[] { "id", "title", "imgUrl", "linkedDataId", "showModuleType" }) o.add(k, c.get(k));
				o.addProperty("description", "");
				o.addProperty("newsType", 100001);
				d.add(o);
			}
			JsonObject data = new JsonObject();
			data.add("newsList", d);
			return env(OK, "", data);
		}
		case "news/getnewszgwslist": {
			JsonArray d = new JsonArray();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : columns.values()) // 未指定栏目时取全部旺事栏目
				if (p.get("mid") == null ? c.get("showModuleType").getAsString().equals("16001") : c.get("id").getAsString().equals(p.get("mid")))
					l.addAll(newsOf(c.get("id").getAsString(), null, null));
			for (JsonObject n : page(l, p, 20)) {
				JsonObject o = new JsonObject();
				int type = n.get("newsType").getAsInt();
				o.add("id", n.get("id"));
				o.addProperty("newsType", type == 100005 ? "1003" : type == 100006 ? "1005" : "1001");
				o.addProperty("relid", n.get("id").getAsString());
				o.add("linkUrl", n.get("isLink").getAsInt() == 2 ? n.get("linkUrl") : n.get("wapUrl"));
				o.add("shortTitle", n.get("title"));
				o.add("title", n.get("title"));
				o.add("subTitle", n.get("subTitle"));
				o.add("imgUrl", n.get("imgUrl"));
				o.add("publisDate", n.get("publisDate"));
				d.add(o);
			}
			return env(OK, "", d);
		}
		case "news/getimagelist": {
			JsonObject n = news.get(num(first(p, "id", "themeid"), -1));
			JsonArray d = new JsonArray();
			if (n != null && n.has("images")) for (int i = 0; i < n.getAsJsonArray("images").size(); i++) {
				JsonObject o = new JsonObject();
				o.addProperty("id", i + 1);
				o.add("title", n.get("title"));
				o.addProperty("imgUrl", imageUrl(n.get("id").getAsInt(), i));
				o.add("description", n.getAsJsonArray("images").get(i));
				d.add(o);
			}
			return env(OK, "", d);
		}
		// 详情、点赞
		case "news/getnewsdetail":
		case "news/getnewszgwsdetail": {
			JsonObject n = news.get(num(first(p, "id", "newsid"), -1));
			return n == null ? env(NO_DATA, "新闻不存在", null) : env(OK, "", detail(n));
		}
		case "news/upnews": {
			JsonObject n = news.get(num(first(p, "id", "newsid"), -1));
			if (n == null) return text(NO_DATA, "新闻不存在");
			if (!likes.add(n.get("id").getAsInt() + ":" + who(u, p))) return text(FAIL, "您已经赞过了！");
			return text(OK, "点赞成功");
		}
		// 评论
		case "news/insertcomment": {
			JsonObject n = news.get(num(first(p, "newsid", "id"), -1));
			String content = p.getOrDefault("content", "").trim();
			if (u == null) return text(FAIL, "请先登录");
			if (n == null) return text(NO_DATA, "新闻不存在");
			if (content.isEmpty()) return text(INCOMPLETE, "评论内容不能为空");
			Comment c = new Comment();
			c.newsId = n.get("id").getAsInt();
			c.userId = u.userId;
			c.nickName = u.userName;
			c.datetime = now();
			c.content = content;
			c.newsTitle = n.get("title").getAsString();
			comments.add(0, c);
			award(u, p, "评论", 2);
			return text(OK, "评论成功，获得2积分");
		}
		case "news/getnewscommentlist": {
			int id = num(first(p, "newsid", "id"), -1);
			List<Comment> l = new ArrayList<>();
			for (Comment c : comments) if (c.newsId == id) l.add(c);
			return env(OK, "", page(l, p, 20));
		}
		case "user/getmycommentlist": {
			List<Comment> l = new ArrayList<>();
			if (u != null) for (Comment c : comments) if (c.userId == u.userId) l.add(c);
			return env(u == null ? FAIL : OK, u == null ? "请先登录" : "", page(l, p, 20));
		}
		// 收藏、分享日志
		case "other/setcollection": {
			JsonObject n = news.get(num(p.get("newsid"), -1));
			if (n == null) return text(NO_DATA, "新闻不存在");
			if (u != null && collected.add(n.get("id").getAsInt() + ":" + u.userId)) {
				award(u, p, "收藏", 1);
				return text(OK, "收藏成功，获得积分+1");
			}
			return text(OK, "收藏成功");
		}
		case "other/setshare": {
			JsonObject n = news.get(num(p.get("newsid"), -1));
			if (n == null) return text(NO_DATA, "新闻不存在");
			if (u != null && shared.add(n.get("id").getAsInt() + ":" + u.userId)) {
				award(u, p, "分享", 1);
				return text(OK, "分享成功，获得1积分");
			}
			return text(OK, "分享成功");
		}
		// 用户
		case "user/login":
			return login(p);
		case "user/getcode":
		case "user/getcaptchacode":
			return sendCode(p, a.equals("user/getcode") ? num(first(p, "type", "captchatype"), 0) : 0);
		case "user/checkcode": {
			String phone = p.getOrDefault("phone", ""), code = codes.get(phone);
			if (code == null) return text(NOT_EXIST, "验证码不存在，请重新获取");
			if (!code.equals(p.get("code"))) return text(FAIL, "验证码错误");
			verified.add(phone);
			codes.remove(phone); codeTimes.remove(phone); // 验证码已用掉，可立即再取
			return text(OK, "验证成功");
		}
		case "user/regbyphone": {
			String account = p.getOrDefault("account", ""), pwd = p.getOrDefault("pwd", ""), phone = p.getOrDefault("phone", "");
			if (account.isEmpty() || phone.isEmpty() || pwd.length() < 6) return text(INCOMPLETE, "注册信息不完整");
			if (byName(account) != null) return text(ACCOUNT_EXIST, "账号已存在");
			if (byPhone(phone) != null) return text(PHONE_EXIST, "手机号码已存在");
			if (!verified.remove(phone)) return text(FAIL, "手机号码未验证");
			User n = newUser(account, pwd);
			n.mobile = phone;
			return text(OK, "注册成功");
		}
		case "user/reg": {
			String account = p.getOrDefault("account", ""), pwd = p.getOrDefault("pwd", ""), email = p.getOrDefault("email", "");
			if (account.isEmpty() || !email.contains("@") || pwd.length() < 6) return text(INCOMPLETE, "注册信息不完整");
			if (byEmail(email) != null) return text(EMAIL_EXIST, "邮箱已存在");
			if (byName(account) != null) return text(ACCOUNT_EXIST, "账号已存在");
			newUser(account, pwd).email = email;
			return text(OK, "注册成功");
		}
		case "user/resetpwd": {
			User x = byEmail(p.getOrDefault("email", ""));
			if (x == null) return text(NOT_EXIST, "该邮箱未注册");
			x.pwd = String.format("%06d", RANDOM.nextInt(1_000_000));
			return text(OK, "新密码已发送至邮箱" + x.email);
		}
		case "user/editpwdbyphone": {
			String phone = p.getOrDefault("phone", ""), pwd = p.getOrDefault("pwd", "");
			User x = byPhone(phone);
			if (x == null) return text(NOT_EXIST, "该手机号未注册");
			if (pwd.length() < 6) return text(INCOMPLETE, "密码长度必须在6-30个字符之间");
			if (!verified.remove(phone)) return text(FAIL, "手机号码未验证");
			x.pwd = pwd;
			return text(OK, "密码修改成功");
		}
		case "user/editpwd": {
			String pwd = p.getOrDefault("newpwd", "");
			if (u == null) return text(FAIL, "请先登录");
			if (!u.pwd.equals(p.get("oldpwd"))) return text(OLD_PWD, "旧密码错误");
			if (pwd.length() < 6 || pwd.length() > 30) return text(INCOMPLETE, "密码长度必须在6-30个字符之间");
			u.pwd = pwd;
			return text(OK, "密码修改成功");
		}
		case "user/savename": {
			String name = p.getOrDefault("name", "").trim();
			if (u == null) return text(FAIL, "请先登录");
			if (name.isEmpty()) return text(INCOMPLETE, "用户名不为空");
			User other = byName(name);
			if (other != null && other != u) return text(ACCOUNT_EXIST, "用户名已存在");
			u.userName = name;
			for (Comment c : comments) if (c.userId == u.userId) c.nickName = name;
			return text(OK, "修改成功");
		}
		case "user/saveaddress": {
			if (u == null) return env(FAIL, "请先登录", null);
			u.address = p.getOrDefault("useraddress", "");
			return env(OK, "修改成功", json(u));
		}
		case "user/saveprofilenew": {
			User x = u != null ? u : byName(p.getOrDefault("name", ""));
			String phone = p.getOrDefault("phone", "");
			if (x == null) return env(FAIL, "用户不存在", null);
			if (codes.get(phone) == null || !codes.get(phone).equals(p.get("code"))) return env(NOT_EXIST, "验证码错误", null);
			User other = byPhone(phone);
			if (other != null && other != x) return env(ACCOUNT_EXIST, "该手机号码已注册", null);
			codes.remove(phone);
			x.mobile = phone;
			return env(OK, "修改成功", json(x));
		}
		case "user/regbythirdpartynew": {
			String id = p.getOrDefault("accountid", ""), type = p.getOrDefault("accounttype", "");
			if (id.isEmpty() || type.isEmpty()) return text(FAIL, "第三方账号信息不完整");
			String key = type + ":" + id;
			User x = null;
			for (User c : users) if (key.equals(c.third)) x = c;
			if (x == null) {
				String name = p.getOrDefault("name", "").isEmpty() ? "用户" + id : p.get("name");
				x = newUser(byName(name) == null ? name : name + "_" + type, p.getOrDefault("pwd", ""));
				x.third = key;
				x.address = p.getOrDefault("address", "");
			}
			if (x.disabled) return text(DISABLED, "账号已被禁用");
			award(x, p, "登录", 1);
			return env(OK, "登录成功", json(x));
		}
		case "user/editavatar": {
			if (u == null) return env(FAIL, "请先登录", null);
			String url = uploaded(p.get("serverid"), p.get("imgurl"));
			if (url == null) return env(NO_DATA, "图片不存在", null);
			u.imgUrl = url;
			return env(OK, "头像修改成功", json(u));
		}
		// 积分与系统消息
		case "user/getuserscorelogfirstordefault": {
			if (u == null) return text(FAIL, "请先登录");
			for (Score s : scores) if (s.USER_ID.equals(u.userId + "")) return text(OK, s.CREATE_DATE);
			return env(NO_DATA, "暂无数据", "");
		}
		case "user/getuserscorelogdata": {
			List<Score> l = new ArrayList<>();
			if (u != null) for (Score s : scores) if (s.USER_ID.equals(u.userId + "")) l.add(s);
			return env(u == null ? FAIL : OK, u == null ? "请先登录" : "", page(l, p, 20));
		}
		// 本地应用
		case "general/getlocalappshift":
		case "general/getlocalapp": {
			Map<String, JsonArray> areas = new LinkedHashMap<>();
			for (JsonElement e : seed.getAsJsonArray("localApps"))
				areas.computeIfAbsent(e.getAsJsonObject().get("areaName").getAsString(), k -> new JsonArray()).add(app(e));
			JsonArray d = new JsonArray();
			areas.forEach((name, list) -> {
				JsonObject o = new JsonObject();
				o.addProperty("areaName", name);
				o.add("appList", list);
				d.add(o);
			});
			return env(OK, "", d);
		}
		case "general/searchapplocal": {
			String key = p.getOrDefault("appname", "").trim().toLowerCase(Locale.ROOT);
			JsonArray d = new JsonArray();
			for (JsonElement e : seed.getAsJsonArray("localApps"))
				if (e.getAsJsonObject().get("AppName").getAsString().toLowerCase(Locale.ROOT).contains(key)) d.add(app(e));
			return env(OK, "", d);
		}
		// 上传
		case "general/getpicserver": {
			JsonObject d = new JsonObject();
			d.addProperty("id", "1");
			d.addProperty("ip", des("localhost"));
			d.addProperty("port", des(FTP_PORT + ""));
			d.addProperty("userName", des(FTP_USER));
			d.addProperty("userPwd", des(FTP_PWD));
			d.addProperty("path", des(FTP_DIR));
			return env(OK, "", d);
		}
		case "news/getatlaslist": {
			int mid = num(p.get("mid"), -1);
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject o : photos) if (o.get("mid").getAsInt() == mid) l.add(o);
			return env(OK, "", page(l, p, 14));
		}
		case "news/saveatlas": {
			int mid = num(p.get("mid"), -1);
			if (u == null) return text(FAIL, "请先登录");
			if (!columns.containsKey(mid)) return text(NO_DATA, "栏目不存在");
			String all = first(p, "imgurl", "imgurls", "imglist", "url");
			List<String> urls = new ArrayList<>();
			for (String rel : (all == null ? "" : all).split(",")) {
				String url = rel.isBlank() ? null : uploaded(p.get("serverid"), rel.trim());
				if (url == null) return text(NO_DATA, "图片不存在");
				urls.add(url);
			}
			if (urls.isEmpty()) return text(INCOMPLETE, "请选择图片");
			String title = first(p, "title", "content");
			for (String url : urls) {
				JsonObject o = new JsonObject();
				o.addProperty("id", 9001 + photos.size());
				o.addProperty("mid", mid);
				o.addProperty("title", title == null || title.isBlank() ? u.userName + "的随手拍" : title);
				o.addProperty("imgUrl", url);
				o.addProperty("width", num(p.get("width"), 640));
				o.addProperty("height", num(p.get("height"), 480));
				o.addProperty("userName", u.userName);
				photos.add(0, o);
			}
			return text(OK, "上传成功");
		}
		default:
			return null;
		}
	}

	private static JsonObject login(Map<String, String> p) {
		String account = first(p, "account", "username");
		User x = null;
		for (User c : users)
			if (account != null && (account.equals(c.userName) || account.equals(c.mobile) || account.equalsIgnoreCase(c.email))) x = c;
		if (x == null) return env(FAIL, "账号不存在", null);
		if (!x.pwd.equals(first(p, "pwd", "password"))) return env(FAIL, "密码错误", null);
		if (x.disabled) return env(DISABLED, "账号已被禁用", null);
		award(x, p, "登录", 1);
		return env(OK, "登录成功", json(x));
	}

	/** type 1 注册（号码须未注册）、2 找回密码（号码须已注册）、0 绑定/修改手机 */
	private static JsonObject sendCode(Map<String, String> p, int type) {
		String phone = p.getOrDefault("phone", "");
		if (!phone.matches("1\\d{10}")) return text(INCOMPLETE, "手机号码格式不正确");
		if (type == 1 && byPhone(phone) != null) return text(ACCOUNT_EXIST, "该手机号码已注册");
		if (type == 2 && byPhone(phone) == null) return text(NOT_EXIST, "该手机号码不存在");
		Long last = codeTimes.get(phone);
		if (last != null && System.currentTimeMillis() - last < CODE_INTERVAL) return text(FREQUENT, "请求过于频繁，请60秒后再试");
		String code = String.format("%06d", RANDOM.nextInt(1_000_000));
		codes.put(phone, code);
		codeTimes.put(phone, System.currentTimeMillis());
		return text(OK, "验证码已发送：" + code);
	}

	// ---------------------------------------------------------------- 计算

	private static JsonObject site(String key, String value) {
		for (JsonObject s : sites) if (value != null && s.get(key.equals("appid") ? "appId" : "appSign").getAsString().equals(value)) return s;
		return null;
	}

	private static JsonObject show(JsonObject c) {
		JsonObject o = c.deepCopy();
		o.remove("children");
		return o;
	}

	private static JsonArray children(int id) {
		JsonArray d = new JsonArray();
		JsonObject c = columns.get(id);
		if (c != null && c.has("children")) for (JsonElement e : c.getAsJsonArray("children")) d.add(show(e.getAsJsonObject()));
		return d;
	}

	private static JsonArray indexList() {
		JsonArray r = new JsonArray();
		for (JsonElement e : seed.getAsJsonObject("home").getAsJsonArray("list")) {
			JsonObject s = e.getAsJsonObject(), row = new JsonObject();
			JsonArray d = new JsonArray();
			if (s.has("mid")) for (JsonObject n : newsOf(s.get("mid").getAsString(), null, null))
				if (d.size() < s.get("count").getAsInt()) d.add(item(n));
			if (s.has("show")) for (JsonElement id : s.getAsJsonArray("show")) d.add(show(columns.get(id.getAsInt())));
			row.add("key", s.get("key"));
			row.add("data", d);
			r.add(row);
		}
		return r;
	}

	/** 栏目（含子栏目）下的新闻，按关键字过滤，新的在前 */
	private static List<JsonObject> newsOf(String mid, String key, Boolean top) {
		Set<Integer> cols = null;
		if (mid != null && !mid.isEmpty()) {
			cols = new HashSet<>();
			for (int id : columns.keySet())
				for (int c = id; c != 0; c = parentOf.get(c)) if (c == num(mid, -1)) cols.add(id);
		}
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject n : news.values()) {
			if (cols != null && !cols.contains(n.get("mid").getAsInt())) continue;
			if (top != null && (n.get("top").getAsInt() == 1) != top) continue;
			if (key != null && !key.isEmpty() && !(n.get("title").getAsString().contains(key) || n.get("description").getAsString().contains(key))) continue;
			r.add(n);
		}
		r.sort((x, y) -> y.get("publisDate").getAsString().compareTo(x.get("publisDate").getAsString()));
		return r;
	}

	private static JsonObject newsList(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject n : l) a.add(item(n));
		JsonObject d = new JsonObject();
		d.add("newsList", a);
		return env(OK, "", d);
	}

	private static JsonObject item(JsonObject n) {
		JsonObject o = n.deepCopy();
		for (String k : INNER_NEWS_KEYS) o.remove(k);
		return o;
	}

	private static JsonObject detail(JsonObject n) {
		int id = n.get("id").getAsInt(), count = 0, up = n.get("upNum").getAsInt();
		for (Comment c : comments) if (c.newsId == id) count++;
		for (String l : likes) if (l.startsWith(id + ":")) up++;
		JsonObject d = new JsonObject();
		d.addProperty("id", id);
		d.add("title", n.get("title"));
		d.add("subTitle", n.get("subTitle"));
		d.addProperty("shortUrl", ROOT + "/s/" + id);
		d.add("imgUrl", n.get("imgUrl"));
		d.add("news_detail", n.get("detail"));
		d.add("newsType", n.get("newsType"));
		d.add("videoUrl", n.get("videoUrl"));
		d.addProperty("commentCount", String.valueOf(count));
		d.addProperty("upNum", up);
		d.addProperty("modilarTitle", title(n.get("mid").getAsInt()));
		d.add("publisDate", n.get("publisDate"));
		return d;
	}

	private static JsonObject app(JsonElement e) {
		JsonObject o = e.getAsJsonObject().deepCopy();
		o.remove("areaName");
		return o;
	}

	private static User current(Map<String, String> p) {
		int id = num(p.get("userid"), 0);
		User u = id == 0 ? null : user(id);
		return u == null || u.disabled ? null : u;
	}

	private static String who(User u, Map<String, String> p) {
		return u != null ? "u" + u.userId : "c" + p.getOrDefault("clientid", "");
	}

	private static User user(int id) {
		for (User u : users) if (u.userId == id) return u;
		return null;
	}

	private static User byName(String name) {
		for (User u : users) if (u.userName.equals(name)) return u;
		return null;
	}

	private static User byPhone(String phone) {
		for (User u : users) if (!phone.isEmpty() && phone.equals(u.mobile)) return u;
		return null;
	}

	private static User byEmail(String email) {
		for (User u : users) if (!email.isEmpty() && email.equalsIgnoreCase(u.email)) return u;
		return null;
	}

	private static User newUser(String name, String pwd) {
		User u = new User();
		for (User c : users) u.userId = Math.max(u.userId, c.userId);
		u.userId++;
		u.userName = name;
		u.pwd = pwd;
		users.add(u);
		return u;
	}

	private static JsonObject json(User u) {
		JsonObject o = GSON.toJsonTree(u).getAsJsonObject();
		for (String k : new String[] { "pwd", "third", "disabled" }) o.remove(k);
		return o;
	}

	/** 写一条积分记录；登录每天只记一次 */
	private static void award(User u, Map<String, String> p, String type, int score) {
		String time = now(), uid = u.userId + "";
		if (type.equals("登录"))
			for (Score s : scores) if (s.USER_ID.equals(uid) && s.SCORE_TYPE.equals(type) && s.CREATE_DATE.startsWith(time.substring(0, 10))) return;
		Score s = new Score();
		s.APP_ID = p.getOrDefault("appid", "1");
		s.CREATE_DATE = time;
		s.PROJECT_ID = String.valueOf(List.of("登录", "评论", "收藏", "分享").indexOf(type) + 1);
		s.SCORE = score;
		s.SCORE_ID = String.valueOf(scores.size() + 1);
		s.SCORE_TYPE = type;
		s.USER_ID = uid;
		scores.add(0, s);
	}

	/** FTP 上传目录下的相对路径 → 可访问的图片地址；文件不存在时为 null */
	private static String uploaded(String serverId, String rel) {
		if (!"1".equals(serverId) || rel == null || rel.isEmpty()) return null;
		String path = FTP_DIR + (rel.startsWith("/") ? "" : "/") + rel;
		return new File(ftpHome, path).isFile() ? ROOT + path : null;
	}

	private static <T> List<T> page(List<T> all, Map<String, String> p, int size0) {
		int size = Math.max(1, num(p.get("pagesize"), size0)), from = (Math.max(1, num(first(p, "pageindex", "page", "pageno"), 1)) - 1) * size;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static String first(Map<String, String> p, String... keys) {
		for (String k : keys) if (p.get(k) != null) return p.get(k);
		return null;
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** 与客户端 DESUtils.decryptDES 对应：DES/CBC/PKCS5Padding，IV 1..8，Base64 */
	static String des(String s) {
		try {
			Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(UTF_8), "DES"), new IvParameterSpec(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }));
			return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- 网页

	private static String wap(String low, Map<String, String> p) {
		if (low.equals("/wap/score")) {
			User u = user(num(first(p, "xyuid", "userid"), 0));
			if (u == null) return html("我的积分", "<p>请先登录后查看积分。</p>");
			int total = 0;
			StringBuilder b = new StringBuilder();
			for (Score s : scores) if (s.USER_ID.equals(u.userId + "")) {
				total += s.SCORE;
				b.append("<li>").append(s.CREATE_DATE).append(" ").append(s.SCORE_TYPE).append(" +").append(s.SCORE).append("</li>");
			}
			return html("我的积分", "<p>" + esc(u.userName) + "，您当前共有 <b>" + total + "</b> 积分</p><ul>" + b + "</ul>");
		}
		if (low.equals("/wap/service")) {
			JsonObject c = columns.get(num(p.get("id"), -1));
			return c == null ? null : html(c.get("title").getAsString(), "<p>" + c.get("title").getAsString() + "服务正在建设中。</p>");
		}
		if (low.startsWith("/s/")) {
			JsonObject n = news.get(num(low.substring(3), -1));
			return n == null ? null : html(n.get("title").getAsString(), "<p>" + n.get("publisDate").getAsString() + "</p>" + n.get("detail").getAsString());
		}
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet())
			if (e.getKey().toLowerCase(Locale.ROOT).equals(low)) {
				JsonObject o = e.getValue().getAsJsonObject();
				return html(o.get("title").getAsString(), o.get("body").getAsString());
			}
		return null;
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
				+ "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** 所有图片地址共用的灰色占位 PNG（64x48） */
	private static byte[] placeholderPng() throws IOException {
		int w = 64, h = 48;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w * 3; x++) raw.write(0xCC);
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw.toByteArray());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream hd = new DataOutputStream(ihdr);
		hd.writeInt(w);
		hd.writeInt(h);
		hd.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(UTF_8);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}
}
