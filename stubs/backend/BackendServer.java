/*
 * Backend stand-in: a small working server that stands in for the app's own backend, i.e. the 25
 * endpoints of net/ApiService.java served at the root of ApiConstants.BASE_URL. The real server is
 * not available here; this one does the work from what the app sends, its data file
 * (stubs/backend/data.json) and per-user state kept in memory.
 *
 * - Listens on 127.0.0.1 on a port given by a setting; every API answer is HTTP 200 with the
 *   envelope {"code","message","data"} (code 0 = success, data null on errors), except while
 *   out of service (setDown): then every request gets HTTP 503.
 * - Users log in with login/wx_login (code + device_number) and are then known by the
 *   "Authorization: Bearer <token>" header; a missing or unknown token on an api/* endpoint gets
 *   code 401.
 * - It also serves the files its data points at: /img/<name>.png (a small plain PNG made in code),
 *   /apk/app-<version>.apk (a small zip made in memory) and a tiny HTML page for any other path
 *   (web pages such as /page/..., /hb, /prom/...).
 *
 * Settings (system properties): backend.port (main only, default 8080), backend.data (data file,
 * default stubs/backend/data.json relative to the working directory), backend.release (the version
 * app_beta/get_android_beta names, default "1.0").
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    // ---------------------------------------------------------------- server plumbing

    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;                 // "http://127.0.0.1:PORT/"
    private final JsonObject data;             // data.json with its "/..." urls expanded to base
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, byte[]> pngCache = new ConcurrentHashMap<String, byte[]>();
    private volatile String release = System.getProperty("backend.release", "1.0");
    private volatile LocalDate today;          // null = the real date
    private volatile boolean down;             // out of service: every request gets HTTP 503

    // ---------------------------------------------------------------- state (guarded by this)

    private final Map<String, User> usersByKey = new HashMap<String, User>();
    private final Map<String, User> usersByToken = new HashMap<String, User>();
    private final Map<String, Claim> claims = new HashMap<String, Claim>();
    private int nextUserId = 1;
    private int nextClaimId = 9001;

    /** One app user. Gold is a whole number; money is in yuan with two decimals. */
    private static final class User {
        String id, key, nickName, avatar, openId, unionId, pid, qrcode;
        long gold;
        BigDecimal balance;
        int streak;                    // last check-in count 1..7
        LocalDate lastCheck;           // day of the last check-in
        long lastCheckAdded;           // gold of that check-in (base of its doubling)
        LocalDate lastDouble;          // day the check-in was last doubled
        LocalDate incomeDay;           // day todayIn belongs to
        long todayIn;
        LocalDate taskDay;             // day the task states belong to
        Map<String, TaskState> tasks = new HashMap<String, TaskState>();
        boolean withdrawn;
        List<Order> orders = new ArrayList<Order>();
    }

    private static final class TaskState {
        int status;                    // claim_status 0..3
        int done;                      // rewards claimed today
    }

    private static final class Claim {
        String userId;
        long added;
        boolean doubled;
    }

    private static final class Order {
        String id;
        JsonObject template;           // a row of data.orders
        JsonObject goods;              // the goods it bought
    }

    /** A business refusal: answered as {"code":code,"message":message,"data":null}. */
    private static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Handler {
        JsonElement handle(Call call) throws Refusal;
    }

    private static final class Route {
        final String method;
        final boolean needsUser;
        final Handler handler;

        Route(String method, boolean needsUser, Handler handler) {
            this.method = method;
            this.needsUser = needsUser;
            this.handler = handler;
        }
    }

    /** One API call: its query and form parameters and the user of its token (or null). */
    private static final class Call {
        final Map<String, String> params;
        final User user;

        Call(Map<String, String> params, User user) {
            this.params = params;
            this.user = user;
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }
    }

    // ---------------------------------------------------------------- public API

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        data = expandUrls(loadData()).getAsJsonObject();
        registerRoutes();
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    public String baseUrl() {
        return base;
    }

    /** The version app_beta/get_android_beta names (its APK is served at /apk/app-VERSION.apk). */
    public void setRelease(String version) {
        release = version;
    }

    /** Moves the server's day (for the per-day rules); null goes back to the real date. */
    public void setToday(LocalDate day) {
        today = day;
    }

    /** Takes the server out of service (true) or back (false), as a server that is down: HTTP 503. */
    public void setDown(boolean out) {
        down = out;
    }

    /** The request paths served so far, in order. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8080"));
        BackendServer backend = start(port);
        System.out.println("backend stand-in listening on " + backend.baseUrl());
    }

    // ---------------------------------------------------------------- routing

    private void registerRoutes() {
        route("POST", "login/wx_login", false, this::login);
        route("GET", "api/mm_info", true, this::mmInfo);
        route("POST", "api/mm_checkin", true, this::checkIn);
        route("POST", "api/mm_double", true, this::doubleReward);
        route("GET", "api/mm_task_list", true, this::taskList);
        route("POST", "api/getgold", true, this::receiveTask);
        route("POST", "api/mm_complate_task", true, this::completeTask);
        route("POST", "api/mm_claim_task_gold", true, this::claimTask);
        route("POST", "api/exchange", true, this::exchange);
        route("GET", "api/wallet", true, this::wallet);
        route("GET", "fake_data/show", false, c -> data.get("fake_data"));
        route("GET", "duoduoke/opt_tree", false, c -> data.get("categories"));
        route("GET", "duoduoke/pdd_theme", false, c -> wrap("theme_list", data.get("themes")));
        route("GET", "duoduoke/icon_list", false, c -> wrap("theme_list", data.get("icons")));
        route("GET", "duoduoke/pdd_goods_top_list", false, this::topList);
        route("GET", "duoduoke/pdd_goods_search", false, this::search);
        route("GET", "duoduoke/pdd_goods_detail", false, this::detail);
        route("GET", "api/pdd_order", true, this::orders);
        route("GET", "api/pdd_order_detail", true, this::orderDetail);
        route("GET", "duoduoke/pdd_goods_prom", false, this::promotion);
        route("GET", "config/get", false, c -> data.get("config"));
        route("GET", "activity/index", false, c -> data.get("activity"));
        route("GET", "api/fission", true, c -> data.get("fission"));
        route("GET", "app_beta/get_android_beta", false, this::upgrade);
        route("POST", "api/withdraw", true, this::withdraw);
    }

    private void route(String method, String path, boolean needsUser, Handler handler) {
        routes.put(path, new Route(method, needsUser, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            log.add(path);
            System.out.println("backend: " + method + " " + path);
            if (down) {
                ex.sendResponseHeaders(503, -1);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String name = path.startsWith("/") ? path.substring(1) : path;
            Route route = routes.get(name);
            if (route != null) {
                String json = GSON.toJson(answer(ex, route, body));
                send(ex, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (name.startsWith("img/") && name.endsWith(".png")) {
                send(ex, "image/png", png(name));
            } else if (name.startsWith("apk/app-") && name.endsWith(".apk")) {
                send(ex, "application/vnd.android.package-archive",
                        apk(name.substring("apk/app-".length(), name.length() - ".apk".length())));
            } else {
                send(ex, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(HttpExchange ex, Route route, byte[] body) {
        Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        if (!route.method.equals(ex.getRequestMethod())) {
            return envelope(405, "请求方式错误，应为" + route.method, null);
        }
        synchronized (this) {
            User user = usersByToken.get(bearer(ex.getRequestHeaders().getFirst("Authorization")));
            if (route.needsUser && user == null) {
                return envelope(401, "登录已失效，请重新登录", null);
            }
            try {
                return envelope(0, "ok", route.handler.handle(new Call(params, user)));
            } catch (Refusal r) {
                return envelope(r.code, r.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return envelope(500, "服务器错误：" + e, null);
            }
        }
    }

    private static String bearer(String header) {
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return "";
        }
        return header.substring(7).trim();
    }

    private static JsonObject envelope(int code, String message, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", payload);
        return o;
    }

    // ---------------------------------------------------------------- 1 login

    private JsonElement login(Call c) throws Refusal {
        String code = c.param("code");
        String device = c.param("device_number");
        if (code.isEmpty()) {
            throw new Refusal(1, "登录失败：缺少微信授权code");
        }
        String key = device.isEmpty() ? "code:" + code : "device:" + device;
        User u = usersByKey.get(key);
        if (u == null) {
            u = newUser(key);
            usersByKey.put(key, u);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, u);

        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("mobile", "");
        o.addProperty("nick_name", u.nickName);
        o.addProperty("income", money(u.balance));
        o.addProperty("avatar_img", u.avatar);
        o.addProperty("gender", str(data.getAsJsonObject("new_user"), "gender"));
        o.addProperty("open_id", u.openId);
        o.addProperty("union_id", u.unionId);
        o.addProperty("real_name", "");
        o.addProperty("id_number", "");
        o.addProperty("invitation_code", "INV" + (100000 + Integer.parseInt(u.id)));
        o.addProperty("wx_appid", str(data.getAsJsonObject("new_user"), "wx_appid"));
        o.addProperty("wx_openid", u.openId);
        o.addProperty("user_code", String.valueOf(100000 + Integer.parseInt(u.id)));
        o.addProperty("is_open_red", "0");
        o.addProperty("qrcode", u.qrcode);
        o.addProperty("face_url", u.avatar);
        o.addProperty("token", token);
        o.addProperty("ddk_pid", u.pid);
        return o;
    }

    private User newUser(String key) {
        JsonObject nu = data.getAsJsonObject("new_user");
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.key = key;
        u.nickName = str(nu, "nick_name").replace("{id}", u.id);
        u.avatar = str(nu, "avatar_img").replace("{id}", u.id);
        u.qrcode = str(nu, "qrcode").replace("{id}", u.id);
        String hash = String.format("%08x", key.hashCode());
        u.openId = "oWX" + hash + u.id;
        u.unionId = "uWX" + hash + u.id;
        u.pid = str(nu, "pid_prefix") + (1000 + Integer.parseInt(u.id));
        u.gold = nu.get("gold").getAsLong();
        u.balance = new BigDecimal(str(nu, "balance")).setScale(2, RoundingMode.HALF_UP);
        int n = 1;
        for (JsonElement e : data.getAsJsonArray("orders")) {
            Order order = new Order();
            order.id = u.id + "-" + n++;
            order.template = e.getAsJsonObject();
            order.goods = goodsById(order.template.get("goods_id").getAsLong());
            u.orders.add(order);
        }
        return u;
    }

    // ---------------------------------------------------------------- 2-4 check-in

    private LocalDate today() {
        LocalDate t = today;
        return t != null ? t : LocalDate.now();
    }

    /** The streak as it stands today: kept while the last check-in was today or yesterday. */
    private int currentStreak(User u) {
        LocalDate t = today();
        boolean alive = u.lastCheck != null && (u.lastCheck.equals(t) || u.lastCheck.equals(t.minusDays(1)));
        return alive ? u.streak : 0;
    }

    private static int nextDay(int count) {
        return count >= 7 ? 1 : count + 1;
    }

    private long dayReward(int day) {
        return data.getAsJsonObject("checkin").getAsJsonObject("days").get(String.valueOf(day)).getAsLong();
    }

    private long multiple() {
        return data.getAsJsonObject("checkin").get("multiple").getAsLong();
    }

    private void credit(User u, long gold) {
        u.gold += gold;
        if (!today().equals(u.incomeDay)) {
            u.incomeDay = today();
            u.todayIn = 0;
        }
        u.todayIn += gold;
    }

    private JsonElement mmInfo(Call c) {
        User u = c.user;
        boolean checked = today().equals(u.lastCheck);
        int count = currentStreak(u);
        // today's check-in day number (done, or still to do today); tomorrow's is the one after it
        int todays = checked ? count : (count > 0 && count < 7 ? count + 1 : 1);
        JsonObject o = new JsonObject();
        o.addProperty("checkinMulripleNum", String.valueOf(multiple()));
        o.addProperty("todayHasDouble", today().equals(u.lastDouble));
        o.addProperty("todayHasCheck", checked);
        o.addProperty("last_checkin_count", String.valueOf(count));
        o.addProperty("gold", String.valueOf(u.gold));
        o.addProperty("money", money(exchangeableMoney(u.gold)));
        o.addProperty("ratio", str(data.getAsJsonObject("exchange"), "ratio"));
        o.addProperty("today_in", String.valueOf(today().equals(u.incomeDay) ? u.todayIn : 0));
        o.addProperty("tomorrow_gold", String.valueOf(dayReward(nextDay(todays))));
        o.add("days", data.getAsJsonObject("checkin").get("days"));
        return o;
    }

    private JsonElement checkIn(Call c) throws Refusal {
        User u = c.user;
        if (today().equals(u.lastCheck)) {
            throw new Refusal(1, "今天已经签到过了，明天再来吧");
        }
        int count = currentStreak(u) < 7 ? currentStreak(u) + 1 : 1;
        long added = dayReward(count);
        credit(u, added);
        u.streak = count;
        u.lastCheck = today();
        u.lastCheckAdded = added;
        JsonObject o = new JsonObject();
        o.addProperty("added", String.valueOf(added));
        o.addProperty("gold", String.valueOf(u.gold));
        o.addProperty("last_checkin_count", String.valueOf(count));
        return o;
    }

    private JsonElement doubleReward(Call c) throws Refusal {
        User u = c.user;
        long added;
        if ("0".equals(c.param("type"))) {
            if (!today().equals(u.lastCheck)) {
                throw new Refusal(1, "今天还没有签到");
            }
            if (today().equals(u.lastDouble)) {
                throw new Refusal(1, "今天的签到奖励已经翻倍过了");
            }
            added = u.lastCheckAdded * (multiple() - 1);
            u.lastDouble = today();
        } else if ("1".equals(c.param("type"))) {
            Claim claim = claims.get(c.param("claim_id"));
            if (claim == null || !claim.userId.equals(u.id)) {
                throw new Refusal(1, "奖励记录不存在");
            }
            if (claim.doubled) {
                throw new Refusal(1, "该奖励已经翻倍过了");
            }
            added = claim.added;
            claim.doubled = true;
        } else {
            throw new Refusal(1, "不支持的翻倍类型");
        }
        credit(u, added);
        JsonObject o = new JsonObject();
        o.addProperty("added", String.valueOf(added));
        o.addProperty("gold", String.valueOf(u.gold));
        return o;
    }

    // ---------------------------------------------------------------- 5-8 tasks

    private JsonObject taskDef(String id) throws Refusal {
        for (JsonElement group : data.getAsJsonArray("tasks")) {
            for (JsonElement task : group.getAsJsonObject().getAsJsonArray("list")) {
                if (str(task.getAsJsonObject(), "id").equals(id)) {
                    return task.getAsJsonObject();
                }
            }
        }
        throw new Refusal(1, "任务不存在");
    }

    /** The user's state of a task today (the task states start over every day). */
    private TaskState taskState(User u, String id) {
        if (!today().equals(u.taskDay)) {
            u.taskDay = today();
            u.tasks.clear();
        }
        TaskState st = u.tasks.get(id);
        if (st == null) {
            st = new TaskState();
            u.tasks.put(id, st);
        }
        return st;
    }

    private JsonElement taskList(Call c) {
        JsonArray groups = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("tasks")) {
            JsonArray rows = new JsonArray();
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String k : new String[]{"id", "title", "desc", "icon", "type"}) {
                    row.addProperty(k, str(t, k));
                }
                row.addProperty("claim_status", String.valueOf(taskState(c.user, str(t, "id")).status));
                row.addProperty("delay_sec", str(t, "delay_sec"));
                row.addProperty("is_show_gold", t.get("is_show_gold").getAsBoolean());
                row.addProperty("gold", str(t, "gold"));
                rows.add(row);
            }
            JsonObject group = new JsonObject();
            group.addProperty("name", str(g.getAsJsonObject(), "name"));
            group.add("list", rows);
            groups.add(group);
        }
        return groups;
    }

    private static void refuseStatus(int status) throws Refusal {
        switch (status) {
            case 0: throw new Refusal(1, "请先领取任务");
            case 1: throw new Refusal(1, "任务进行中，请先完成任务");
            case 2: throw new Refusal(1, "任务已完成，请领取奖励");
            default: throw new Refusal(1, "任务次数达到上限");
        }
    }

    /** getgold: receive a task, 0 -> 1; mm_complate_task reports it done (the app does so for videos and shares). */
    private JsonElement receiveTask(Call c) throws Refusal {
        taskDef(c.param("task_id"));
        TaskState st = taskState(c.user, c.param("task_id"));
        if (st.status != 0) {
            if (st.status == 3) {
                refuseStatus(3);
            }
            throw new Refusal(1, "任务已领取");
        }
        st.status = 1;
        return new JsonObject();
    }

    /** mm_complate_task: the app finished the video or share, 1 -> 2. */
    private JsonElement completeTask(Call c) throws Refusal {
        JsonObject def = taskDef(c.param("task_id"));
        if (!c.param("type").isEmpty() && !c.param("type").equals(str(def, "type"))) {
            throw new Refusal(1, "任务类型不符");
        }
        TaskState st = taskState(c.user, c.param("task_id"));
        if (st.status != 1) {
            refuseStatus(st.status);
        }
        st.status = 2;
        return new JsonPrimitive("ok");
    }

    /** mm_claim_task_gold: credit the reward, 2 -> 0 (more times today) or 3 (limit reached). */
    private JsonElement claimTask(Call c) throws Refusal {
        JsonObject def = taskDef(c.param("task_id"));
        TaskState st = taskState(c.user, c.param("task_id"));
        if (st.status != 2) {
            refuseStatus(st.status);
        }
        long added = def.get("gold").getAsLong();
        credit(c.user, added);
        st.done++;
        st.status = st.done < def.get("times").getAsInt() ? 0 : 3;
        Claim claim = new Claim();
        claim.userId = c.user.id;
        claim.added = added;
        String claimId = String.valueOf(nextClaimId++);
        claims.put(claimId, claim);
        JsonObject o = new JsonObject();
        o.addProperty("added", String.valueOf(added));
        o.addProperty("claim_id", claimId);
        o.addProperty("gold", String.valueOf(c.user.gold));
        return o;
    }

    // ---------------------------------------------------------------- 9, 10, 25 money

    private long ratio() {
        return data.getAsJsonObject("exchange").get("ratio").getAsLong();
    }

    /** The money an exchange of this gold gives: whole multiples of the ratio only. */
    private BigDecimal exchangeableMoney(long gold) {
        BigDecimal perRatio = new BigDecimal(str(data.getAsJsonObject("exchange"), "money_per_ratio"));
        return perRatio.multiply(BigDecimal.valueOf(gold / ratio()));
    }

    private JsonElement exchange(Call c) throws Refusal {
        User u = c.user;
        long min = data.getAsJsonObject("exchange").get("min_gold").getAsLong();
        if (u.gold < min) {
            throw new Refusal(1, "现金豆不足" + min + "，暂时不能兑换");
        }
        BigDecimal got = exchangeableMoney(u.gold);
        u.gold -= (u.gold / ratio()) * ratio();
        u.balance = u.balance.add(got);
        JsonObject o = new JsonObject();
        o.addProperty("message", "兑换成功，获得" + money(got) + "元");
        return o;
    }

    private JsonElement wallet(Call c) {
        User u = c.user;
        long pending = 0;   // gold rebates of the orders still waiting
        for (Order order : u.orders) {
            if (orderType(order) == 1) {
                pending += order.template.get("rebate_num").getAsLong();
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("nickname", u.nickName);
        info.addProperty("avatar_img", u.avatar);
        JsonObject o = new JsonObject();
        o.addProperty("balance", money(u.balance));
        o.addProperty("gold", String.valueOf(u.gold));
        o.addProperty("no_in", String.valueOf(pending));
        o.add("userInfo", info);
        o.add("config", data.getAsJsonObject("wallet").get("config"));
        o.add("withdrawal_conf", data.getAsJsonObject("wallet").get("withdrawal_conf"));
        return o;
    }

    private JsonElement withdraw(Call c) throws Refusal {
        User u = c.user;
        if (!c.param("type").isEmpty() && !"1".equals(c.param("type"))) {
            throw new Refusal(1, "不支持的提现方式");
        }
        BigDecimal asked;
        try {
            asked = new BigDecimal(c.param("money"));
        } catch (NumberFormatException bad) {
            throw new Refusal(1, "请选择提现金额");
        }
        BigDecimal amount = null;   // the withdrawal option asked for
        for (JsonElement e : data.getAsJsonObject("wallet").getAsJsonArray("withdrawal_conf")) {
            BigDecimal option = new BigDecimal(str(e.getAsJsonObject(), "money"));
            if (option.compareTo(asked) == 0) {
                amount = option;
            }
        }
        if (amount == null) {
            throw new Refusal(1, "请选择正确的提现金额");
        }
        if (u.withdrawn) {
            throw new Refusal(-1006, "仅限提现一次");
        }
        if (amount.compareTo(u.balance) > 0) {
            throw new Refusal(1, "余额不足");
        }
        u.balance = u.balance.subtract(amount);
        u.withdrawn = true;
        JsonObject o = new JsonObject();
        o.addProperty("message", "提现申请成功，" + money(amount) + "元将在1-3个工作日内到账");
        return o;
    }

    // ---------------------------------------------------------------- 12-17, 20 goods

    private JsonObject goodsById(long id) {
        for (JsonElement e : data.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("goods_id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int finalPrice(JsonObject g) {
        return g.get("min_group_price").getAsInt() - g.get("coupon_discount").getAsInt();
    }

    private static long sales(JsonObject g) {
        return g.get("sales").getAsLong();
    }

    /** Below 10000 as it is ("892"), from 10000 on in 万 with one decimal (15230 -> "1.5万"). */
    private static String salesTip(long sales) {
        if (sales < 10000) {
            return String.valueOf(sales);
        }
        return BigDecimal.valueOf(sales).divide(BigDecimal.valueOf(10000), 1, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString() + "万";
    }

    private static JsonObject goodsRow(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("goods_id", g.get("goods_id").getAsLong());
        o.addProperty("goods_name", str(g, "goods_name"));
        o.addProperty("goods_image_url", str(g, "image"));
        o.addProperty("min_group_price", g.get("min_group_price").getAsInt());
        o.addProperty("coupon_discount", g.get("coupon_discount").getAsInt());
        o.addProperty("sales_tip", salesTip(sales(g)));
        o.addProperty("regold", str(g, "regold"));
        return o;
    }

    private static int number(Call c, String name, int fallback) throws Refusal {
        String value = c.param(name);
        if (value.isEmpty()) {
            return fallback;
        }
        try {
            int n = Integer.parseInt(value);
            if (n < 1) {
                throw new NumberFormatException();
            }
            return n;
        } catch (NumberFormatException e) {
            throw new Refusal(1, "参数错误：" + name);
        }
    }

    /** The page-th slice (1-based) of size rows, made into goods rows. */
    private static JsonArray goodsPage(List<JsonObject> goods, int page, int size) {
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < goods.size() && i < page * size; i++) {
            rows.add(goodsRow(goods.get(i)));
        }
        return rows;
    }

    private List<JsonObject> allGoods() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("goods")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** Recommended goods: the best sellers first. */
    private JsonElement topList(Call c) throws Refusal {
        List<JsonObject> goods = allGoods();
        Collections.sort(goods, Comparator.comparingLong(BackendServer::sales).reversed());
        return wrap("list", goodsPage(goods, number(c, "page", 1), number(c, "page_size", 10)));
    }

    /** Search by opt_id and/or keyword (the name contains it); sort_type 0, 3/4 price up/down, 5/6 sales up/down. */
    private JsonElement search(Call c) throws Refusal {
        String optId = c.param("opt_id");
        String keyword = c.param("keyword");
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonObject g : allGoods()) {
            if ((optId.isEmpty() || optId.equals(str(g, "opt_id")))
                    && (keyword.isEmpty() || str(g, "goods_name").toLowerCase().contains(keyword.toLowerCase()))) {
                goods.add(g);
            }
        }
        String sort = c.param("sort_type");
        if ("3".equals(sort)) {
            Collections.sort(goods, Comparator.comparingInt(BackendServer::finalPrice));
        } else if ("4".equals(sort)) {
            Collections.sort(goods, Comparator.comparingInt(BackendServer::finalPrice).reversed());
        } else if ("5".equals(sort)) {
            Collections.sort(goods, Comparator.comparingLong(BackendServer::sales));
        } else if ("6".equals(sort)) {
            Collections.sort(goods, Comparator.comparingLong(BackendServer::sales).reversed());
        }
        return wrap("goods_list", goodsPage(goods, number(c, "page", 1), number(c, "page_size", 10)));
    }

    private JsonObject requireGoods(String goodsId) throws Refusal {
        JsonObject g = null;
        try {
            g = goodsById(Long.parseLong(goodsId));
        } catch (NumberFormatException e) {
            // falls through to the refusal
        }
        if (g == null) {
            throw new Refusal(1, "商品不存在或已下架");
        }
        return g;
    }

    private JsonElement detail(Call c) throws Refusal {
        JsonObject g = requireGoods(c.param("goods_id"));
        JsonObject o = new JsonObject();
        o.add("goods_gallery_urls", g.get("gallery"));
        o.addProperty("goods_id", g.get("goods_id").getAsLong());
        o.addProperty("goods_name", str(g, "goods_name"));
        o.addProperty("goods_desc", str(g, "goods_desc"));
        o.addProperty("mall_name", str(g, "mall_name"));
        o.addProperty("goods_thumbnail_url", str(g, "image"));
        o.addProperty("regold", str(g, "regold"));
        o.addProperty("coupon_end_time", g.get("coupon_end_time").getAsLong());
        o.addProperty("coupon_discount", g.get("coupon_discount").getAsInt());
        o.addProperty("min_group_price", g.get("min_group_price").getAsInt());
        o.addProperty("sales_tip", salesTip(sales(g)));
        JsonArray list = new JsonArray();
        list.add(o);
        return wrap("goods_details", list);
    }

    /** The promotion links of a goods for a pid (the default pid when none is sent). */
    private JsonElement promotion(Call c) throws Refusal {
        JsonObject g = requireGoods(c.param("goods_id"));
        String pid = c.param("pid").isEmpty() ? str(data.getAsJsonObject("config"), "default_pid") : c.param("pid");
        String query = "?goods_id=" + g.get("goods_id").getAsLong() + "&pid=" + encode(pid);
        JsonObject prom = data.getAsJsonObject("promotion");
        JsonObject o = new JsonObject();
        o.addProperty("url", str(prom, "url") + query);
        o.addProperty("schema_url", str(prom, "schema_base") + query);
        return o;
    }

    // ---------------------------------------------------------------- 18-19 orders

    /** 1 rebate pending (paid, grouped, received), 2 rebated (approved, settled), 3 invalid (the rest). */
    private static int orderType(Order order) {
        String status = str(order.template, "order_status");
        if ("0".equals(status) || "1".equals(status) || "2".equals(status)) {
            return 1;
        }
        if ("3".equals(status) || "5".equals(status)) {
            return 2;
        }
        return 3;
    }

    private JsonElement orders(Call c) throws Refusal {
        int type = number(c, "type", 4);
        if (type > 4) {
            throw new Refusal(1, "参数错误：type");
        }
        int page = number(c, "page", 1);
        int limit = number(c, "limit", 10);
        List<Order> matching = new ArrayList<Order>();
        for (Order order : c.user.orders) {
            if (type == 4 || orderType(order) == type) {
                matching.add(order);
            }
        }
        Collections.sort(matching, Comparator.comparingLong((Order o) -> o.template.get("pay_time").getAsLong()).reversed());
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * limit; i < matching.size() && i < page * limit; i++) {
            Order order = matching.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", order.id);
            o.addProperty("goods_name", str(order.goods, "goods_name"));
            o.addProperty("goods_thumbnail_url", str(order.goods, "image"));
            o.addProperty("rebate_num", str(order.template, "rebate_num"));
            o.addProperty("order_pay_time", str(order.template, "pay_time"));
            rows.add(o);
        }
        return rows;
    }

    private JsonElement orderDetail(Call c) throws Refusal {
        Order order = null;
        for (Order o : c.user.orders) {
            if (o.id.equals(c.param("id"))) {
                order = o;
            }
        }
        if (order == null) {
            throw new Refusal(1, "订单不存在");
        }
        JsonObject t = order.template;
        long payTime = t.get("pay_time").getAsLong();
        JsonArray timeline = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("timeline")) {
            JsonObject step = new JsonObject();
            step.addProperty("time", String.valueOf(payTime + e.getAsJsonObject().get("after_sec").getAsLong()));
            step.addProperty("desc", str(e.getAsJsonObject(), "desc"));
            timeline.add(step);
        }
        long amountFen = (long) finalPrice(order.goods) * t.get("quantity").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("goods_id", String.valueOf(order.goods.get("goods_id").getAsLong()));
        o.addProperty("goods_name", str(order.goods, "goods_name"));
        o.addProperty("goods_thumbnail_url", str(order.goods, "image"));
        o.addProperty("order_amount", money(BigDecimal.valueOf(amountFen, 2)));
        o.addProperty("rebate_num", str(t, "rebate_num"));
        o.addProperty("order_sn", str(t, "order_sn"));
        o.addProperty("order_status", str(t, "order_status"));
        o.add("time", timeline);
        return o;
    }

    // ---------------------------------------------------------------- 24 update

    private JsonElement upgrade(Call c) {
        String version = release;
        JsonObject o = new JsonObject();
        o.addProperty("beta", version);
        o.addProperty("url", base + "apk/app-" + version + ".apk");
        return o;
    }

    // ---------------------------------------------------------------- files it serves

    /** A solid 32x32 RGB PNG whose colour follows the name. */
    private byte[] png(String name) {
        byte[] cached = pngCache.get(name);
        if (cached != null) {
            return cached;
        }
        int[][] palette = {{239, 83, 80}, {255, 167, 38}, {102, 187, 106}, {66, 165, 245}, {171, 71, 188}, {255, 213, 79}};
        int[] rgb = palette[(name.hashCode() & 0x7fffffff) % palette.length];
        int size = 32;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < size; y++) {
                z.write(0);                                  // filter: none
                for (int x = 0; x < size; x++) {
                    z.write(rgb[0]);
                    z.write(rgb[1]);
                    z.write(rgb[2]);
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] header = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};  // 8-bit RGB
            chunk(out, "IHDR", header);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            cached = out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        pngCache.put(name, cached);
        return cached;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, body.length);
        out.write(typeBytes);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** A small zip standing in for the APK of a release. */
    private static byte[] apk(String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("release.txt"));
        zip.write(("Stand-in package of release " + version + "\n").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }

    private static String page(String path) {
        String safe = path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + safe + "</title></head>"
                + "<body><h1>" + safe + "</h1><p>Page served by the backend stand-in.</p></body></html>";
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is skipped
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(200, head ? -1 : body.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static JsonElement loadData() throws IOException {
        File file = new File(System.getProperty("backend.data", "stubs/backend/data.json"));
        if (!file.isFile()) {
            throw new IOException("backend stand-in: data file not found: " + file.getAbsolutePath());
        }
        Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8);
        try {
            return GSON.fromJson(reader, JsonObject.class);
        } finally {
            reader.close();
        }
    }

    /** Makes every "/..." string of the data an absolute url on this server. */
    private JsonElement expandUrls(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                o.add(entry.getKey(), expandUrls(entry.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                a.add(expandUrls(item));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/") && !s.startsWith("//")) {
                return new JsonPrimitive(base + s.substring(1));
            }
        }
        return e;
    }
}
