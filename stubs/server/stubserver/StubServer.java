// Stand-in for the app's CMS, report, switch and weather servers; used by tests and the start example.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int PAGE_SIZE = 20;

    /** Switch config served at /data.json (10 = the app's channel). */
    public volatile int[] arr;
    /** Newest version code offered by sz.php. */
    public volatile int vo;
    /** Posts per page of a class's post list (enews=list, 1-based "page"). */
    public volatile int postsPerPage = PAGE_SIZE;
    /** Raw query string of the latest request (null when it had none). */
    public volatile String lastQuery;
    /** Reports received by /jibao.php, each with name, cname, text. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    private final JsonObject data;
    private final byte[] apk;
    private final Set<String> images = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    // Guarded by "this": users by name, logins rnd -> userid, favourites by userid.
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, String> logins = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> favas = new LinkedHashMap<>();
    private int nextUid = 1;
    private int nextFavaid = 1;

    private HttpServer http;
    private ExecutorService pool;

    private StubServer(JsonObject data) {
        this.data = data;
        JsonArray a = data.getAsJsonArray("arr");
        int[] sw = new int[a.size()];
        for (int i = 0; i < sw.length; i++) sw[i] = a.get(i).getAsInt();
        this.arr = sw;
        this.vo = data.get("vo").getAsInt();
        for (JsonElement e : data.getAsJsonArray("users")) {
            Map<String, String> u = new LinkedHashMap<>();
            e.getAsJsonObject().entrySet().forEach(en -> u.put(en.getKey(), en.getValue().getAsString()));
            users.put(u.get("username"), u);
            nextUid = Math.max(nextUid, Integer.parseInt(u.get("userid")) + 1);
        }
        for (JsonElement e : data.getAsJsonArray("posts")) {
            String pic = str(e.getAsJsonObject(), "titlepic");
            if (pic.startsWith("/d/file/")) images.add(pic);
        }
        String qr = str(settings(), "qrcode");
        if (qr.startsWith("/d/file/")) images.add(qr);
        apk = new byte[4096];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31 + 7);
        apk[0] = 'P'; apk[1] = 'K'; apk[2] = 3; apk[3] = 4;
    }

    /** Binds 127.0.0.1:port (0 = any free port), loads stubs/data.json and starts serving. */
    public static StubServer start(int port) throws IOException {
        String text = Files.readString(Paths.get("stubs", "data.json"), StandardCharsets.UTF_8);
        StubServer s = new StubServer(JsonParser.parseString(text).getAsJsonObject());
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Number of favourites the user currently has. */
    public synchronized int favaCount(String userid) {
        List<Map<String, String>> l = favas.get(userid);
        return l == null ? 0 : l.size();
    }

    /** True if a user with that name exists (e.g. after a registration). */
    public synchronized boolean hasUser(String username) {
        return users.containsKey(username);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println(s.url());
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            lastQuery = ex.getRequestURI().getRawQuery();
            Map<String, String> p = params(ex);
            switch (path) {
                case "/e/extend/newjson/json.php": json(ex, 200, classList(p)); break;
                case "/e/extend/json/json.php": json(ex, 200, news(p)); break;
                case "/e/member/doaction.php": json(ex, 200, member(p)); break;
                case "/e/extend/newjson/allfava.php": json(ex, 200, favaList(p)); break;
                case "/e/extend/json/sz.php": json(ex, 200, settingsReply(p)); break;
                case "/jibao.php": json(ex, 200, report(p)); break;
                case "/data.json": {
                    JsonObject o = new JsonObject();
                    o.add("arr", GSON.toJsonTree(arr));
                    json(ex, 200, o);
                    break;
                }
                case "/download/app.apk": send(ex, 200, "application/vnd.android.package-archive", apk); break;
                case "/open/api/weather/json.shtml": json(ex, 200, weather(p)); break;
                default:
                    if (images.contains(path)) send(ex, 200, "image/png", png(path));
                    else send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (!body.isEmpty() && (ct == null || ct.startsWith("application/x-www-form-urlencoded"))) {
                parseForm(body, p);
            }
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- routes ----

    private Object classList(Map<String, String> p) {
        String bclassid = p.getOrDefault("bclassid", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (bclassid.equals(str(e.getAsJsonObject(), "bclassid"))) list.add(e.deepCopy());
        }
        JsonObject info = new JsonObject();
        info.add("list", list);
        info.addProperty("num", String.valueOf(list.size()));
        info.addProperty("pagenum", "1");
        JsonObject o = reply(1, list.size() > 0 ? "获取成功" : "暂无栏目");
        o.add("info", info);
        return o;
    }

    private Object news(Map<String, String> p) {
        String enews = p.getOrDefault("enews", "");
        String classid = p.getOrDefault("classid", "");
        if (enews.equals("list")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("posts")) {
                JsonObject post = e.getAsJsonObject();
                if (!classid.equals(str(post, "classid"))) continue;
                JsonObject item = new JsonObject();
                for (String k : new String[]{"title", "titlepic", "classid", "sid"}) item.addProperty(k, str(post, k));
                list.add(item);
            }
            JsonObject o = new JsonObject();
            o.addProperty("num", list.size());
            o.add("list", GSON.toJsonTree(page(list, p, postsPerPage)));
            return o;
        }
        if (enews.equals("show")) {
            JsonObject post = post(p.getOrDefault("sid", ""), classid);
            if (post == null) return reply(0, "信息不存在");
            JsonObject o = reply(1, null);
            o.remove("text");
            for (String k : new String[]{"title", "newstext", "newstime"}) o.addProperty(k, str(post, k));
            return o;
        }
        return reply(0, "参数错误");
    }

    private synchronized Object member(Map<String, String> p) {
        String enews = p.getOrDefault("enews", "");
        if (enews.equals("login")) {
            Map<String, String> u = users.get(p.getOrDefault("username", ""));
            if (u == null || !u.get("password").equals(p.get("password"))) return reply(0, "用户名或密码错误");
            String rnd = token();
            logins.put(rnd, u.get("userid"));
            return withUser(reply(1, "登录成功"), u, rnd);
        }
        if (enews.equals("register")) {
            String name = p.getOrDefault("username", "").trim(), pw = p.getOrDefault("password", "");
            if (name.isEmpty() || pw.isEmpty()) return reply(0, "请填写用户名和密码");
            if (users.containsKey(name)) return reply(0, "此用户名已被注册");
            if (!pw.equals(p.get("repassword"))) return reply(0, "两次输入的密码不一致");
            Map<String, String> u = new LinkedHashMap<>();
            u.put("userid", String.valueOf(nextUid++));
            u.put("username", name);
            u.put("password", pw);
            u.put("groupname", "普通会员");
            u.put("email", p.getOrDefault("email", ""));
            u.put("phone", p.getOrDefault("phone", ""));
            u.put("truename", "");
            users.put(name, u);
            return reply(1, "注册成功");
        }
        if (!List.of("exit", "EditInfo", "EditSafeInfo", "AddFava", "DelFava").contains(enews)) {
            return reply(0, "未知操作");
        }
        String userid = p.getOrDefault("userid", ""), rnd = p.getOrDefault("rnd", "");
        Map<String, String> u = userById(userid);
        if (u == null || !userid.equals(logins.get(rnd))) return reply(0, "请先登录");
        switch (enews) {
            case "exit":
                logins.remove(rnd);
                return reply(1, "退出成功");
            case "EditInfo":
                if (p.containsKey("truename")) u.put("truename", p.get("truename"));
                if (p.containsKey("phone")) u.put("phone", p.get("phone"));
                if (p.containsKey("saytext")) u.put("saytext", p.get("saytext"));
                return withUser(reply(1, "修改成功"), u, rnd);
            case "EditSafeInfo": {
                if (!u.get("password").equals(p.get("oldpassword"))) return reply(0, "原密码错误");
                String pw = p.getOrDefault("password", "");
                if (pw.isEmpty() || !pw.equals(p.get("repassword"))) return reply(0, "两次输入的密码不一致");
                u.put("password", pw);
                return withUser(reply(1, "修改成功"), u, rnd);
            }
            case "AddFava": {
                String sid = p.getOrDefault("id", "");
                JsonObject post = post(sid, p.getOrDefault("classid", ""));
                if (post == null) return reply(0, "信息不存在");
                List<Map<String, String>> l = favas.computeIfAbsent(userid, k -> new ArrayList<>());
                for (Map<String, String> f : l) if (f.get("aid").equals(sid)) return reply(0, "已收藏过此信息");
                Map<String, String> f = new LinkedHashMap<>();
                f.put("favaid", String.valueOf(nextFavaid++));
                f.put("title", str(post, "title"));
                f.put("titlepic", str(post, "titlepic"));
                f.put("classid", str(post, "classid"));
                f.put("aid", sid);
                l.add(f);
                return withUser(reply(1, "收藏成功"), u, rnd);
            }
            default: { // DelFava
                List<Map<String, String>> l = favas.getOrDefault(userid, new ArrayList<>());
                String favaid = p.getOrDefault("favaid", "");
                if (!l.removeIf(f -> f.get("favaid").equals(favaid))) return reply(0, "收藏不存在");
                return withUser(reply(1, "删除成功"), u, rnd);
            }
        }
    }

    private synchronized Object favaList(Map<String, String> p) {
        List<Map<String, String>> l = favas.getOrDefault(p.getOrDefault("userid", ""), List.of());
        JsonObject o = reply(1, null);
        o.remove("text");
        if (l.isEmpty()) {
            o.add("info", null);
            return o;
        }
        JsonObject info = new JsonObject();
        info.addProperty("num", String.valueOf(l.size()));
        info.add("list", GSON.toJsonTree(page(l, p, PAGE_SIZE)));
        o.add("info", info);
        return o;
    }

    private Object settingsReply(Map<String, String> p) {
        String enews = p.getOrDefault("enews", "");
        if (!enews.equals("jdb") && !enews.equals("cp")) return reply(0, "参数错误");
        JsonObject s = settings(), o = reply(1, "");
        o.addProperty("vo", vo);
        o.addProperty("feature", str(s, "feature"));
        o.addProperty("qrcode", str(s, "qrcode"));
        o.addProperty("qrurl", url() + "/download/app.apk");
        o.addProperty("sharetext", str(s, "sharetext"));
        o.addProperty("sharelink", str(s, "sharelink"));
        o.addProperty("filelen", apk.length);
        return o;
    }

    private Object report(Map<String, String> p) {
        String name = p.getOrDefault("name", "").trim(), cname = p.getOrDefault("cname", "").trim();
        String text = p.getOrDefault("text", "").trim();
        if (name.isEmpty() || cname.isEmpty() || text.isEmpty()) return reply(0, "请填写完整");
        Map<String, String> r = new LinkedHashMap<>();
        r.put("name", name);
        r.put("cname", cname);
        r.put("text", text);
        reports.add(r);
        return reply(1, "举报成功");
    }

    private Object weather(Map<String, String> p) {
        String city = p.getOrDefault("city", "").trim();
        JsonObject all = data.getAsJsonObject("weather");
        if (!all.has(city) && all.has(city + "市")) city = city + "市";
        JsonObject o = new JsonObject();
        if (city.isEmpty() || !all.has(city)) {
            o.addProperty("status", 404);
            o.addProperty("message", "Check the parameters.");
            return o;
        }
        o.addProperty("status", 200);
        o.addProperty("message", "Success !");
        o.addProperty("city", city);
        o.addProperty("count", "1");
        o.add("data", all.get(city).deepCopy());
        return o;
    }

    // ---- helpers ----

    private static JsonObject reply(int zt, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("zt", zt);
        o.addProperty("text", text == null ? "" : text);
        return o;
    }

    private static JsonObject withUser(JsonObject o, Map<String, String> u, String rnd) {
        o.addProperty("name", u.get("username"));
        o.addProperty("hym", u.get("username"));
        o.addProperty("dj", u.get("groupname"));
        o.addProperty("rnd", rnd);
        o.addProperty("uid", u.get("userid"));
        o.addProperty("email", u.get("email"));
        o.addProperty("phone", u.get("phone"));
        o.addProperty("saytext", u.getOrDefault("saytext", ""));
        return o;
    }

    private Map<String, String> userById(String userid) {
        for (Map<String, String> u : users.values()) if (u.get("userid").equals(userid)) return u;
        return null;
    }

    /** The post with that sid (and classid, when given). */
    private JsonObject post(String sid, String classid) {
        for (JsonElement e : data.getAsJsonArray("posts")) {
            JsonObject post = e.getAsJsonObject();
            if (str(post, "sid").equals(sid) && (classid.isEmpty() || str(post, "classid").equals(classid))) return post;
        }
        return null;
    }

    private JsonObject settings() {
        return data.getAsJsonObject("settings");
    }

    private String token() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 16; i++) b.append(Integer.toHexString(random.nextInt(16)));
        return b.toString();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Page "page" (1-based, 1 when missing) of l, size items a page. */
    private static <T> List<T> page(List<T> l, Map<String, String> p, int size) {
        int page = Math.max(1, parseInt(p.get("page"), 1));
        int from = Math.min(l.size(), (page - 1) * size), to = Math.min(l.size(), from + size);
        return new ArrayList<>(l.subList(from, to));
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
