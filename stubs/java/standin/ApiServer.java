// Stand-in for the agent app's back end (the HTTP API under ".../im/" that Api.APP_DOMAIN names): a JSON server
// on loopback only, with its data in standin/api.json and the accounts of standin/accounts.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every endpoint is a POST under "/im/" with a JSON body and answers {code, msg, data}; a refused request answers an
 * HTTP error status with {code, msg}. GET "/im/static/NAME.png" serves standin/NAME.png from the classpath.
 */
public final class ApiServer {

    public static final class Desk {
        public String title;
        public String icon;
        public String url;
    }

    public static final class Notice {
        public int count;
        public String msg = "";
        public long msgTime;
    }

    public static final class Source {
        public String buildingId;
        public String propertyId;
        public String areaId;
        public int sources;
    }

    public static final class Splash {
        public String img;
        public String url = "";
    }

    public static final class Version {
        public int id;
        public String title;
        public String version;
        public String updateInfo;
        public int updateType;
        public long updateTime;
    }

    /** The server's state, as read from standin/api.json; image paths not starting with "http" are relative to the base URL. */
    public static final class Data {
        public List<Desk> desk = new ArrayList<>();
        public Map<Long, Notice> notices = new HashMap<>();
        public Map<String, Source> sources = new HashMap<>();
        public Splash splash = new Splash();
        public Version version = new Version();
    }

    /** Refusal of a request: the HTTP status and the message the app shows. */
    private static final class Refused extends Exception {
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static volatile Data data = load();
    private static final Map<String, Long> tokens = new HashMap<>();
    private static final Map<String, String> remarks = new HashMap<>();
    private static HttpServer server;
    private static String base;

    private ApiServer() {
    }

    private static Data load() {
        try (Reader reader = new InputStreamReader(ApiServer.class.getResourceAsStream("/standin/api.json"), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("standin/api.json cannot be read", e);
        }
    }

    public static synchronized String start() {
        return start(0);
    }

    /** Starts once per process on 127.0.0.1 (port 0: any free port); returns the base URL "http://127.0.0.1:PORT/im/". */
    public static synchronized String start(int port) {
        if (server != null) return base;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/im/", ApiServer::handle);
            s.start();
            server = s;
            base = "http://127.0.0.1:" + s.getAddress().getPort() + "/im/";
            return base;
        } catch (IOException e) {
            throw new IllegalStateException("API stand-in cannot listen on port " + port, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            base = null;
        }
    }

    /** The user id that a login token stands for, or null. */
    public static synchronized Long userOfToken(String token) {
        return tokens.get(token);
    }

    /** The remark stored for (agentId, customerId), or null. */
    public static synchronized String remark(long agentId, String customerId) {
        return remarks.get(agentId + "/" + customerId);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/im/".length());
        try {
            if (path.startsWith("static/")) {
                serveImage(ex, path.substring("static/".length()));
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) throw new Refused(405, "请求方式错误");
            JsonObject req;
            try {
                JsonElement el = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                req = el.isJsonObject() ? el.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                throw new Refused(400, "请求格式错误");
            }
            Object out;
            synchronized (ApiServer.class) {
                out = answer(path, req);
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("code", 200);
            body.put("msg", "success");
            body.put("data", out);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (Refused r) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("code", r.status);
            body.put("msg", r.getMessage());
            send(ex, r.status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Object answer(String path, JsonObject req) throws Refused {
        Data d = data;
        switch (path) {
            case "user/agent/login": {
                String account = text(req, "account"), password = text(req, "password");
                if (account.isEmpty() || password.isEmpty()) throw new Refused(400, "账号和密码不能为空");
                Accounts.Account a = Accounts.byAccount(account);
                if (a == null || !password.equals(a.password)) throw new Refused(401, "账号或密码错误");
                byte[] raw = new byte[16];
                RANDOM.nextBytes(raw);
                StringBuilder token = new StringBuilder();
                for (byte b : raw) token.append(String.format("%02x", b));
                tokens.put(token.toString(), a.userId);
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("headImage", a.headImage == null ? "" : a.headImage);
                user.put("mobile", a.mobile);
                user.put("name", a.name);
                user.put("token", token.toString());
                user.put("userId", a.userId);
                user.put("userSig", UserSig.of(a.identifier));
                user.put("identifier", a.identifier);
                return user;
            }
            case "user/agent/update/password": {
                String oldPassword = text(req, "oldPassword"), newPassword = text(req, "newPassword");
                Accounts.Account a = Accounts.byUserId(number(req, "id"));
                if (a == null) throw new Refused(404, "用户不存在");
                if (newPassword.isEmpty()) throw new Refused(400, "新密码不能为空");
                if (!oldPassword.equals(a.password)) throw new Refused(400, "原密码错误");
                a.password = newPassword;
                return null;
            }
            case "desk/list": {
                List<Desk> list = new ArrayList<>();
                for (Desk e : d.desk) {
                    Desk c = new Desk();
                    c.title = e.title;
                    c.icon = absolute(e.icon);
                    c.url = e.url;
                    list.add(c);
                }
                return list;
            }
            case "version/newest":
                return d.version;
            case "message/crm/notice": {
                Notice n = d.notices.get(number(req, "id"));
                return n != null ? n : new Notice();
            }
            case "message/crm/count/reset": {
                Notice n = d.notices.get(number(req, "id"));
                if (n != null) n.count = 0;
                return null;
            }
            case "user/customer/source": {
                Source s = d.sources.get(text(req, "customerId"));
                if (s == null) throw new Refused(404, "未找到客户来源");
                return s;
            }
            case "ad/start": {
                Splash s = new Splash();
                s.img = absolute(d.splash.img);
                s.url = d.splash.url == null ? "" : d.splash.url;
                return s;
            }
            case "user/customer/update/name": {
                String customerId = text(req, "customerId"), name = text(req, "name");
                if (name.trim().isEmpty()) throw new Refused(400, "备注不能为空");
                if (customerId.isEmpty()) throw new Refused(400, "客户编号不能为空");
                remarks.put(number(req, "agentId") + "/" + customerId, name);
                return null;
            }
            default:
                throw new Refused(404, "接口不存在");
        }
    }

    private static String text(JsonObject req, String key) throws Refused {
        JsonElement e = req.get(key);
        if (e == null || e.isJsonNull()) return "";
        if (!e.isJsonPrimitive()) throw new Refused(400, "参数错误: " + key);
        return e.getAsString();
    }

    private static long number(JsonObject req, String key) throws Refused {
        String s = text(req, key).trim();
        try {
            return s.isEmpty() ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new Refused(400, "参数错误: " + key);
        }
    }

    private static String absolute(String url) {
        return url == null || url.isEmpty() || url.startsWith("http") ? url : base + url;
    }

    private static void serveImage(HttpExchange ex, String name) throws IOException, Refused {
        if (!"GET".equals(ex.getRequestMethod())) throw new Refused(405, "请求方式错误");
        InputStream in = name.matches("[A-Za-z0-9_-]+\\.png") ? ApiServer.class.getResourceAsStream("/standin/" + name) : null;
        if (in == null) throw new Refused(404, "图片不存在");
        try (InputStream i = in) {
            send(ex, 200, "image/png", readAll(i));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
