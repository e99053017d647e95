/*
 * Replacement shop server: the app's /api_mobile/*.php?act=... calls (and the few web pages it opens),
 * answered over HTTPS on every host name of stubs/hosts from in-memory state: the catalogue of
 * stubs/data.json, and per session (PHPSESSID cookie, or the openid parameter) and per user.
 * Each area registers its calls from its own file (HomeApi, CartApi, ...), see main().
 *   java -cp <gson> StubServer BIND_IP PORT KEYSTORE.p12 STOREPASS HOSTS DATA.json
 * Codes that a phone or a person would read (SMS codes, captchas) are printed to the log and
 * served at /__stub/sms?phone= and /__stub/captcha?sid=.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** A call's answer: JSON (JsonElement) or a page body with its content type. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A page answer (HTML, an image ...). */
    public record Page(String contentType, byte[] body) {
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** The catalogue of stubs/data.json. */
    static JsonObject data;
    /** Session id -> session state; uid -> user state. */
    static final Map<String, JsonObject> sessions = new HashMap<>();
    static final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** What a phone or a person would read: "sms:PHONE" and "captcha:SID" -> code. */
    static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Handler> routes = new HashMap<>();

    /** A call of /api_mobile/FILE with act=ACT, e.g. on("flow.php", "cart", ...). */
    static void on(String file, String act, Handler h) {
        routes.put("/api_mobile/" + file + " " + act, h);
    }

    /** Any other address, by path, e.g. page("/captcha.html", ...). */
    static void page(String path, Handler h) {
        routes.put(path + " ", h);
    }

    /** One request: its parameters (query and form body together), session and user. */
    public static final class Req {
        final String method, path;
        final Map<String, String> params;
        final String sid;

        Req(String method, String path, Map<String, String> params, String sid) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.sid = sid;
        }

        /** A parameter, "" when it is absent. */
        String p(String key) {
            return params.getOrDefault(key, "");
        }

        int i(String key, int fallback) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** This session's state, made on first use. */
        JsonObject session() {
            return sessions.computeIfAbsent(sid, k -> new JsonObject());
        }

        /** The user this session is logged in as, or null. */
        JsonObject user() {
            JsonElement uid = session().get("uid");
            return uid == null ? null : users.get(uid.getAsString());
        }
    }

    // ---- answers
    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", "");
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject ok() {
        return ok(null);
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        return o;
    }

    // ---- state helpers
    static JsonObject obj(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonObject()) parent.add(key, new JsonObject());
        return parent.getAsJsonObject(key);
    }

    static JsonArray arr(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonArray()) parent.add(key, new JsonArray());
        return parent.getAsJsonArray(key);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A deep copy, so that an answer never hands out the catalogue's own objects. */
    static <T extends JsonElement> T copy(T e) {
        @SuppressWarnings("unchecked") T c = (T) e.deepCopy();
        return c;
    }

    /** Next id of a counter ("order", "address" ...), 1, 2, 3 ... */
    static int nextId(String counter) {
        JsonObject ids = obj(data, "__ids");
        int next = ids.has(counter) ? ids.get(counter).getAsInt() + 1 : 1;
        ids.addProperty(counter, next);
        return next;
    }

    /** Shows a code where its reader finds it: the log and /__stub/. */
    static void tell(String key, String code) {
        codes.put(key, code);
        System.out.println("[code] " + key + " = " + code);
    }

    // ---- HTTP
    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) params.putAll(parseForm(body));
        // xUtils sends two Cookie headers (its own store's, often empty, and the app's): join them
        String sid = null;
        for (String c : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String kv : c.split(";")) {
                String[] f = kv.trim().split("=", 2);
                if (f.length == 2 && f[0].equals("PHPSESSID") && !f[1].isEmpty()) sid = f[1];
            }
        }
        if (sid == null) sid = params.getOrDefault("openid", "");
        Object answer;
        try {
            synchronized (StubServer.class) {
                if (path.startsWith("/__stub/")) {
                    String key = path.substring(8) + ":" + params.getOrDefault(path.endsWith("sms") ? "phone" : "sid", "");
                    answer = new Page("text/plain; charset=utf-8", codes.getOrDefault(key, "").getBytes(StandardCharsets.UTF_8));
                } else {
                    Handler h = routes.get(path + " " + params.getOrDefault("act", ""));
                    if (h == null) h = routes.get(path + " ");
                    answer = h == null ? fail("unknown call " + path + " act=" + params.get("act"))
                            : h.handle(new Req(ex.getRequestMethod(), path, params, sid));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = fail(String.valueOf(e));
        }
        if (!path.startsWith("/__stub/")) System.out.println(ex.getRequestMethod() + " " + path + " " + params.getOrDefault("act", "") + " sid=" + sid);
        Page page = answer instanceof Page p ? p
                : new Page("application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", page.contentType());
        ex.sendResponseHeaders(200, page.body().length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(page.body());
        }
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Makes the key store with keytool if it is missing: one self-signed key naming every host of the hosts file. */
    static void ensureKeystore(Path keystore, Path hostsFile, String pass) throws Exception {
        if (Files.exists(keystore)) return;
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String line : Files.readAllLines(hostsFile)) {
            String[] f = line.replaceFirst("#.*", "").trim().split("\\s+");
            for (int i = 1; i < f.length; i++) san.append(",dns:").append(f[i]);
        }
        String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-noprompt", "-alias", "stub", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=shop stub", "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", keystore.toString(), "-storepass", pass, "-keypass", pass)
                .inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
    }

    public static void main(String[] args) throws Exception {
        String ip = args[0];
        int port = Integer.parseInt(args[1]);
        Path keystore = Path.of(args[2]);
        String pass = args[3];
        ensureKeystore(keystore, Path.of(args[4]), pass);
        data = JsonParser.parseString(Files.readString(Path.of(args[5]))).getAsJsonObject();

        HomeApi.register();
        LoginApi.register();
        SearchApi.register();
        GoodsApi.register();
        CartApi.register();
        FlowerApi.register();
        OrdersApi.register();
        CheckoutApi.register();
        AddressApi.register();
        MeApi.register();

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, pass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pass.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(ip, port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("stub server ready on " + ip + ":" + port);
    }
}
