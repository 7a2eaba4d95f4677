/*
 * Stand-in for the app's API servers, which cannot be reached from here (the video-api and task-api hosts and the
 * ad-config URL). One JDK HttpServer answers every ApiService endpoint in the ApiResponse envelope
 * {"result": ..., "message": {"code", "serverTime", "messageInfo"}}, with real logic over its own in-memory state
 * (users and tokens, coins and cash, tasks, sign-in days, medals, spin, withdrawals, invitations, charging points,
 * played ids), seeded from data.json beside this file; it also serves the clips, covers and uploaded avatars it hands
 * out (GET /media/...) and the web news lock's plain pages (GET /news/...). JDK + Gson only, no Android classes.
 * Run on its own:  java -cp ~/.m2/repository/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar stubs/server/ApiServer.java 8080
 * In tests:        ApiServer server = ApiServer.start(0); ... server.url() ... server.stop();
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

public final class ApiServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Added to the wall clock for every day boundary the server draws (sign-in, daily limits); tests may move it. */
    public static volatile long clockOffset;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Path dir;
    private final JsonObject data;
    private final List<JsonObject> videos = new ArrayList<>();
    private final Map<String, JsonObject> videosById = new HashMap<>();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<Long, User> users = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byWechat = new HashMap<>();
    private final Map<String, User> visitors = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private final long coinsPerYuan;
    private long nextUserId = 10001;
    private long nextRecordId = 1;
    private boolean log;

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port, dataDir());
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.log = true;
        System.out.println("API server listening on " + server.url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL for both API hosts; the ad-config URL is url() + "api/v1/config/ad". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The remote config it serves (GET api/v1/config); its operator may change it while it runs. */
    public JsonObject config() {
        return data.getAsJsonObject("config");
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private ApiServer(int port, Path dir) throws IOException {
        this.dir = dir;
        try (Reader reader = Files.newBufferedReader(dir.resolve("data.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        coinsPerYuan = data.get("coinsPerYuan").getAsLong();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            videos.add(e.getAsJsonObject());
            videosById.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        route("GET", "api/v2/video/channel", r -> data.get("channels"));
        route("GET", "api/v1/config", r -> GSON.toJson(data.get("config")));
        route("GET", "api/v1/config/ad", r -> Map.of("sids", data.get("adSessions")));
        route("GET", "api/v1/config/ip", this::ipInfo);
        route("GET", "api/v2/video", this::videoList);
        route("GET", "api/v2/video/detailFeed", this::detailFeed);
        route("GET", "api/v2/video/relation", this::related);
        route("GET", "api/v2/video/rewardVideo", this::rewardVideos);
        route("GET", "api/v2/video/playUrl", this::playUrl);
        route("POST", "api/v1/report/played", this::reportPlayed);
        route("POST", "api/v1/users/login", this::login);
        route("POST", "api/v1/users/logout", this::logout);
        route("GET", "api/v1/users", r -> userInfo(user(r)));
        route("POST", "api/v1/users", this::updateUser);
        route("POST", "api/v1/upload/avatar", this::uploadAvatar);
        route("GET", "api/v1/invitation", this::invitation);
        route("POST", "api/v1/invitation/code", this::bindInvitationCode);
        route("GET", "api/v1/invitation/friends", this::friends);
        route("GET", "api/v1/task", this::taskList);
        route("POST", "api/v1/task/newHand", this::newHand);
        route("POST", "api/v1/task/daily", this::dailyTask);
        route("POST", "api/v1/task/signIn", this::signIn);
        route("POST", "api/v1/task/duration", this::videoTask);
        route("POST", "api/v1/task/download/report", this::downloadReport);
        route("GET", "api/v1/task/spin", r -> spinInfo(user(r), -1, 0));
        route("POST", "api/v1/task/spin", this::spin);
        route("POST", "api/v1/task/spin/win", this::spinWin);
        route("GET", "api/v1/task/medal", r -> medalInfo(user(r), 0));
        route("POST", "api/v1/task/medal", this::claimMedal);
        route("GET", "api/v1/task/score", this::totalScore);
        route("POST", "api/v1/task/charge", this::charge);
        route("POST", "api/v1/task/exchange/goldCoin", this::exchangeGold);
        route("GET", "api/v1/task/withdrawal", r -> withdrawInfo(user(r)));
        route("POST", "api/v1/task/withdrawal", this::withdraw);
        route("GET", "api/v1/task/withdrawal/record", r -> withdrawRecords(user(r)));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "api-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** data.json lies in stubs/server of the repo: -Dserver.dir, else found from the working directory upwards. */
    private static Path dataDir() {
        String set = System.getProperty("server.dir");
        if (set != null) return Paths.get(set);
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            if (Files.exists(p.resolve("stubs/server/data.json"))) return p.resolve("stubs/server");
        }
        throw new IllegalStateException("stubs/server/data.json not found from " + Paths.get("").toAbsolutePath());
    }

    private void route(String method, String path, Function<Req, Object> handler) {
        routes.put(method + " " + path, handler);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getPath();
            if (raw.startsWith("/media/")) {
                serveMedia(ex, raw.substring("/media/".length()));
                return;
            }
            if (raw.matches("/news/[a-z0-9/-]+")) {
                send(ex, 200, "text/html; charset=utf-8", newsPage(raw.substring("/news/".length())).getBytes(StandardCharsets.UTF_8));
                return;
            }
            // Routes from "api/" on, whatever prefix a base URL puts before it.
            int at = raw.indexOf("/api/");
            String path = (at < 0 ? raw.substring(1) : raw.substring(at + 1)).replaceAll("/+$", "");
            if (path.isEmpty()) {
                send(ex, 200, "text/plain; charset=utf-8", "API server replacement\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Function<Req, Object> handler = routes.get(ex.getRequestMethod() + " " + path);
            int httpCode = 200;
            int code = 200;
            String message = "success";
            Object result = null;
            if (handler == null) {
                httpCode = 404;
                code = 404;
                message = "接口不存在";
            } else {
                try {
                    Req req = new Req(ex);
                    synchronized (this) {
                        result = handler.apply(req);
                    }
                } catch (ApiError e) {
                    code = e.code;
                    message = e.getMessage();
                } catch (JsonParseException | IllegalStateException | NumberFormatException | UnsupportedOperationException | ClassCastException e) {
                    code = 400;
                    message = "请求参数错误";
                }
            }
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("code", code);
            status.put("serverTime", now());
            status.put("messageInfo", message);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("result", result);
            body.put("message", status);
            if (log) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code + " " + message);
            send(ex, httpCode, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The web news lock's pages: news/CHANNEL links a few articles (news/article/CHANNEL-N) and the partner APK. */
    private static String newsPage(String path) {
        StringBuilder page = new StringBuilder("<html><body><h1>").append(path).append("</h1>");
        if (path.startsWith("article/")) return page.append("<p>资讯正文</p></body></html>").toString();
        for (int i = 1; i <= 3; i++) {
            page.append("<p><a href=\"/news/article/").append(path).append('-').append(i).append("\">资讯 ").append(i).append("</a></p>");
        }
        return page.append("<p><a href=\"/media/app.apk\">下载应用</a></p></body></html>").toString();
    }

    private void serveMedia(HttpExchange ex, String name) throws IOException {
        name = name.replaceFirst("^\\d+/(clip\\d+\\.mp4)$", "$1");   // a video's own URL (mediaUrl): its clip
        byte[] bytes;
        synchronized (this) {
            bytes = uploads.get(name);
        }
        if (bytes == null && name.matches("[A-Za-z0-9._-]+") && Files.isRegularFile(dir.resolve("media").resolve(name))) {
            bytes = Files.readAllBytes(dir.resolve("media").resolve(name));
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-")) {
            String[] se = range.substring(6).split("-", -1);
            int start = se[0].isEmpty() ? Math.max(0, bytes.length - Integer.parseInt(se[1])) : Integer.parseInt(se[0]);
            int end = se[0].isEmpty() || se[1].isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(se[1]));
            if (start >= bytes.length || start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, type, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
            send(ex, 206, type, Arrays.copyOfRange(bytes, start, end + 1));
            return;
        }
        send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(bytes);
        }
    }

    /** A failed request: HTTP 200 with this code (not 200) and message in the envelope, as the app's client expects. */
    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static ApiError fail(String message) {
        return new ApiError(400, message);
    }

    /** One request: query parameters, the JSON (or raw) body, headers and the host it was sent to. */
    private static final class Req {
        final HttpExchange ex;
        final Map<String, String> query = new HashMap<>();
        final byte[] raw;
        private JsonObject json;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
        }

        String q(String key) {
            return query.getOrDefault(key, "");
        }

        int qi(String key, int def) {
            String v = query.get(key);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        }

        JsonObject body() {
            if (json == null) {
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                json = text.isEmpty() ? new JsonObject() : GSON.fromJson(text, JsonObject.class);
            }
            return json;
        }

        String str(String key) {
            JsonElement e = body().get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        long num(String key, long def) {
            JsonElement e = body().get(key);
            return e == null || e.isJsonNull() ? def : e.getAsLong();
        }

        boolean bool(String key) {
            JsonElement e = body().get(key);
            return e != null && !e.isJsonNull() && e.getAsBoolean();
        }

        String host() {
            String h = ex.getRequestHeaders().getFirst("Host");
            return "http://" + (h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort());
        }
    }

    // ---------------------------------------------------------------- users, days, coins

    private static final class User {
        long id;
        String name;
        String sex = "";
        String avatar;
        String token;
        String wechat;
        Long invitedBy;
        long coins;
        int redEnvelopes;
        String day = "";
        /** Today's claims (0 open, 1 claimed, 2 doubled) and counters; cleared when the day changes. */
        final Map<String, Integer> daily = new HashMap<>();
        /** Claims that never reset (new-hand tasks, sign-in-day medals, one-time withdrawals). */
        final Map<String, Integer> once = new HashMap<>();
        LocalDate lastSign;
        int signStreak;
        int signTotal;
        int maxStreak;
        int[] signCycle = new int[7];
        int videoRound = 1;
        Integer spinPending;
        /** Charging points: {epoch day earned, points}. */
        final List<long[]> scores = new ArrayList<>();
        final List<Map<String, Object>> withdrawals = new ArrayList<>();
        /** Invited friends: {friend user id, income earned through them in fen}. */
        final List<long[]> friends = new ArrayList<>();
        final Set<String> played = new LinkedHashSet<>();
    }

    static long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private static LocalDate today() {
        return LocalDate.ofInstant(Instant.ofEpochMilli(now()), ZoneId.systemDefault());
    }

    private User newUser() {
        User u = new User();
        u.id = nextUserId++;
        u.name = "游客" + u.id;
        u.redEnvelopes = intOf(data, "newUserCoins", 0);
        users.put(u.id, u);
        return u;
    }

    /** Clears the per-day state when the server's day has moved on since the user's last request. */
    private User roll(User u) {
        String day = today().toString();
        if (!day.equals(u.day)) {
            u.day = day;
            u.daily.clear();
            u.videoRound = 1;
            u.spinPending = null;
        }
        return u;
    }

    /**
     * The caller: the user whose access token the "token" header carries (net/interceptor/OuterInterceptor), else the
     * visitor account of the device in the "uuid" header (MiddleInterceptor); one shared visitor without either.
     */
    private User user(Req r) {
        User u = byToken.get(String.valueOf(r.ex.getRequestHeaders().getFirst("token")));
        if (u != null) return roll(u);
        String device = r.ex.getRequestHeaders().getFirst("uuid");
        return roll(visitors.computeIfAbsent(device == null ? "" : device, d -> newUser()));
    }

    private User loggedIn(Req r) {
        User u = user(r);
        if (u.token == null) throw new ApiError(401, "请先登录");
        return u;
    }

    private long fen(long coins) {
        return coins * 100 / coinsPerYuan;
    }

    private void credit(User u, long coins) {
        u.coins += coins;
        if (coins > 0) u.daily.merge("earn", (int) coins, Integer::sum);
    }

    /**
     * A reward claimed once and doubled at most once: state 0 open, 1 claimed, 2 doubled. A doubled claim of an open
     * reward claims and doubles it. Returns the new state; (new - old) is how many times the reward is paid now.
     */
    private static int claim(int state, boolean doubled) {
        int next = Math.max(state, 1);
        if (doubled && next == 1) next = 2;
        if (next == state) throw fail(state == 2 ? "奖励已翻倍领取" : "奖励已领取");
        return next;
    }

    /** RewardInfo: what was paid now and the new balance. */
    private Map<String, Object> reward(User u, long paid, int currTimes, int maxTimes) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("number", paid);
        m.put("amount", fen(paid));
        m.put("totalNumber", u.coins);
        m.put("totalAmount", fen(u.coins));
        m.put("currTimes", currTimes);
        m.put("maxTimes", maxTimes);
        return m;
    }

    private Map<String, Object> userInfo(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        m.put("name", u.name);
        m.put("sex", u.sex);
        m.put("avatar", u.avatar);
        m.put("number", u.coins);
        m.put("score", scoreTotal(u));
        m.put("amount", fen(u.coins));
        m.put("accessToken", u.token);
        m.put("invitationUserId", u.invitedBy == null ? null : String.valueOf(u.invitedBy));
        m.put("invited", u.invitedBy != null);
        m.put("redEnvelopesNumber", u.redEnvelopes);
        // The app also reads the coin balance of this object as totalNumber/totalAmount and coins.
        m.put("totalNumber", u.coins);
        m.put("totalAmount", fen(u.coins));
        m.put("coins", u.coins);
        return m;
    }

    private JsonObject task(String group, String code) {
        for (JsonElement e : data.getAsJsonObject(group).getAsJsonArray("tasks")) {
            if (code != null && code.equals(e.getAsJsonObject().get("taskCode").getAsString())) return e.getAsJsonObject();
        }
        throw fail("任务不存在");
    }

    private static int intOf(JsonObject o, String key, int def) {
        return o.has(key) ? o.get(key).getAsInt() : def;
    }

    // ---------------------------------------------------------------- users

    /** WeChat login: the code names a WeChat account; its first login registers it (the device's visitor account
     * becomes it, keeping its coins) and pays the new-user red packet; invt is an inviter's invitation code. */
    private Object login(Req r) {
        String code = r.q("code");
        if (code.isEmpty()) throw fail("登录凭证不能为空");
        if (!"WeChat".equals(r.q("type"))) throw fail("不支持的登录方式");
        String openId = "wx_" + code;
        User u = byWechat.get(openId);
        if (u == null) {
            User current = user(r);
            u = current.wechat == null ? current : roll(newUser());
            visitors.values().remove(u);
            u.wechat = openId;
            byWechat.put(openId, u);
            u.name = "微信用户" + u.id;
            u.avatar = r.host() + "/media/cover" + (1 + u.id % 6) + ".png";
            credit(u, u.redEnvelopes);
            User inviter = users.get((long) r.qi("invt", 0));
            if (inviter != null && inviter != u) bindInviter(u, inviter);
        }
        roll(u);
        if (u.token != null) byToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(u.token, u);
        return userInfo(u);
    }

    private Object logout(Req r) {
        User u = loggedIn(r);
        byToken.remove(u.token);
        u.token = null;
        return "ok";
    }

    private Object updateUser(Req r) {
        User u = loggedIn(r);
        String name = r.str("name");
        String avatar = r.str("avatar");
        if (name != null && (name.trim().isEmpty() || name.trim().length() > 16)) throw fail("昵称长度需在1到16个字之间");
        if (name == null && (avatar == null || avatar.isEmpty())) throw fail("没有要修改的资料");
        if (name != null) u.name = name.trim();
        if (avatar != null && !avatar.isEmpty()) u.avatar = avatar;
        return "ok";
    }

    /** Multipart upload; the part named "file" is kept and served under /media/avatar/. */
    private Object uploadAvatar(Req r) {
        User u = loggedIn(r);
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw fail("请上传文件");
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] raw = r.raw;
        for (int start = indexOf(raw, boundary, 0); start >= 0; ) {
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(raw, boundary, headEnd);
            if (next < 0) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            if (head.contains("name=\"file\"")) {
                byte[] file = Arrays.copyOfRange(raw, headEnd + 4, next - 2);
                if (file.length == 0) throw fail("文件为空");
                int fn = head.indexOf("filename=\"");
                String fileName = fn < 0 ? "" : head.substring(fn + 10, head.indexOf('"', fn + 10));
                String ext = fileName.matches(".*\\.[A-Za-z0-9]{1,5}") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
                String key = "avatar/" + u.id + "_" + (uploads.size() + 1) + ext;
                uploads.put(key, file);
                return Map.of("url", r.host() + "/media/" + key);
            }
            start = next;
        }
        throw fail("请上传文件");
    }

    private static int indexOf(byte[] a, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (a[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- invitations

    private void bindInviter(User u, User inviter) {
        u.invitedBy = inviter.id;
        long reward = intOf(data.getAsJsonObject("invitation"), "reward", 0);
        roll(inviter);
        credit(inviter, reward);
        inviter.friends.add(new long[]{u.id, fen(reward)});
        inviter.daily.merge("D00006", 1, Integer::sum);
    }

    private Object bindInvitationCode(Req r) {
        User u = user(r);
        String code = r.str("invitationCode");
        if (code == null || code.trim().isEmpty()) throw fail("邀请码不能为空");
        User inviter = code.trim().matches("\\d{1,18}") ? users.get(Long.parseLong(code.trim())) : null;
        if (inviter == null) throw fail("邀请码不存在");
        if (inviter == u) throw fail("不能填写自己的邀请码");
        if (u.invitedBy != null) throw fail("已填写过邀请码");
        bindInviter(u, inviter);
        return "ok";
    }

    private Object invitation(Req r) {
        User u = user(r);
        JsonObject inv = data.getAsJsonObject("invitation");
        long income = 0;
        for (long[] f : u.friends) income += f[1];
        List<Map<String, String>> explain = new ArrayList<>();
        for (JsonElement e : inv.getAsJsonArray("explain")) explain.add(Map.of("item", e.getAsString()));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", fen(inv.get("reward").getAsLong()));
        m.put("totalIncome", income);
        m.put("alreadFriends", u.friends.size());
        m.put("invitationCode", String.valueOf(u.id));
        m.put("list", inv.get("rules"));
        m.put("explain", explain);
        m.put("title2", inv.get("title2").getAsString());
        m.put("downloadUrl", r.host() + "/");
        return m;
    }

    private Object friends(Req r) {
        User u = user(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (long[] f : u.friends) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("friend", users.get(f[0]).name);
            m.put("alreadyIncome", f[1]);
            m.put("estimateIncome", intOf(data.getAsJsonObject("invitation"), "estimateIncome", 0));
            list.add(m);
        }
        return Map.of("list", list);
    }

    // ---------------------------------------------------------------- task page

    private Object taskList(Req r) {
        User u = user(r);
        Map<String, Object> m = new LinkedHashMap<>();
        List<JsonObject> newHand = new ArrayList<>();
        for (JsonElement e : data.getAsJsonObject("newHand").getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            String code = t.get("taskCode").getAsString();
            // claimed new-hand tasks leave the list, and so does the app download whose app the device had already
            if (u.once.containsKey(code) || u.once.containsKey(code + ":report")) continue;
            boolean done = code.equals("N00004") && !u.withdrawals.isEmpty();
            t.addProperty("status", done ? 1 : 0);
            if (t.has("downloadUrl") && t.get("downloadUrl").getAsString().startsWith("/")) {
                t.addProperty("downloadUrl", r.host() + t.get("downloadUrl").getAsString());
            }
            newHand.add(t);
        }
        m.put("newHand", Map.of("groupName", data.getAsJsonObject("newHand").get("groupName").getAsString(), "tasks", newHand));
        List<JsonObject> daily = new ArrayList<>();
        for (JsonElement e : data.getAsJsonObject("daily").getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            String code = t.get("taskCode").getAsString();
            int curr = 0;
            int max = intOf(t, "maxTimes", 0);
            if (t.has("durations")) {
                max = t.getAsJsonArray("durations").size();
                for (JsonElement d : t.getAsJsonArray("durations")) if (u.daily.containsKey(code + ":" + d.getAsInt())) curr++;
            } else if (code.equals("D00008")) {
                curr = u.daily.getOrDefault("spin", 0);
                max = intOf(data.getAsJsonObject("spin"), "maxTimes", 0);
            } else {
                curr = Math.min(u.daily.getOrDefault(code, 0), Math.max(max, 1));
            }
            t.addProperty("currTimes", curr);
            t.addProperty("maxTimes", max);
            t.addProperty("status", !code.equals("D00005") && !code.equals("D00006") && max > 0 && curr >= max ? 1 : 0);
            t.remove("rewards");
            t.remove("validDays");
            t.remove("dailyMaxScore");
            daily.add(t);
        }
        m.put("daily", Map.of("groupName", data.getAsJsonObject("daily").get("groupName").getAsString(), "tasks", daily));
        m.put("signIn", signInInfo(u));
        m.put("user", userInfo(u));
        m.put("videoDuration", videoDuration(u));
        return m;
    }

    private Object newHand(Req r) {
        User u = user(r);
        String code = r.str("taskCode");
        JsonObject t = task("newHand", code);
        if (code.equals("N00004") && u.withdrawals.isEmpty()) throw fail("请先完成首次提现");
        if (u.once.containsKey(code + ":report")) throw fail("应用已安装过，任务已结束");
        boolean doubled = r.bool("doubled");
        int state = u.once.getOrDefault(code, 0);
        int next = claim(state, doubled);
        u.once.put(code, next);
        long paid = t.get("maxGoldCoin").getAsLong() * (next - state);
        credit(u, paid);
        Map<String, Object> m = reward(u, paid, 1, 1);
        m.put("taskCode", code);
        m.put("isDoubled", doubled);
        return m;
    }

    /** The app reports a download task whose app the device already had: the task leaves the list, unpaid. */
    private Object downloadReport(Req r) {
        User u = user(r);
        JsonObject t = task("newHand", r.str("taskCode"));
        if (!t.has("downloadPkg") || !t.get("downloadPkg").getAsString().equals(r.str("downloadPkg"))) throw fail("应用包名不符");
        u.once.put("N00006:report", 1);
        return "ok";
    }

    /** Daily tasks: D00002/D00003 watch-minute thresholds (each once a day), D00004 push (once), D00005 ads (maxTimes). */
    private Object dailyTask(Req r) {
        User u = user(r);
        String code = r.str("taskCode");
        JsonObject t = task("daily", code);
        long paid;
        int curr;
        int max;
        switch (code) {
            case "D00002":
            case "D00003": {
                int minutes = (int) r.num("duration", -1);
                List<Integer> durations = new ArrayList<>();
                for (JsonElement d : t.getAsJsonArray("durations")) durations.add(d.getAsInt());
                int i = durations.indexOf(minutes);
                if (i < 0) throw fail("时长档位不存在");
                String key = code + ":" + minutes;
                u.daily.put(key, claim(u.daily.getOrDefault(key, 0), false));
                paid = t.getAsJsonArray("rewards").get(i).getAsLong();
                curr = 0;
                for (int d : durations) if (u.daily.containsKey(code + ":" + d)) curr++;
                max = durations.size();
                break;
            }
            case "D00004":
                u.daily.put(code, claim(u.daily.getOrDefault(code, 0), false));
                paid = t.get("maxGoldCoin").getAsLong();
                curr = 1;
                max = 1;
                break;
            case "D00005":
                max = intOf(t, "maxTimes", 0);
                curr = u.daily.getOrDefault(code, 0);
                if (curr >= max) throw fail("今日次数已用完，明日再来");
                u.daily.put(code, ++curr);
                paid = t.get("maxGoldCoin").getAsLong();
                break;
            default:
                throw fail("该任务不能在此领取");
        }
        credit(u, paid);
        return reward(u, paid, curr, max);
    }

    // ---------------------------------------------------------------- sign-in

    private Map<String, Object> signInInfo(User u) {
        JsonObject s = data.getAsJsonObject("signIn");
        boolean running = u.lastSign != null && !u.lastSign.isBefore(today().minusDays(1));
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            long number = s.getAsJsonArray("rewards").get(i).getAsLong();
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("day", i + 1);
            d.put("number", number);
            d.put("amount", fen(number));
            d.put("status", running ? u.signCycle[i] : 0);
            days.add(d);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("groupName", s.get("groupName").getAsString());
        m.put("alreadyDays", running ? u.signStreak : 0);
        m.put("taskCode", s.get("taskCode").getAsString());
        m.put("totalNumber", u.coins);
        m.put("totalAmount", fen(u.coins));
        m.put("tasks", days);
        return m;
    }

    /** One sign-in a day; consecutive days walk the 7-day table (a missed day or a full week starts it again). */
    private Object signIn(Req r) {
        User u = user(r);
        String code = r.str("taskCode");
        if (code != null && !code.equals(data.getAsJsonObject("signIn").get("taskCode").getAsString())) throw fail("任务不存在");
        LocalDate today = today();
        int state = today.equals(u.lastSign) ? u.signCycle[u.signStreak - 1] : 0;
        if (state > 0 && !r.bool("doubled")) throw fail("今日已签到");
        int next = claim(state, r.bool("doubled"));
        if (!today.equals(u.lastSign)) {
            if (u.lastSign == null || !u.lastSign.equals(today.minusDays(1)) || u.signStreak >= 7) {
                u.signStreak = 0;
                u.signCycle = new int[7];
            }
            u.signStreak++;
            u.signTotal++;
            u.maxStreak = Math.max(u.maxStreak, u.signStreak);
            u.lastSign = today;
        }
        u.signCycle[u.signStreak - 1] = next;
        credit(u, data.getAsJsonObject("signIn").getAsJsonArray("rewards").get(u.signStreak - 1).getAsLong() * (next - state));
        return signInInfo(u);
    }

    // ---------------------------------------------------------------- video rewards (V00001 red bags, V00002 circle, V00003 egg)

    private Map<String, Object> videoDuration(User u) {
        JsonObject vd = data.getAsJsonObject("videoDuration");
        JsonArray rounds = vd.getAsJsonArray("rounds");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("taskCode", vd.get("taskCode").getAsString());
        m.put("round", u.videoRound);
        m.put("totalRound", rounds.size());
        for (int i = 0; i < rounds.size(); i++) {
            List<Map<String, Object>> steps = new ArrayList<>();
            for (JsonElement e : rounds.get(i).getAsJsonArray()) {
                int time = e.getAsJsonObject().get("time").getAsInt();
                long number = e.getAsJsonObject().get("number").getAsLong();
                Map<String, Object> step = new LinkedHashMap<>();
                step.put("time", time);
                step.put("status", u.daily.containsKey("V00001:" + time) ? 1 : 0);
                step.put("number", number);
                step.put("amount", fen(number));
                steps.add(step);
            }
            m.put(String.valueOf(i + 1), steps);
        }
        return m;
    }

    private Object videoTask(Req r) {
        User u = user(r);
        String code = r.str("taskCode");
        boolean doubled = r.bool("doubled");
        if ("V00001".equals(code)) {
            // duration names the red bag by its watch minutes; bags of the current round and earlier ones can be opened.
            int minutes = (int) r.num("duration", -1);
            JsonArray rounds = data.getAsJsonObject("videoDuration").getAsJsonArray("rounds");
            JsonObject step = null;
            for (int i = 0; i < u.videoRound && step == null; i++) {
                for (JsonElement e : rounds.get(i).getAsJsonArray()) {
                    if (e.getAsJsonObject().get("time").getAsInt() == minutes) step = e.getAsJsonObject();
                }
            }
            if (step == null) throw fail("红包不存在");
            String key = "V00001:" + minutes;
            int state = u.daily.getOrDefault(key, 0);
            int next = claim(state, doubled);
            u.daily.put(key, next);
            long paid = step.get("number").getAsLong() * (next - state);
            credit(u, paid);
            boolean roundDone = true;
            for (JsonElement e : rounds.get(u.videoRound - 1).getAsJsonArray()) {
                roundDone &= u.daily.containsKey("V00001:" + e.getAsJsonObject().get("time").getAsInt());
            }
            if (roundDone && u.videoRound < rounds.size()) u.videoRound++;
            int opened = 0;
            int total = 0;
            for (JsonElement round : rounds) {
                for (JsonElement e : round.getAsJsonArray()) {
                    total++;
                    if (u.daily.containsKey("V00001:" + e.getAsJsonObject().get("time").getAsInt())) opened++;
                }
            }
            return reward(u, paid, opened, total);
        }
        if ("V00002".equals(code)) {
            JsonObject c = data.getAsJsonObject("circleStep");
            int curr = u.daily.getOrDefault(code, 0);
            if (curr >= c.get("maxTimes").getAsInt()) throw fail("今日次数已用完，明日再来");
            u.daily.put(code, ++curr);
            credit(u, c.get("number").getAsLong());
            return reward(u, c.get("number").getAsLong(), curr, c.get("maxTimes").getAsInt());
        }
        if ("V00003".equals(code)) {
            // The app's round is its step count, not an egg's number: a plain claim opens the next egg of the day,
            // a doubled one doubles the last egg (or opens and doubles one when none is open).
            JsonObject egg = data.getAsJsonObject("eggRound");
            int eggs = u.daily.getOrDefault(code, 0);
            int max = egg.get("maxTimes").getAsInt();
            boolean fresh = !doubled || eggs == 0;
            if (fresh && eggs >= max) throw fail("今日次数已用完，明日再来");
            String key = "V00003:" + (fresh ? eggs + 1 : eggs);
            int state = u.daily.getOrDefault(key, 0);
            int next = claim(state, doubled);
            u.daily.put(key, next);
            if (fresh) u.daily.merge(code, 1, Integer::sum);
            long paid = egg.get("number").getAsLong() * (next - state);
            credit(u, paid);
            return reward(u, paid, u.daily.get(code), max);
        }
        throw fail("任务不存在");
    }

    // ---------------------------------------------------------------- spin (D00008)

    private Map<String, Object> spinInfo(User u, int index, long number) {
        JsonObject s = data.getAsJsonObject("spin");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("index", index);
        m.put("number", number);
        m.put("totalNumber", u.coins);
        m.put("totalAmount", fen(u.coins));
        m.put("numbers", s.get("numbers"));
        m.put("currTimes", u.daily.getOrDefault("spin", 0));
        m.put("maxTimes", s.get("maxTimes").getAsInt());
        return m;
    }

    /** A draw picks a slot and uses one of today's chances; the prize is paid by spin/win. */
    private Object spin(Req r) {
        User u = user(r);
        JsonObject s = data.getAsJsonObject("spin");
        int used = u.daily.getOrDefault("spin", 0);
        if (used >= s.get("maxTimes").getAsInt()) throw fail("今日抽奖次数已用完");
        int index = random.nextInt(s.getAsJsonArray("numbers").size());
        u.daily.put("spin", used + 1);
        u.spinPending = index;
        return spinInfo(u, index, s.getAsJsonArray("numbers").get(index).getAsLong());
    }

    /** Pays the pending draw's prize times numberOfBets (1..maxBets). */
    private Object spinWin(Req r) {
        User u = user(r);
        JsonObject s = data.getAsJsonObject("spin");
        if (u.spinPending == null) throw fail("请先抽奖");
        long bets = r.num("numberOfBets", 1);
        if (bets < 1 || bets > s.get("maxBets").getAsInt()) throw fail("倍数无效");
        int index = u.spinPending;
        u.spinPending = null;
        long paid = s.getAsJsonArray("numbers").get(index).getAsLong() * bets;
        credit(u, paid);
        return spinInfo(u, index, paid);
    }

    // ---------------------------------------------------------------- medals (D00007)

    private Map<String, Object> medalInfo(User u, long paid) {
        JsonObject md = data.getAsJsonObject("medals");
        Map<String, Object> m = new LinkedHashMap<>();
        for (String group : new String[]{"tasks", "dailyTasks"}) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : md.getAsJsonArray(group)) {
                JsonObject t = e.getAsJsonObject();
                int type = t.get("type").getAsInt();
                int cond = t.get("conditionValue").getAsInt();
                String key = "medal:" + type + ":" + cond;
                Map<String, Object> medal = new LinkedHashMap<>();
                medal.put("type", type);
                medal.put("conditionValue", cond);
                medal.put("number", t.get("number").getAsLong());
                medal.put("actualActiveDays", u.signTotal);
                // Sign-in-day medals are judged here; daily view/duration medals by the app's own counters.
                medal.put("state", (type == 1 ? u.once : u.daily).containsKey(key) ? 2 : type == 1 && u.signTotal >= cond ? 1 : 0);
                list.add(medal);
            }
            m.put(group, list);
        }
        m.put("number", paid);
        m.put("amount", fen(paid));
        m.put("totalNumber", u.coins);
        m.put("totalAmount", fen(u.coins));
        m.put("title", md.get("title").getAsString());
        m.put("dailyTitle", md.get("dailyTitle").getAsString());
        return m;
    }

    private Object claimMedal(Req r) {
        User u = user(r);
        int type = (int) r.num("type", -1);
        int cond = (int) r.num("conditionValue", -1);
        JsonObject medal = null;
        for (String group : new String[]{"tasks", "dailyTasks"}) {
            for (JsonElement e : data.getAsJsonObject("medals").getAsJsonArray(group)) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("type").getAsInt() == type && t.get("conditionValue").getAsInt() == cond) medal = t;
            }
        }
        if (medal == null) throw fail("勋章不存在");
        if (type == 1 && u.signTotal < cond) throw fail("勋章条件未达成");
        Map<String, Integer> claims = type == 1 ? u.once : u.daily;
        String key = "medal:" + type + ":" + cond;
        claims.put(key, claim(claims.getOrDefault(key, 0), false));
        credit(u, medal.get("number").getAsLong());
        return medalInfo(u, medal.get("number").getAsLong());
    }

    // ---------------------------------------------------------------- charging points (D00001)

    private JsonObject chargeTask() {
        return task("daily", "D00001");
    }

    /** Drops points past their last valid day (earned day + validDays - 1). */
    private void expire(User u) {
        long day = today().toEpochDay();
        int valid = intOf(chargeTask(), "validDays", 1);
        u.scores.removeIf(s -> s[0] + valid - 1 < day);
    }

    private long scoreTotal(User u) {
        expire(u);
        long total = 0;
        for (long[] s : u.scores) total += s[1];
        return total;
    }

    /** ScoreInvalid list: points grouped by the day they expire on (yyyy-MM-dd). */
    private List<Map<String, Object>> scoreList(User u) {
        expire(u);
        int valid = intOf(chargeTask(), "validDays", 1);
        Map<String, Long> byDay = new TreeMap<>();
        for (long[] s : u.scores) byDay.merge(LocalDate.ofEpochDay(s[0] + valid - 1).toString(), s[1], Long::sum);
        List<Map<String, Object>> list = new ArrayList<>();
        byDay.forEach((day, score) -> list.add(Map.of("score", score, "invalidTime", day)));
        return list;
    }

    private Object totalScore(Req r) {
        User u = user(r);
        return Map.of("total", scoreTotal(u), "list", scoreList(u));
    }

    /** Adds the points of one charging session, up to the task's daily maximum. */
    private Object charge(Req r) {
        User u = user(r);
        if (!"D00001".equals(r.str("taskCode"))) throw fail("任务不存在");
        long score = r.num("score", -1);
        if (score < 0 || r.num("duration", 0) < 0) throw fail("积分无效");
        long added = Math.max(0, Math.min(score, intOf(chargeTask(), "dailyMaxScore", 0) - u.daily.getOrDefault("charge", 0)));
        if (added > 0) {
            long day = today().toEpochDay();
            long[] last = u.scores.isEmpty() ? null : u.scores.get(u.scores.size() - 1);
            if (last != null && last[0] == day) last[1] += added;
            else u.scores.add(new long[]{day, added});
            u.daily.merge("charge", (int) added, Integer::sum);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("currentScores", added);
        m.put("totalScores", scoreTotal(u));
        m.put("list", scoreList(u));
        return m;
    }

    /** Turns the valid points into coins (ratio points a coin), the soonest-expiring points first. */
    private Object exchangeGold(Req r) {
        User u = user(r);
        long ratio = Math.max(1, intOf(chargeTask(), "ratio", 1));
        long coins = scoreTotal(u) / ratio;
        if (coins <= 0) throw fail("积分不足，无法兑换");
        long use = coins * ratio;
        for (long[] s : u.scores) {
            long take = Math.min(use, s[1]);
            s[1] -= take;
            use -= take;
        }
        u.scores.removeIf(s -> s[1] == 0);
        credit(u, coins);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("number", coins);
        m.put("amount", fen(coins));
        m.put("score", coins * ratio);
        m.put("totalNumber", u.coins);
        m.put("totalAmount", fen(u.coins));
        m.put("totalScore", scoreTotal(u));
        return m;
    }

    // ---------------------------------------------------------------- withdrawals

    private boolean withdrawable(User u, JsonObject o) {
        return u.daily.getOrDefault("earn", 0) >= intOf(o, "needDailyNumbers", 0)
                && u.signTotal >= intOf(o, "needSignInDays", 0)
                && u.maxStreak >= intOf(o, "needMaxSignInDays", 0);
    }

    private Object withdrawInfo(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonObject("withdraw").getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("once") && u.once.containsKey("withdraw:" + o.get("code").getAsString())) continue;
            boolean met = withdrawable(u, o);
            long amount = o.get("amount").getAsLong();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", o.get("code").getAsString());
            m.put("type", o.get("type").getAsInt());
            m.put("amount", amount);
            m.put("needDailyNumbers", intOf(o, "needDailyNumbers", 0));
            m.put("needSignInDays", intOf(o, "needSignInDays", 0));
            m.put("needMaxSignInDays", intOf(o, "needMaxSignInDays", 0));
            // 2 can be withdrawn now, 1 conditions met but too little cash, 0 conditions not met
            m.put("status", !met ? 0 : fen(u.coins) >= amount ? 2 : 1);
            m.put("taskComplete", met);
            if (o.has("asideRemark")) m.put("asideRemark", o.get("asideRemark").getAsString());
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ratio", String.valueOf(coinsPerYuan));
        m.put("todayEarnNumber", u.daily.getOrDefault("earn", 0));
        m.put("todayAlready", u.daily.containsKey("withdraw"));
        m.put("number", u.coins);
        m.put("amount", fen(u.coins));
        m.put("amountList", list);
        return m;
    }

    /** Withdraws one option's amount (fen) from the coin balance; the result is the amount withdrawn. */
    private Object withdraw(Req r) {
        User u = user(r);
        JsonObject w = data.getAsJsonObject("withdraw");
        String code = r.str("code");
        JsonObject option = null;
        for (JsonElement e : w.getAsJsonArray("options")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) option = e.getAsJsonObject();
        }
        if (option == null) throw fail("提现档位不存在");
        if (option.has("once") && u.once.containsKey("withdraw:" + code)) throw fail("该档位仅可提现一次");
        if (u.daily.containsKey("withdraw")) throw fail("今日已提现，请明天再来");
        if (!withdrawable(u, option)) throw fail("未满足提现条件");
        long amount = option.get("amount").getAsLong();
        if (fen(u.coins) < amount) throw new ApiError(401, "H4020");  // the app's code for "balance too low"
        u.coins -= amount * coinsPerYuan / 100;
        u.daily.put("withdraw", 1);
        if (option.has("once")) u.once.put("withdraw:" + code, 1);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", nextRecordId++);
        record.put("method", w.get("method").getAsString());
        record.put("time", LocalDateTime.ofInstant(Instant.ofEpochMilli(now()), ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        record.put("amount", amount);
        record.put("status", amount <= intOf(w, "instantMaxAmount", 0) ? "已经支付" : "审核中");
        u.withdrawals.add(0, record);
        return amount;
    }

    private Object withdrawRecords(User u) {
        return u.withdrawals;
    }

    // ---------------------------------------------------------------- videos

    private Map<String, Object> video(JsonObject v, String host) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : new String[]{"id", "videoId", "title", "author", "duration", "views", "praiseNum", "createTime", "categoryIds"}) {
            m.put(key, v.get(key));
        }
        String cover = host + "/media/cover" + v.get("cover").getAsInt() + ".png";
        m.put("coverUrl", cover);
        m.put("authorHeadUrl", cover);
        // Short videos (types 20) are listed without their file; the app resolves it through api/v2/video/playUrl.
        if (v.get("types").getAsInt() != 20) m.put("fileUrl", mediaUrl(v, host));
        try {
            m.put("size", Files.size(dir.resolve("media").resolve(v.get("clip").getAsString())));
        } catch (IOException e) {
            m.put("size", 0);
        }
        return m;
    }

    /** A media URL of the video's own (the app counts a day's watched videos per URL), served by one of the clips. */
    private static String mediaUrl(JsonObject v, String host) {
        return host + "/media/" + v.get("id").getAsString() + "/" + v.get("clip").getAsString();
    }

    /** Videos of the given type (0 any) that pass the filter; contentLevel above 0 (youth mode) keeps youth-safe ones. */
    private List<JsonObject> select(int types, int contentLevel, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : videos) {
            if ((types == 0 || v.get("types").getAsInt() == types) && (contentLevel <= 0 || v.get("youth").getAsBoolean()) && filter.test(v)) {
                list.add(v);
            }
        }
        return list;
    }

    /** VideoPage: one page of the list; nextPageIndex goes back to 1 after the last page. */
    private Map<String, Object> page(List<JsonObject> list, Req r) {
        int page = Math.max(1, r.qi("pageIndex", 1));
        int size = Math.max(1, r.qi("pageSize", 10));
        int from = (page - 1) * size;
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = from; i < Math.min(list.size(), from + size); i++) items.add(video(list.get(i), r.host()));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("materialList", items);
        m.put("nextPageIndex", from + size < list.size() ? page + 1 : 1);
        return m;
    }

    private static boolean inCategories(JsonObject v, String categoryIds) {
        if (categoryIds.isEmpty()) return true;
        List<String> mine = Arrays.asList(v.get("categoryIds").getAsString().split(","));
        for (String c : categoryIds.split(",")) if (mine.contains(c.trim())) return true;
        return false;
    }

    private Object videoList(Req r) {
        String channel = r.q("channelId");
        return page(select(r.qi("types", 0), r.qi("contentLevel", 0), v -> {
            for (JsonElement c : v.getAsJsonArray("channels")) if (c.getAsString().equals(channel)) return true;
            return channel.isEmpty();
        }), r);
    }

    /** The detail screen's feed: videos of the given categories first, then the others, paged. */
    private Object detailFeed(Req r) {
        List<JsonObject> list = select(r.qi("types", 0), r.qi("contentLevel", 0), v -> inCategories(v, r.q("categoryIds")));
        list.addAll(select(r.qi("types", 0), r.qi("contentLevel", 0), v -> !inCategories(v, r.q("categoryIds"))));
        return page(list, r);
    }

    /** Related videos: those the caller has not reported as played come first. */
    private Object related(Req r) {
        User u = user(r);
        List<JsonObject> list = select(r.qi("types", 0), r.qi("contentLevel", 0), v -> !u.played.contains(v.get("id").getAsString()));
        list.addAll(select(r.qi("types", 0), r.qi("contentLevel", 0), v -> u.played.contains(v.get("id").getAsString())));
        return page(list, r);
    }

    private Object rewardVideos(Req r) {
        Map<String, Object> m = page(select(r.qi("types", 0), r.qi("contentLevel", 0), v -> inCategories(v, r.q("categoryId"))), r);
        m.put("cvpiNo", m.get("nextPageIndex"));
        return m;
    }

    private Object playUrl(Req r) {
        if (r.q("videoId").isEmpty()) throw fail("videoId不能为空");
        for (JsonObject v : videos) {
            if (v.get("videoId").getAsString().equals(r.q("videoId"))) return mediaUrl(v, r.host());
        }
        throw new ApiError(404, "视频不存在");
    }

    private Object reportPlayed(Req r) {
        User u = user(r);
        JsonElement ids = r.body().get("videoIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw fail("videoIds不能为空");
        for (JsonElement e : ids.getAsJsonArray()) {
            JsonObject v = videosById.get(e.getAsString());
            if (v == null) continue;
            v.addProperty("views", v.get("views").getAsLong() + 1);
            u.played.add(e.getAsString());
        }
        return null;
    }

    private Object ipInfo(Req r) {
        JsonObject info = data.getAsJsonObject("ipInfo").deepCopy();
        info.addProperty("ip", r.ex.getRemoteAddress().getAddress().getHostAddress());
        return info;
    }
}
