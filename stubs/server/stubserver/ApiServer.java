package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server, which can't be had: a small working replacement that keeps its state in
 * memory. It listens where src/main/assets/config.properties points (REQUEST_URL), takes method=module.action
 * as a signed GET query or a signed POST JSON body, checks the sign as the client computes it, hands out
 * app_session through EGG0201 on GETs and answers {success, errcode, message, data}.
 * Each domain (accounts, ...) registers its methods here.
 */
public class ApiServer {

    /** One server method: returns the reply's data, or throws Fail with the message shown to the user. */
    public interface Method {
        Object call(Call call) throws Fail;
    }

    public static class Fail extends Exception {
        public Fail(String message) {
            super(message);
        }
    }

    /** One request: its fields and the user bound to its session (0 for none). */
    public static class Call {
        public final JsonObject fields;
        public final String session;
        public final int sessionUser;

        Call(JsonObject fields, String session, int sessionUser) {
            this.fields = fields;
            this.session = session;
            this.sessionUser = sessionUser;
        }

        public String str(String key) {
            JsonElement e = fields.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int num(String key) {
            String s = str(key);
            return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
        }
    }

    /** Runs after a method succeeded (for side effects such as notices). */
    public interface After {
        void done(Call call);
    }

    private static ApiServer instance;

    public final Properties config = new Properties();
    final Map<String, Method> methods = new HashMap<>();
    final Map<String, List<After>> afters = new HashMap<>();
    /** app_session → the user it is bound to (0 for none). */
    final Map<String, Integer> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    public final Accounts accounts = new Accounts(this);
    public final Contacts contacts = new Contacts(this);
    public final Uploads uploads = new Uploads(this);
    public final Comments comments = new Comments(this);
    public final Trends trends = new Trends(this);
    public final Events events = new Events(this);
    public final Projects projects = new Projects(this);
    public final Config options = new Config(this);
    public final Feedback feedback = new Feedback(this);
    public final Discover discover = new Discover(this);
    public final ChatServer chat = new ChatServer(this);
    public final Pay pay = new Pay(this);

    /** The one server of this process, started on first use. */
    public static synchronized ApiServer get() {
        if (instance == null) {
            ApiServer server = new ApiServer();
            server.start();
            instance = server;
        }
        return instance;
    }

    private ApiServer() {
        try (InputStream in = new FileInputStream("src/main/assets/config.properties")) {
            config.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("config.properties not found: run from the project's root", e);
        }
    }

    public void register(String method, Method m) {
        methods.put(method, m);
    }

    /** The method registered under the name, so that a test can put it back after standing in for it. */
    public Method method(String method) {
        return methods.get(method);
    }

    public void after(String method, After a) {
        afters.computeIfAbsent(method, k -> new ArrayList<>()).add(a);
    }

    /** The part of the list that a since/size request asks for. */
    public static <T> List<T> page(List<T> all, Call c) {
        int since = Math.min(c.num("since"), all.size());
        int size = c.fields.has("size") ? c.num("size") : all.size();
        return new ArrayList<>(all.subList(since, Math.min(all.size(), since + size)));
    }

    /** The base address of this server, e.g. http://127.0.0.1:18680 . */
    public String base() {
        URI api = URI.create(config.getProperty("REQUEST_URL"));
        return api.getScheme() + "://" + api.getHost() + ":" + api.getPort();
    }

    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** How long ago, as the app shows it. */
    public static String spaceTime(long millis) {
        long minutes = (System.currentTimeMillis() - millis) / 60000;
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 24 * 60) return minutes / 60 + "小时前";
        if (minutes < 30 * 24 * 60) return minutes / (24 * 60) + "天前";
        return time(millis).substring(0, 10);
    }

    private void start() {
        try {
            URI api = URI.create(config.getProperty("REQUEST_URL"));
            http = HttpServer.create(new InetSocketAddress(api.getHost(), api.getPort()), 0);
            http.createContext(api.getPath(), this::api);
            uploads.serve(http);
            discover.serve(http);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            chat.listen();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A random token of 32 hex characters. */
    public String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    public static void log(String line) {
        System.out.println("[stub server] " + line);
    }

    /** The session's user becomes userId (0 unbinds it). */
    public synchronized void bind(String session, int userId) {
        sessions.put(session, userId);
    }

    private void api(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            Map<String, String> p = new HashMap<>();
            boolean post = "POST".equals(ex.getRequestMethod());
            if (post) {
                JsonObject body = JsonParser.parseString(read(ex.getRequestBody())).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
                }
            } else if (ex.getRequestURI().getRawQuery() != null) {
                for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) p.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
            reply = dispatch(p, post);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = envelope(false, "EGG0001", "参数错误", new JsonObject());
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    synchronized JsonObject dispatch(Map<String, String> p, boolean post) {
        String session = p.get("app_session") == null ? "" : p.get("app_session");
        if (!config.getProperty("APP_KEY").equals(p.get("app_key")) || !sign(p).equals(p.get("sign"))) {
            return envelope(false, "EGG0101", "签名错误", new JsonObject());
        }
        // A GET without a known session gets a new one; POSTs are never asked to renew (the client would
        // resend the same body forever).
        if (!post && !sessions.containsKey(session)) {
            String fresh = token();
            sessions.put(fresh, 0);
            JsonObject data = new JsonObject();
            data.addProperty("app_session", fresh);
            return envelope(false, "EGG0201", "session expired", data);
        }
        Method m = methods.get(p.get("method"));
        if (m == null) {
            return envelope(false, "EGG0404", "unknown method", new JsonObject());
        }
        JsonObject fields = JsonParser.parseString(p.get("fields")).getAsJsonObject();
        Integer user = sessions.get(session);
        try {
            Call call = new Call(fields, session, user == null ? 0 : user);
            Object data = m.call(call);
            for (After a : afters.getOrDefault(p.get("method"), new ArrayList<>())) a.done(call);
            return envelope(true, "0", "ok", data == null ? new JsonObject() : Json.tree(data));
        } catch (Fail f) {
            return envelope(false, "EGG0001", f.getMessage(), new JsonObject());
        }
    }

    private String sign(Map<String, String> p) {
        String secret = config.getProperty("APP_SECRET");
        String s = secret + "app_key" + p.get("app_key") + "app_session" + p.get("app_session")
                + "app_version" + p.get("app_version") + "fields" + p.get("fields") + "format" + p.get("format")
                + "method" + p.get("method") + "sign_method" + p.get("sign_method") + "timestamp" + p.get("timestamp")
                + "version" + p.get("version") + secret;
        return md5(md5(s).toUpperCase()).toLowerCase();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject envelope(boolean success, String errcode, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("errcode", errcode);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }
}
