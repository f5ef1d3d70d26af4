/*
 * Stand-in for the app's backend, which cannot be had: a small working replacement on
 * com.sun.net.httpserver + Gson. It keeps its state in memory, seeded from data.json, checks each
 * request's sign and token, and computes every answer from that state. Sending SMS is a sign-in
 * service it does not rebuild: it prints each code it issues to its log.
 * Start: StubServer <port> [data file]; tests call start(0) for a free port on 127.0.0.1.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class StubServer {

    /** An answer with a code other than 200. */
    public static class ApiError extends RuntimeException {
        final String code;

        public ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }

        public ApiError(String msg) {
            this("500", msg);
        }
    }

    /** One endpoint: the request's reqData and the caller's user (null on the auth endpoints). */
    public interface Handler {
        Object handle(JsonObject reqData, JsonObject user) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final JsonObject data;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private HttpServer http;

    public StubServer(JsonObject data) {
        this.data = data;
        on("/auth-business/auth/sms/sendCode", this::sendCode);
        on("/auth-business/auth/sms/mobile/login", this::login);
        on("/s3/s3/public/put", this::putImage);
        on("/vlep-business/common/checkEditionInformation", (req, user) -> {
            JsonObject answer = new JsonObject();
            answer.add("appRelease", data.get("appRelease"));
            return answer;
        });
        DriverApi.register(this);
        FirstDispatchApi.register(this);
        SecondDispatchApi.register(this);
        StorehouseApi.register(this);
    }

    public static JsonObject load(Path file) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws Exception {
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        StubServer server = new StubServer(load(file));
        server.start(Integer.parseInt(args.length > 0 ? args[0] : "8080"));
        System.out.println("stub server on http://127.0.0.1:" + server.port());
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The endpoint's handler, for a run that wraps it. */
    public Handler handler(String path) {
        return handlers.get(path);
    }

    public JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The user a login issued this token to, or null. */
    public JsonObject userOfToken(String token) {
        return tokens.get(token);
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        String path = exchange.getRequestURI().getPath();
        byte[] image = images.get(path.substring(path.lastIndexOf('/') + 1));
        if (path.contains("/images/") && image != null) {
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
            return;
        }
        try {
            JsonObject body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            JsonObject reqData = body.has("reqData") ? body.getAsJsonObject("reqData") : new JsonObject();
            String token = str(body, "token");
            String sign = "reqData" + GSON_PLAIN.toJson(reqData) + "time" + str(body, "time") + "token" + token;
            if (!md5(sign).equals(str(body, "sign"))) {
                throw new ApiError("4001", "签名错误");
            }
            JsonObject user = null;
            if (!path.contains("/auth-business/")) {
                user = tokens.get(token);
                if (user == null) {
                    throw new ApiError("4002", "登录已失效，请重新登录");
                }
            }
            Handler handler = null;
            for (Map.Entry<String, Handler> e : handlers.entrySet()) {
                if (path.endsWith(e.getKey())) {
                    handler = e.getValue();
                }
            }
            if (handler == null) {
                throw new ApiError("404", "no such endpoint: " + path);
            }
            Object repData;
            synchronized (this) {
                repData = handler.handle(reqData, user);
            }
            answer.addProperty("repCode", "200");
            answer.addProperty("repMsg", "成功");
            answer.add("repData", repData == null ? null : GSON.toJsonTree(repData));
        } catch (ApiError e) {
            answer.addProperty("repCode", e.code);
            answer.addProperty("repMsg", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            answer.addProperty("repCode", "500");
            answer.addProperty("repMsg", "服务器错误: " + e);
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Gson as the app's PostData uses it, to rebuild the signed text. */
    private static final Gson GSON_PLAIN = new Gson();

    private Object sendCode(JsonObject req, JsonObject none) {
        String mobile = str(req, "mobile");
        if (findUser(mobile) == null) {
            throw new ApiError("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String msgId = UUID.randomUUID().toString();
        smsCodes.put(msgId, new String[]{mobile, code});
        System.out.println("SMS code for " + mobile + ": " + code);
        JsonObject answer = new JsonObject();
        answer.addProperty("msgId", msgId);
        return answer;
    }

    /** The code last sent under this msgId, for runs that stand in for the phone. */
    public String codeOf(String msgId) {
        String[] sent = smsCodes.get(msgId);
        return sent == null ? null : sent[1];
    }

    private Object login(JsonObject req, JsonObject none) {
        String[] sent = smsCodes.get(str(req, "msgId"));
        if (sent == null || !sent[0].equals(str(req, "mobile")) || !sent[1].equals(str(req, "code"))) {
            throw new ApiError("验证码错误");
        }
        smsCodes.remove(str(req, "msgId"));
        JsonObject user = findUser(sent[0]);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        JsonObject bean = new JsonObject();
        bean.addProperty("token", token);
        bean.add("userId", user.get("userId"));
        bean.add("username", user.get("username"));
        bean.add("role", user.get("role"));
        return bean;
    }

    private JsonObject findUser(String mobile) {
        for (JsonElement u : list("users")) {
            if (mobile.equals(str(u.getAsJsonObject(), "mobile"))) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private final Map<String, byte[]> images = new HashMap<>();

    private Object putImage(JsonObject req, JsonObject user) {
        byte[] image = java.util.Base64.getMimeDecoder().decode(str(req, "imgStr"));
        String name = "img" + (images.size() + 1) + ".jpg";
        images.put(name, image);
        return "http://127.0.0.1:" + port() + "/images/" + name;
    }

    // ---- helpers the endpoint classes share

    /** The objects of a JSON array. */
    public static List<JsonObject> all(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The first object of the data list whose key reads as this value, or null. */
    public JsonObject find(String list, String key, Object value) {
        String text = String.valueOf(value);
        for (JsonObject o : all(list(list))) {
            if (!text.isEmpty() && text.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    /** The orders on a schedule. */
    public List<JsonObject> ordersOf(String scheduleNumber) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject o : all(list("orders"))) {
            if (str(o, "scheduleNumber").equals(scheduleNumber)) {
                orders.add(o);
            }
        }
        return orders;
    }

    /** Where a schedule's cars are, and since when: the origin, the place it departed, the driver's later positions, the place it arrived. */
    public String[] lastPosition(JsonObject sc) {
        int driverStatus = sc.get("driverStatus").getAsInt();
        String[] where = at(new String[]{str(sc, "srcProvince") + str(sc, "srcCity"), ""}, driverStatus >= 2, sc, "departAddress", "departTime");
        JsonObject driverUser = find("users", "driverId", str(sc, "driverId"));
        for (JsonObject p : all(list("positions"))) {
            boolean his = driverUser != null && str(p, "userId").equals(str(driverUser, "userId"));
            where = at(where, driverStatus == 2 && his && str(p, "time").compareTo(where[1]) >= 0, p, "addressName", "time");
        }
        return at(where, driverStatus == 3, sc, "arriveAddress", "arriveTime");
    }

    private static String[] at(String[] where, boolean when, JsonObject o, String address, String time) {
        return when && !str(o, address).isEmpty() ? new String[]{str(o, address), str(o, time)} : where;
    }

    /** Each key the request gives with a non-empty value must equal the object's. */
    public static boolean matches(JsonObject o, JsonObject req, String... keys) {
        for (String k : keys) {
            if (!str(req, k).isEmpty() && !str(req, k).equals(str(o, k))) {
                return false;
            }
        }
        return true;
    }

    /** Page pageNo (from 1) of pageSize rows; every row when no pageSize is given. */
    public static JsonArray page(List<?> rows, JsonObject req) {
        int size = str(req, "pageSize").isEmpty() ? Math.max(1, rows.size()) : Integer.parseInt(str(req, "pageSize"));
        int from = str(req, "pageNo").isEmpty() ? 0 : (Integer.parseInt(str(req, "pageNo")) - 1) * size;
        return GSON.toJsonTree(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))).getAsJsonArray();
    }

    /** A new object with those of the keys that from has. */
    public static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.add(k, from.get(k));
            }
        }
        return o;
    }

    /** A time of the server ("yyyy-MM-dd HH:mm:ss") as the detail timeline lays it out, "MM-dd"; "" stays "". */
    public static String monthDay(String time) {
        return time.length() < 10 ? time : time.substring(5, 10);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
