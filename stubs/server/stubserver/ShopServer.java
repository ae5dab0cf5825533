/*
 * Stand-in for the shop server the app talks to (the real one can't be had). It keeps all state in
 * memory, loaded at start from stubs/server/shop-data.json, and answers every endpoint of
 * MyHttpService from that state. SMS codes are printed on the console instead of being sent.
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class ShopServer implements HttpHandler {
    private static final int OK = 10000, FAIL = 10001, NO_LOGIN = 20006, PAGE_SIZE = 10;
    private static final String[] PROFILE = {"aliasName", "signature", "sex", "idCard", "userName", "img", "province", "city", "district"};
    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\""), FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService pool;
    private int latestVersion, apkSize, nextComId = 1, nextFile = 1;
    private final Map<String, JsonObject> users = new HashMap<>();          // phone -> user
    private final Map<String, String> tokens = new HashMap<>();             // token -> phone
    private final Map<String, String> codes = new HashMap<>();              // phone/type -> valid code
    private final Map<String, String> sent = new HashMap<>();               // phone/type -> last code sent
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private final JsonArray carousel;
    private final Map<Integer, JsonObject> comments = new LinkedHashMap<>();
    private final Map<Integer, Set<String>> likes = new HashMap<>();        // comId -> phones
    private final Set<String> applied = new HashSet<>();                    // phone/supId
    private final Map<String, byte[]> files = new HashMap<>();              // uploads

    private ShopServer(JsonObject data) {
        latestVersion = data.get("latestVersion").getAsInt();
        apkSize = data.get("apkSize").getAsInt();
        for (JsonElement e : data.getAsJsonArray("products")) {
            products.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        carousel = data.getAsJsonArray("carousel");
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject src = e.getAsJsonObject();
            JsonObject u = newUser(src.get("phone").getAsString(), src.get("password").getAsString());
            if (src.has("aliasName")) u.add("aliasName", src.get("aliasName"));
            users.put(u.get("phone").getAsString(), u);
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject src = e.getAsJsonObject();
            addComment(users.get(src.get("phone").getAsString()), src.get("supId").getAsInt(),
                    src.get("comContent").getAsString(), src.get("createTime").getAsString());
        }
    }

    public static ShopServer start(int port) {
        try {
            JsonObject data;
            try (Reader r = new InputStreamReader(new FileInputStream("stubs/server/shop-data.json"), StandardCharsets.UTF_8)) {
                data = new JsonParser().parse(r).getAsJsonObject();
            }
            ShopServer s = new ShopServer(data);
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", s);
            s.pool = Executors.newCachedThreadPool();
            s.http.setExecutor(s.pool);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server running at " + s.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized String lastCode(String phone, String type) {
        return sent.get(phone + "/" + type);
    }

    public synchronized void setLatestVersion(int versionCode) {
        latestVersion = versionCode;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1), type;
            byte[] body;
            if (path.startsWith("img/") && path.endsWith(".png")) {
                type = "image/png";
                body = png(path);
            } else if (path.startsWith("files/")) {
                type = URLConnection.guessContentTypeFromName(path);
                synchronized (this) {
                    body = files.get(path.substring(6));
                }
            } else if (path.equals("download/app.apk")) {
                type = "application/vnd.android.package-archive";
                body = apk();
            } else if (path.startsWith("apply/")) {
                type = "text/html; charset=utf-8";
                body = applyPage(path.substring(6));
            } else {
                Map<String, String> p = params(ex);
                JsonObject reply;
                synchronized (this) {
                    reply = api(path, p);
                }
                type = "application/json; charset=utf-8";
                body = reply == null ? null : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
            if (body == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, type, body);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** One API call; null for an unknown path. Runs under the server's lock. */
    private JsonObject api(String path, Map<String, String> p) {
        JsonObject d = new JsonObject();
        try {
            switch (path) {
                case "getCode": {
                    String phone = need(p, "phone"), type = need(p, "type");
                    if (!type.equals("1") && !type.equals("2")) throw new Fail("验证码类型错误");
                    if (type.equals("1") && users.containsKey(phone)) throw new Fail("该手机号已注册");
                    if (type.equals("2") && !users.containsKey(phone)) throw new Fail("该手机号未注册");
                    String code = String.format("%06d", random.nextInt(1000000));
                    codes.put(phone + "/" + type, code);
                    sent.put(phone + "/" + type, code);
                    System.out.println("[SMS] " + phone + " type " + type + " code " + code);
                    break;
                }
                case "register": {
                    String phone = need(p, "phone"), password = need(p, "password"), code = need(p, "code");
                    if (users.containsKey(phone)) throw new Fail("该手机号已注册");
                    useCode(phone, "1", code);
                    users.put(phone, newUser(phone, password));
                    d.addProperty("token", newToken(phone));
                    break;
                }
                case "login": {
                    String phone = need(p, "phone");
                    JsonObject u = users.get(phone);
                    if (u == null || !u.get("password").getAsString().equals(need(p, "password"))) throw new Fail("手机号或密码错误");
                    d.addProperty("token", newToken(phone));
                    break;
                }
                case "updatePassWord": {
                    String phone = need(p, "phone"), password = need(p, "password"), code = need(p, "code");
                    if (!users.containsKey(phone)) throw new Fail("该手机号未注册");
                    useCode(phone, "2", code);
                    users.get(phone).addProperty("password", password);
                    break;
                }
                case "getAilas.reg": {
                    JsonObject u = users.get(user(p, false));
                    for (String f : PROFILE) d.add(f, u.get(f));
                    d.add("sesame", u.get("sesame"));
                    break;
                }
                case "updateUser.reg": {
                    JsonObject u = users.get(user(p, false));
                    // sesame: "" clears it, anything else must be a number
                    String sesame = p.get("sesame");
                    JsonElement score = sesame == null || sesame.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(num(p, "sesame"));
                    for (String f : PROFILE) {
                        if (p.containsKey(f)) u.addProperty(f, p.get(f));
                    }
                    if (sesame != null) u.add("sesame", score);
                    break;
                }
                case "uploadImg.up": {
                    user(p, false);
                    String file = p.get("file"), fn = p.get("file.filename");
                    if (file == null) throw new Fail("参数不完整");
                    int dot = fn == null ? -1 : fn.lastIndexOf('.');
                    String name = (nextFile++) + (dot < 0 ? ".jpg" : fn.substring(dot).toLowerCase(Locale.ROOT));
                    files.put(name, file.getBytes(StandardCharsets.ISO_8859_1));
                    d.addProperty("ossAddress", url() + "files/" + name);
                    break;
                }
                case "getCarouse.reg": {
                    user(p, true);
                    JsonArray list = new JsonArray();
                    for (JsonElement e : carousel) {
                        JsonObject c = copy(e.getAsJsonObject(), "supId", "img");
                        c.addProperty("img", abs(c.get("img").getAsString()));
                        list.add(c);
                    }
                    d.add("allCarousel", list);
                    break;
                }
                case "getSupermarketAll.reg": {
                    String me = user(p, true);
                    int type = num(p, "type");
                    if (type < 1 || type > 4) throw new Fail("参数不完整");
                    TreeMap<String, JsonObject> newest = new TreeMap<>();
                    for (JsonObject prod : products.values()) {
                        newest.put(prod.get("created").getAsString() + String.format("%09d", prod.get("id").getAsInt()), prod);
                    }
                    JsonArray list = new JsonArray();
                    for (JsonObject prod : type == 2 ? newest.descendingMap().values() : products.values()) {
                        boolean did = applied.contains(me + "/" + prod.get("id").getAsInt());
                        if (type == 3 && !did || type == 4 && did) continue;
                        JsonObject item = copy(prod, "id", "companyName", "moneyRange", "supNum", "bewrite", "reviewTime", "interestRate", "seame");
                        item.addProperty("img", abs(prod.get("img").getAsString()));
                        item.addProperty("supStatus", did ? 1 : 0);
                        list.add(item);
                    }
                    d.add("supermarket", list);
                    break;
                }
                case "alertUser.reg": {
                    String me = user(p, false);
                    applied.add(me + "/" + product(p).get("id").getAsInt());
                    break;
                }
                case "getSuperDetails.reg": {
                    user(p, true);
                    JsonObject prod = product(p);
                    JsonObject s = copy(prod, "id", "companyName", "interestRate", "supNum", "moneyRange", "reviewTime", "fastestTime",
                            "supCondition", "material", "explanation", "bewrite", "rage");
                    s.addProperty("image", abs(prod.get("img").getAsString()));
                    s.addProperty("url", url() + "apply/" + prod.get("id").getAsInt());
                    d.add("supDetails", s);
                    break;
                }
                case "updateClick.reg": {
                    user(p, false);
                    JsonObject prod = product(p);
                    prod.addProperty("supNum", prod.get("supNum").getAsInt() + 1);
                    break;
                }
                case "getComment.reg": {
                    String me = user(p, true);
                    int supId = product(p).get("id").getAsInt();
                    int page = p.containsKey("page") ? num(p, "page") : 1;
                    TreeMap<String, JsonObject> byTime = new TreeMap<>();
                    for (JsonObject c : comments.values()) {
                        if (c.get("supId").getAsInt() == supId) {
                            byTime.put(c.get("createTime").getAsString() + String.format("%09d", c.get("comId").getAsInt()), c);
                        }
                    }
                    List<JsonObject> list = new ArrayList<>(byTime.descendingMap().values());
                    JsonArray out = new JsonArray();
                    for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < Math.min(list.size(), page * PAGE_SIZE); i++) {
                        JsonObject c = copy(list.get(i), "comId", "uname", "img", "createTime", "comContent");
                        Set<String> who = likes.get(c.get("comId").getAsInt());
                        c.addProperty("comLike", who.size());
                        c.addProperty("comType", who.contains(me) ? 1 : 0);
                        out.add(c);
                    }
                    d.addProperty("total", list.size());
                    d.add("comments", out);
                    break;
                }
                case "addComment.reg": {
                    JsonObject u = users.get(user(p, false));
                    int supId = product(p).get("id").getAsInt();
                    addComment(u, supId, need(p, "comContent"), new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
                    break;
                }
                case "updateComlike.reg": {
                    String me = user(p, false);
                    Set<String> who = likes.get(num(p, "comId"));
                    if (who == null) throw new Fail("评论不存在");
                    if (!who.remove(me)) who.add(me);
                    d.addProperty("status", who.contains(me) ? 1 : 0);
                    break;
                }
                case "getNo.reg":
                    d.addProperty("verUrl", latestVersion > num(p, "versionCode") ? url() + "download/app.apk" : "");
                    break;
                default:
                    return null;
            }
            return reply(OK, "", d);
        } catch (Fail f) {
            return reply(f.status, f.getMessage(), null);
        }
    }

    private JsonObject reply(int status, String msg, JsonObject data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("errorMessage", msg);
        r.add("data", data == null ? JsonNull.INSTANCE : data);
        return r;
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Fail("参数不完整");
        return v;
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(need(p, key).trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数不完整");
        }
    }

    /** Phone of the caller; "" for an anonymous caller where a user is optional. */
    private String user(Map<String, String> p, boolean optional) {
        String t = p.get("token");
        if (t == null || t.isEmpty()) {
            if (optional) return "";
            throw new Fail(NO_LOGIN, "请先登录");
        }
        String phone = tokens.get(t);
        if (phone == null) throw new Fail(NO_LOGIN, "登录已失效,请重新登录");
        return phone;
    }

    private JsonObject product(Map<String, String> p) {
        JsonObject prod = products.get(num(p, "supId"));
        if (prod == null) throw new Fail("产品不存在");
        return prod;
    }

    private void useCode(String phone, String type, String code) {
        if (!code.equals(codes.get(phone + "/" + type))) throw new Fail("验证码错误");
        codes.remove(phone + "/" + type);
    }

    private String newToken(String phone) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, phone);
        return t;
    }

    private static JsonObject newUser(String phone, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        for (String f : PROFILE) u.addProperty(f, "");
        u.add("sesame", JsonNull.INSTANCE);
        return u;
    }

    private void addComment(JsonObject u, int supId, String content, String time) {
        JsonObject c = new JsonObject();
        String alias = u.get("aliasName").getAsString();
        c.addProperty("comId", nextComId);
        c.addProperty("supId", supId);
        c.addProperty("uname", alias.isEmpty() ? u.get("phone").getAsString() : alias);
        c.add("img", u.get("img"));
        c.addProperty("createTime", time);
        c.addProperty("comContent", content);
        comments.put(nextComId, c);
        likes.put(nextComId++, new HashSet<String>());
    }

    private static JsonObject copy(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src.get(k));
        return o;
    }

    private String abs(String path) {
        return path.startsWith("http") ? path : url() + path;
    }

    /** The product's application page, null for an unknown id. */
    private synchronized byte[] applyPage(String id) {
        JsonObject prod = id.matches("\\d{1,9}") ? products.get(Integer.parseInt(id)) : null;
        if (prod == null) return null;
        String name = prod.get("companyName").getAsString();
        return ("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h2>" + name + "</h2><p>额度: "
                + prod.get("moneyRange").getAsString() + "元, 期限: " + prod.get("reviewTime").getAsString() + ", 日费率: "
                + prod.get("interestRate").getAsString() + "</p><p>申请条件: " + prod.get("supCondition").getAsString()
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** Small solid-colour PNG, its colour derived from the name. */
    private static byte[] png(String name) throws IOException {
        int size = 120;
        int[] pixels = new int[size * size];
        Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65535f, 0.55f, 0.9f));
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, size, size, pixels, 0, size);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The latest version's package: a zip naming its versionCode, padded to apkSize bytes. */
    private synchronized byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("assets/version.txt"));
        zip.write(("versionCode=" + latestVersion + "\n").getBytes(StandardCharsets.UTF_8));
        zip.putNextEntry(new ZipEntry("assets/data.bin"));
        byte[] pad = new byte[apkSize];
        random.nextBytes(pad);
        zip.write(pad);
        zip.close();
        return out.toByteArray();
    }

    /** Query parameters, plus the JSON body or the multipart parts of a POST. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        if (!"POST".equals(ex.getRequestMethod())) return p;
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) {
            // bytes kept 1:1 as ISO-8859-1; a file part goes in as raw bytes under its name, plus name.filename
            String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), value = part.substring(h + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
                if (!n.find()) continue;
                if (f.find()) {
                    p.put(n.group(1), value);
                    p.put(n.group(1) + ".filename", f.group(1));
                } else {
                    p.put(n.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else if (body.length > 0) {
            JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static class Fail extends RuntimeException {
        final int status;
        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
        Fail(String msg) {
            this(FAIL, msg);
        }
    }
}
