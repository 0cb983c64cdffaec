/*
 * Stand-in for yzgame's HTTP API (the real server cannot be had). Runs on 127.0.0.1 with a free
 * port, keeps its state in memory, seeded from yzgame-server/seed.json on the classpath, and answers
 * every action the app posts as api=<action>: SMS-code login and auto-login with uid/token sessions,
 * the home page, goods, favourites and footprints, orders paid with points, assists, sharing,
 * sign-in, newbie tasks, the points ledger, messages, the help centre, feedback, real-name
 * certification, phone change and the version check. Nothing leaves the machine.
 */
package yzgame.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public final class ApiServer {

    public static final String PROPERTY = "yzgame.api";
    static final int PAGE_SIZE = 10;
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    static final Pattern IDCARD = Pattern.compile("\\d{17}[\\dXx]");

    private static ApiServer running;

    private final HttpServer http;
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final Object lock = new Object();

    // state
    private final JsonObject seed;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Goods> goods = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<String[]> feedback = new ArrayList<>();
    private final List<String[]> smsLog = new ArrayList<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private final Map<String, Assist> assists = new LinkedHashMap<>();
    private int nextUid = 20001;
    private int nextOrder = 1;
    private int nextMessage = 1;
    private int pageSize = PAGE_SIZE;
    private final Set<String> failing = new HashSet<>();
    private final Set<String> emptying = new HashSet<>();
    private final Map<Integer, JsonObject> sets = new HashMap<>();
    private int vercode;
    private int isforce;

    // ---------------------------------------------------------------- start and accessors

    /** Starts the server once and points the app at it (system property yzgame.api). */
    public static synchronized ApiServer start() {
        if (running == null) {
            try {
                running = new ApiServer();
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the API stand-in", e);
            }
        }
        System.setProperty(PROPERTY, running.baseUrl);
        return running;
    }

    private ApiServer() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/yzgame-server/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The last SMS code issued to a phone, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (lock) {
            for (int i = smsLog.size() - 1; i >= 0; i--) {
                if (smsLog.get(i)[0].equals(mobile)) return smsLog.get(i)[1];
            }
            return null;
        }
    }

    /** Points of the user with this phone, or -1 when there is none. */
    public int points(String mobile) {
        synchronized (lock) {
            User u = userByMobile(mobile);
            return u == null ? -1 : u.integral;
        }
    }

    /** Gives the user with this phone that many points (a test's own setting). */
    public void setPoints(String mobile, int points) {
        synchronized (lock) {
            userByMobile(mobile).integral = points;
        }
    }

    /** Logs the phone's user in (registering it when new): {uid, token, auth}. */
    public String[] login(String mobile) {
        synchronized (lock) {
            User u = userByMobile(mobile);
            if (u == null) u = register(mobile);
            newSession(u);
            return new String[]{String.valueOf(u.uid), u.token, u.auth};
        }
    }

    /** Ends the phone's session on the server side, as when it logs in elsewhere. */
    public void expireSession(String mobile) {
        synchronized (lock) {
            User u = userByMobile(mobile);
            if (u != null) u.token = token();
        }
    }

    /** The form fields of the last call of an action, or null. */
    public Map<String, String> lastParams(String action) {
        synchronized (lock) {
            Map<String, String> p = lastParams.get(action);
            return p == null ? null : new LinkedHashMap<>(p);
        }
    }

    /** Pay status of an order (3 unpaid, 10 paid), or -1 when it does not exist. */
    public int orderStatus(String orderid) {
        synchronized (lock) {
            Order o = orders.get(orderid);
            return o == null ? -1 : o.status;
        }
    }

    /** Feedback texts received, oldest first. */
    public List<String> feedback() {
        synchronized (lock) {
            List<String> list = new ArrayList<>();
            for (String[] f : feedback) list.add(f[1]);
            return list;
        }
    }

    /** Sends the phone's user a message from the service, as the operators do (a test's own setting). */
    public void sendMessage(String mobile, String title, String content, String orderid, String url) {
        synchronized (lock) {
            message(userByMobile(mobile).uid, title, content, orderid, url);
        }
    }

    /** A friend opening the share link of the phone's user on that day, yyyy-MM-dd (a test's own setting). */
    public String shareVisit(String mobile, String friend, String day) {
        synchronized (lock) {
            return shareVisit(userByMobile(mobile).uid, friend, day);
        }
    }

    /** Publishes a new version (a test's own setting). */
    public void setVersion(int vercode, int isforce) {
        synchronized (lock) {
            this.vercode = vercode;
            this.isforce = isforce;
        }
    }

    /** Forgets every change since the start: back to the seed (a test's own setting). */
    public void reset() {
        synchronized (lock) {
            users.clear();
            goods.clear();
            orders.clear();
            messages.clear();
            feedback.clear();
            smsLog.clear();
            smsCodes.clear();
            lastParams.clear();
            assists.clear();
            nextUid = 20001;
            nextOrder = 1;
            nextMessage = 1;
            pageSize = PAGE_SIZE;
            failing.clear();
            emptying.clear();
            sets.clear();
            load();
        }
    }

    /** Places an order of the goods for the phone's user, paid when asked (a test's own setting): its order id. */
    public String placeOrder(String mobile, int xhid, boolean paid) {
        synchronized (lock) {
            User u = userByMobile(mobile);
            String orderid = payOrder(u, xhid).getAsJsonObject("data").get("orderid").getAsString();
            if (paid) pay(u, xhid, orderid);
            return orderid;
        }
    }

    /** The next request of the api fails with HTTP 500, as on a network error (a test's own setting). */
    public void failNext(String api) {
        synchronized (lock) {
            failing.add(api);
        }
    }

    /** The next request of the path answers 200 with an empty body (a test's own setting). */
    public void emptyNext(String path) {
        synchronized (lock) {
            emptying.add(path);
        }
    }

    /** Gives a goods set another picture and description, null for none (a test's own setting, undone by reset()). */
    public void setGoodsSet(int id, String pic, String description) {
        synchronized (lock) {
            JsonObject c = container(id).deepCopy();
            c.addProperty("pic", pic);
            c.addProperty("description", description);
            sets.put(id, c);
        }
    }

    /** Rows per page of every paged list (a test's own setting, undone by reset()). */
    public void setPageSize(int rows) {
        synchronized (lock) {
            pageSize = rows;
        }
    }

    // ---------------------------------------------------------------- seed

    private void load() {
        JsonObject v = seed.getAsJsonObject("version");
        vercode = v.get("vercode").getAsInt();
        isforce = v.get("isforce").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User(o.get("uid").getAsInt(), o.get("mobile").getAsString(), o.get("username").getAsString());
            u.integral = o.get("integral").getAsInt();
            u.tgid = o.get("tgid").getAsString();
            users.put(u.uid, u);
            nextUid = Math.max(nextUid, u.uid + 1);
            ledger(u, "注册赠送", u.integral);
        }
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            Goods g = new Gson().fromJson(e, Goods.class);
            g.accountsLeft = new ArrayList<>(g.accounts);
            goods.put(g.id, g);
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            message(o.get("uid").getAsInt(), o.get("msgtitle").getAsString(), o.get("msgcontent").getAsString(), "", "");
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = params(ex);
            String path = ex.getRequestURI().getPath();
            byte[] body;
            String type = "application/json; charset=utf-8";
            synchronized (lock) {
                if (failing.remove(p.get("api"))) {
                    ex.sendResponseHeaders(500, -1);
                    return;
                } else if (emptying.remove(path)) {
                    body = new byte[0];
                } else if (p.containsKey("api")) {
                    lastParams.put(p.get("api"), p);
                    body = answer(p).toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/agreement/")) {
                    type = "text/html; charset=utf-8";
                    body = ("<html><body><h3>" + (path.contains("privacy") ? "隐私政策" : "用户协议")
                            + "</h3><p>" + str(seed, "agreement") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("/share")) {
                    type = "text/html; charset=utf-8";
                    body = page(shareVisit(num(p, "uid"), p.get("friend"))).getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("/zhuli")) {
                    type = "text/html; charset=utf-8";
                    body = page(assistVisit(num(p, "uid"), num(p, "xhid"), p.get("friend"))).getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/img/")) {
                    type = "image/png";
                    body = image(path);
                } else if (path.equals("/version/download.json")) {
                    body = downloadInfo().toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("/version/app.apk")) {
                    type = "application/vnd.android.package-archive";
                    body = apk();
                } else {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(buf);
        decode(buf.toString(StandardCharsets.UTF_8), p);
        return p;
    }

    private static void decode(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String page(String text) {
        return "<html><body><p>" + text + "</p></body></html>";
    }

    // ---------------------------------------------------------------- actions

    private JsonObject answer(Map<String, String> p) {
        String api = p.get("api");
        User me = session(p);
        switch (api) {
            // session
            case "get_code": return getCode(p);
            case "mobile_login": return mobileLogin(p);
            case "auto_login": return autoLogin(p);
            case "community_user_center": return me == null ? noLogin() : ok(userJson(me));
            case "bound_mobile": return me == null ? noLogin() : boundMobile(p, me);
            case "cert_add": return me == null ? noLogin() : certAdd(p, me);
            // home and goods
            case "index_page": return ok(indexPage());
            case "gamexhyouneed": return ok(youNeed(num(p, "page")));
            case "gamexhlist": return ok(goodsList(p));
            case "gamexhcontainer": return goodsSet(num(p, "container_id"));
            case "gamexhinfo": return goodsInfo(num(p, "xhid"), me);
            case "gamexhfavorite":
                if (me == null) return noLogin();
                if (!goods.containsKey(num(p, "xhid"))) return err("商品不存在");
                me.favourites.add(num(p, "xhid"));
                return ok("收藏成功");
            case "gamexhfavorite_cancel":
                if (me == null) return noLogin();
                me.favourites.remove(num(p, "xhid"));
                return ok("已取消收藏");
            case "user_gamexh": return me == null ? noLogin() : userGoods(me, num(p, "type2"), num(p, "page"));
            // orders
            case "gamexhpayorder": return me == null ? noLogin() : payOrder(me, num(p, "xhid"));
            case "gamexhpay": return me == null ? noLogin() : pay(me, num(p, "xhid"), p.get("orderid"));
            case "gamexhordercancel": return me == null ? noLogin() : cancelOrder(me, p.get("orderid"));
            case "gamexhorderlist": return me == null ? noLogin() : orderList(me, num(p, "pay_status"), num(p, "page"));
            case "gamexhorderinfo": return me == null ? noLogin() : orderInfo(me, p.get("orderid"));
            // share, tasks, points
            case "share": return me == null ? noLogin() : ok(sharePage(me));
            case "sharelist": return me == null ? noLogin() : ok(shareDays(me, num(p, "page")));
            case "community_newbie_tasklist": return me == null ? noLogin() : ok(tasks(me));
            case "community_integral_balance": return me == null ? noLogin() : ok(pageOf(ledgerJson(me), num(p, "page")));
            case "community_finished_task": return me == null ? noLogin() : finishTask(me, num(p, "tid"));
            case "community_task_reward": return me == null ? noLogin() : taskReward(me, num(p, "tid"));
            case "community_sign": return me == null ? noLogin() : sign(me);
            // messages, help centre, version
            case "msg_kefumsg": return me == null ? noLogin() : ok(messageList(me, num(p, "page")));
            case "kefu_question_info": return ok(seed.get("kefu"));
            case "kefu_feedback": return me == null ? noLogin() : feedback(me, p.get("content"));
            case "get_version": return ok(version());
            default: return err("未知接口：" + api);
        }
    }

    // ---- session

    /** The user of a valid uid/token pair, null when missing or stale. */
    private User session(Map<String, String> p) {
        User u = users.get(num(p, "uid"));
        String token = p.get("token");
        return u != null && u.token != null && u.token.equals(token) ? u : null;
    }

    private JsonObject getCode(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        if (!MOBILE.matcher(mobile).matches()) return err("手机号码格式不正确");
        // is_check=2 asks for a code that changes the bound phone; without it the code logs in
        boolean bind = "2".equals(p.get("is_check"));
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new SmsCode(code, bind ? "bind" : "login", System.currentTimeMillis() + CODE_LIFETIME_MS));
        smsLog.add(new String[]{mobile, code});
        System.out.println("[yzgame-server] SMS to " + mobile + ": " + code);
        return ok("验证码已发送");
    }

    /** Checks and uses up a code sent to the phone for the purpose. */
    private String useCode(String mobile, String code, String purpose) {
        SmsCode sms = smsCodes.get(mobile);
        if (sms == null || !sms.purpose.equals(purpose)) return "请先获取验证码";
        if (sms.expires < System.currentTimeMillis()) {
            smsCodes.remove(mobile);
            return "验证码已过期，请重新获取";
        }
        if (!sms.code.equals(code)) return "验证码错误";
        smsCodes.remove(mobile);
        return null;
    }

    private JsonObject mobileLogin(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        if (!MOBILE.matcher(mobile).matches()) return err("手机号码格式不正确");
        String error = useCode(mobile, p.get("code"), "login");
        if (error != null) return err(error);
        User u = userByMobile(mobile);
        if (u == null) u = register(mobile);
        newSession(u);
        return ok(sessionJson(u));
    }

    private JsonObject autoLogin(Map<String, String> p) {
        User u = users.get(num(p, "uid"));
        if (u == null || u.auth == null || !u.auth.equals(p.get("auth"))) return err("登录信息已失效，请重新登录");
        u.token = token();
        return ok(sessionJson(u));
    }

    private JsonObject boundMobile(Map<String, String> p, User me) {
        String mobile = p.getOrDefault("mobile", "");
        if (!MOBILE.matcher(mobile).matches()) return err("手机号码格式不正确");
        if ("3".equals(p.get("type"))) {
            if (!mobile.equals(me.mobile)) return err("请输入当前绑定的手机号");
            String error = useCode(mobile, p.get("code"), "bind");
            if (error != null) return err(error);
            me.phoneVerifiedUntil = System.currentTimeMillis() + CODE_LIFETIME_MS;
            return ok("验证成功");
        }
        if (me.phoneVerifiedUntil < System.currentTimeMillis()) return err("请先验证原手机号");
        User owner = userByMobile(mobile);
        if (owner != null && owner != me) return err("该手机号已被其他账号绑定");
        String error = useCode(mobile, p.get("code"), "bind");
        if (error != null) return err(error);
        me.mobile = mobile;
        me.phoneVerifiedUntil = 0;
        return ok("修改成功");
    }

    private JsonObject certAdd(Map<String, String> p, User me) {
        String name = p.getOrDefault("real_name", "").trim();
        String id = p.getOrDefault("idcard", "").trim();
        if (me.realName != null) return err("您已完成实名认证");
        if (name.length() < 2) return err("请输入真实姓名");
        if (!IDCARD.matcher(id).matches()) return err("身份证号码格式不正确");
        LocalDate birth;
        try {
            birth = LocalDate.parse(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
        } catch (RuntimeException e) {
            return err("身份证号码格式不正确");
        }
        me.realName = name;
        me.idcard = id;
        me.age = java.time.Period.between(birth, today()).getYears();
        completeTask(me, 3);
        return ok("认证成功");
    }

    // ---- home and goods

    private JsonObject indexPage() {
        JsonObject o = new JsonObject();
        o.add("slider_list", withPics(seed.getAsJsonArray("banners")));
        o.add("index_ad", withPics(seed.get("index_ad")));
        o.add("newlist", tradeItems(g -> g.status == 2));
        o.add("todaylist", tradeItems(g -> g.today && g.status != -1));
        int hot = seed.get("hot_container").getAsInt();
        List<Integer> hotIds = container(hot) == null ? List.of() : containerGoods(container(hot));
        o.add("hot_list", tradeItems(g -> hotIds.contains(g.id)));
        o.addProperty("container_id", hot);
        return o;
    }

    /** The "you may need" list: goods on sale, newest first, with the seed's ad rows on page 1. */
    private JsonArray youNeed(int page) {
        JsonArray all = tradeItems(g -> g.status != -1);
        JsonArray ads = withPics(seed.getAsJsonArray("youneed_ads")).getAsJsonArray();
        List<JsonElement> rows = new ArrayList<>(all.asList());
        for (int i = 0; i < ads.size(); i++) {
            ads.get(i).getAsJsonObject().addProperty("tp_type", 1);
            rows.add(Math.min(rows.size(), 3 + i * 5), ads.get(i));
        }
        JsonArray merged = new JsonArray();
        rows.forEach(merged::add);
        return pageOf(merged, page);
    }

    private JsonArray tradeItems(Predicate<Goods> filter) {
        JsonArray list = new JsonArray();
        List<Goods> sorted = new ArrayList<>(goods.values());
        sorted.sort(Comparator.comparingLong((Goods g) -> g.logtime).reversed());
        for (Goods g : sorted) {
            if (!filter.test(g)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", g.id);
            o.addProperty("title", g.title);
            o.addProperty("gamename", g.gamename);
            o.addProperty("servername", g.servername);
            o.addProperty("plat", g.plat);
            o.addProperty("pic", pic(g.pic));
            o.addProperty("type", g.type);
            o.addProperty("tp_type", 0);
            o.addProperty("tag", g.status == 2 ? "新人" : g.tejia_integral > 0 ? "助力" : "");
            o.addProperty("need_integral", g.need_integral);
            o.addProperty("original_integral", g.original_integral);
            o.addProperty("tejia_integral", g.tejia_integral);
            list.add(o);
        }
        return list;
    }

    private JsonArray goodsList(Map<String, String> p) {
        int type = num(p, "type");
        int status = num(p, "status");
        String orderby = p.getOrDefault("orderby", "logtime");
        List<Goods> list = new ArrayList<>();
        for (Goods g : goods.values()) {
            if (type != 0 && g.type != type) continue;
            if (status != 0 && g.status != status) continue;
            list.add(g);
        }
        if ("price".equals(orderby)) {
            list.sort(Comparator.comparingInt(this::price).thenComparingInt(g -> g.id));
        } else if ("paytotal".equals(orderby)) {
            list.sort(Comparator.comparingInt((Goods g) -> g.paytotal).reversed().thenComparingInt(g -> g.id));
        } else {
            list.sort(Comparator.comparingLong((Goods g) -> g.logtime).reversed());
        }
        JsonArray out = new JsonArray();
        for (Goods g : list) out.add(goodsJson(g, null));
        return pageOf(out, num(p, "page"));
    }

    private JsonObject goodsSet(int id) {
        JsonObject c = container(id);
        if (c == null) return err("专题不存在");
        JsonObject o = new JsonObject();
        o.addProperty("title", str(c, "title"));
        o.addProperty("pic", pic(str(c, "pic")));
        o.addProperty("description", str(c, "description"));
        JsonArray list = new JsonArray();
        for (int gid : containerGoods(c)) {
            if (goods.containsKey(gid)) list.add(goodsJson(goods.get(gid), null));
        }
        o.add("list", list);
        return ok(o);
    }

    private JsonObject goodsInfo(int id, User me) {
        Goods g = goods.get(id);
        if (g == null) return err("商品不存在");
        if (me != null) {
            me.footprints.remove(id);
            me.footprints.add(id);
        }
        return ok(goodsJson(g, me));
    }

    private JsonObject goodsJson(Goods g, User me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("type", g.type);
        o.addProperty("title", g.title);
        o.addProperty("pic", pic(g.pic));
        JsonArray pics = new JsonArray();
        for (String s : g.pics) pics.add(pic(s));
        o.add("pics", pics);
        o.addProperty("plat", g.plat);
        o.addProperty("gamename", g.gamename);
        o.addProperty("servername", g.servername);
        o.addProperty("client", g.client);
        o.addProperty("remark", g.remark);
        o.addProperty("logtime", g.logtime);
        o.addProperty("need_integral", g.need_integral);
        o.addProperty("original_integral", g.original_integral);
        o.addProperty("status", g.status);
        o.addProperty("is_like", me != null && me.favourites.contains(g.id) ? 1 : 0);
        if (g.tejia_integral > 0) {
            JsonObject z = new JsonObject();
            z.addProperty("zhuli_num", g.zhuli_num);
            z.addProperty("tejia_integral", g.tejia_integral);
            o.add("zhuliinfo", z);
            JsonArray helpers = new JsonArray();
            for (Assist a : assists.values()) {
                if (a.xhid != g.id) continue;
                JsonObject h = new JsonObject();
                h.addProperty("uid", a.uid);
                h.addProperty("username", users.get(a.uid).username);
                h.addProperty("status", a.friends.size() >= g.zhuli_num ? 3 : 1);
                h.addProperty("zhuli_num", Math.min(a.friends.size(), g.zhuli_num));
                h.addProperty("zhuli_num_max", g.zhuli_num);
                helpers.add(h);
            }
            o.add("zhulilist", helpers);
        }
        return o;
    }

    private JsonObject userGoods(User me, int type2, int page) {
        List<Integer> ids = new ArrayList<>(type2 == 2 ? me.footprints : me.favourites);
        Collections.reverse(ids);
        JsonArray list = new JsonArray();
        for (int id : ids) {
            Goods g = goods.get(id);
            JsonObject o = new JsonObject();
            o.addProperty("id", g.id);
            o.addProperty("title", g.title);
            o.addProperty("pic", pic(g.pic));
            o.addProperty("type", g.type);
            o.addProperty("gamename", g.gamename);
            o.addProperty("plat", g.plat);
            o.addProperty("servername", g.servername);
            o.addProperty("need_integral", String.valueOf(g.need_integral));
            o.addProperty("pay_status", 0);
            list.add(o);
        }
        return ok(pageOf(list, page));
    }

    // ---- orders

    /** Points an order of the goods costs: the assist price once assisted, none for one-cent props. */
    private int price(Goods g) {
        return g.type == 2 ? 0 : g.need_integral;
    }

    private JsonObject payOrder(User me, int xhid) {
        Goods g = goods.get(xhid);
        if (g == null) return err("商品不存在");
        if (g.status == -1 || g.accountsLeft.isEmpty()) return err("商品已出售");
        if (g.status == 2) {
            for (Order o : orders.values()) {
                if (o.uid == me.uid && o.status == 10 && goods.get(o.xhid).status == 2) return err("新人专享商品每人限领一次");
            }
        }
        int total = price(g);
        JsonObject data = new JsonObject();
        if (g.tejia_integral > 0) {
            Assist a = assists.get(me.uid + ":" + g.id);
            if (a == null || a.friends.size() < g.zhuli_num) {
                if (a == null) assists.put(me.uid + ":" + g.id, new Assist(me.uid, g.id));
                data.addProperty("zhuliurl", baseUrl + "zhuli?uid=" + me.uid + "&xhid=" + g.id);
                return ok(data);
            }
            total = g.tejia_integral;
        }
        for (Order o : orders.values()) {
            if (o.uid == me.uid && o.xhid == g.id && o.status == 3) {
                data.addProperty("orderid", o.orderid);
                return ok(data);
            }
        }
        Order o = new Order(String.format("XH%s%04d", today().toString().replace("-", ""), nextOrder++), me.uid, g.id, total);
        orders.put(o.orderid, o);
        data.addProperty("orderid", o.orderid);
        return ok(data);
    }

    private JsonObject pay(User me, int xhid, String orderid) {
        Order o = orders.get(orderid);
        if (o == null || o.uid != me.uid || o.xhid != xhid) return err("订单不存在");
        if (o.status != 3) return err("订单已支付");
        Goods g = goods.get(o.xhid);
        if (g.accountsLeft.isEmpty()) return err("商品已出售");
        if (me.integral < o.total) return err("积分不足");
        me.integral -= o.total;
        if (o.total > 0) ledger(me, "兑换商品：" + g.title, -o.total);
        Account acc = g.accountsLeft.remove(0);
        if (g.accountsLeft.isEmpty()) g.status = -1;
        g.paytotal++;
        o.username = acc.username;
        o.password = acc.password;
        o.status = 10;
        o.payTime = now();
        assists.remove(me.uid + ":" + g.id);
        completeTask(me, 2);
        message(me.uid, "订单发货通知", "您兑换的【" + g.title + "】已发货，账号信息请在订单详情中查看。", o.orderid, "");
        return ok("支付成功");
    }

    private JsonObject cancelOrder(User me, String orderid) {
        Order o = orders.get(orderid);
        if (o == null || o.uid != me.uid) return err("订单不存在");
        if (o.status != 3) return err("已完成的订单不能取消");
        orders.remove(orderid);
        return ok("订单已取消");
    }

    private JsonObject orderList(User me, int status, int page) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.uid == me.uid && (status == 0 || o.status == status)) list.add(o);
        }
        Collections.reverse(list);
        JsonArray out = new JsonArray();
        for (Order o : list) {
            Goods g = goods.get(o.xhid);
            JsonObject j = new JsonObject();
            j.addProperty("total", String.valueOf(o.total));
            j.addProperty("id", g.id);
            j.addProperty("orderid", o.orderid);
            j.addProperty("pic", pic(g.pic));
            j.addProperty("type", g.type);
            j.addProperty("pay_status", o.status);
            j.addProperty("gamename", g.gamename);
            j.addProperty("plat", g.plat);
            j.addProperty("servername", g.servername);
            j.addProperty("title", g.title);
            out.add(j);
        }
        return ok(pageOf(out, page));
    }

    private JsonObject orderInfo(User me, String orderid) {
        Order o = orders.get(orderid);
        if (o == null || o.uid != me.uid) return err("订单不存在");
        JsonObject j = new JsonObject();
        j.addProperty("pay_time", o.payTime);
        j.addProperty("orderid", o.orderid);
        j.addProperty("total", o.total + ".00");
        j.addProperty("username", o.username == null ? "" : o.username);
        j.addProperty("password", o.password == null ? "" : o.password);
        j.addProperty("remark", o.status == 10 ? "请及时修改密码，妥善保管账号" : "订单待支付");
        j.add("info", goodsJson(goods.get(o.xhid), me));
        return ok(j);
    }

    // ---- share and assists

    /** A friend opening the share link: once a day per friend, points up to the daily limit. */
    private String shareVisit(int uid, String friend) {
        return shareVisit(uid, friend, today().toString());
    }

    private String shareVisit(int uid, String friend, String day) {
        User u = users.get(uid);
        if (u == null) return "分享链接无效";
        String who = friend == null || friend.isEmpty() ? "guest" + random.nextInt(100000) : friend;
        ShareDay d = u.shareDays.computeIfAbsent(day, k -> new ShareDay(day));
        if (d.friends.contains(who)) return "今天已经帮TA助力过了";
        d.friends.add(who);
        int limit = seed.get("share_daily_limit").getAsInt();
        int reward = Math.min(seed.get("share_reward").getAsInt(), limit - d.points);
        if (reward > 0) {
            d.points += reward;
            d.records.add(new long[]{reward, now()});
            u.integral += reward;
            ledger(u, "好友助力奖励", reward);
        }
        return "助力成功";
    }

    private String assistVisit(int uid, int xhid, String friend) {
        Assist a = assists.get(uid + ":" + xhid);
        if (a == null) return "助力已结束";
        String who = friend == null || friend.isEmpty() ? "guest" + random.nextInt(100000) : friend;
        if (a.friends.size() >= goods.get(xhid).zhuli_num) return "助力已完成";
        if (!a.friends.add(who)) return "您已经助力过了";
        return "助力成功";
    }

    private JsonObject sharePage(User me) {
        JsonObject o = new JsonObject();
        LocalDateTime midnight = today().plusDays(1).atStartOfDay();
        o.addProperty("daojishi", (int) (midnight.atZone(ZONE).toEpochSecond() - now()));
        JsonObject share = new JsonObject();
        share.addProperty("title", str(seed, "share_title"));
        share.addProperty("content", str(seed, "share_content"));
        share.addProperty("url", baseUrl + "share?uid=" + me.uid);
        o.add("share", share);
        ShareDay d = me.shareDays.get(today().toString());
        JsonArray list = new JsonArray();
        if (d != null) {
            for (int i = d.records.size() - 1; i >= 0; i--) {
                JsonObject r = new JsonObject();
                r.addProperty("amount", d.records.get(i)[0]);
                r.addProperty("add_time", d.records.get(i)[1]);
                list.add(r);
            }
        }
        o.add("jifenlist", list);
        o.addProperty("can_get", seed.get("share_daily_limit").getAsInt());
        o.addProperty("has_get", d == null ? 0 : d.points);
        return o;
    }

    private JsonArray shareDays(User me, int page) {
        List<ShareDay> days = new ArrayList<>(me.shareDays.values());
        days.sort(Comparator.comparing((ShareDay d) -> d.day).reversed());
        JsonArray out = new JsonArray();
        for (ShareDay d : days) {
            JsonObject o = new JsonObject();
            o.addProperty("daytime", d.day);
            o.addProperty("num", d.friends.size());
            o.addProperty("total", d.points);
            out.add(o);
        }
        return pageOf(out, page);
    }

    // ---- tasks, points, sign-in

    private JsonArray tasks(User me) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("task_status", me.tasks.getOrDefault(t.get("tid").getAsInt(), 0));
            out.add(t);
        }
        return out;
    }

    private void completeTask(User me, int tid) {
        if (me.tasks.getOrDefault(tid, 0) == 0) me.tasks.put(tid, 1);
    }

    private JsonObject task(int tid) {
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("tid").getAsInt() == tid) return e.getAsJsonObject();
        }
        return null;
    }

    /** Only the "know us" task is finished by the app itself; the others by what they ask for. */
    private JsonObject finishTask(User me, int tid) {
        if (task(tid) == null) return err("任务不存在");
        if (tid != 1) return err("完成任务要求后即可领取奖励");
        completeTask(me, tid);
        return ok("任务已完成");
    }

    private JsonObject taskReward(User me, int tid) {
        JsonObject t = task(tid);
        if (t == null) return err("任务不存在");
        int status = me.tasks.getOrDefault(tid, 0);
        if (status == 0) return err("任务尚未完成");
        if (status == 2) return err("奖励已领取");
        int reward = t.get("reward_integral").getAsInt();
        me.tasks.put(tid, 2);
        me.integral += reward;
        ledger(me, "新手任务：" + t.get("task_name").getAsString(), reward);
        return ok("领取成功");
    }

    private JsonObject sign(User me) {
        LocalDate today = today();
        if (today.equals(me.lastSign)) return err("今日已签，明天再来哦~");
        me.signDays = today.minusDays(1).equals(me.lastSign) ? me.signDays % 7 + 1 : 1;
        me.lastSign = today;
        int reward = seed.getAsJsonArray("sign_rewards").get(me.signDays - 1).getAsInt();
        me.integral += reward;
        ledger(me, "每日签到", reward);
        JsonObject o = new JsonObject();
        o.addProperty("integral", reward);
        return ok(o);
    }

    private void ledger(User u, String remark, int amount) {
        u.ledger.add(new Object[]{remark, (amount > 0 ? "+" : "") + amount, now()});
    }

    private JsonArray ledgerJson(User u) {
        JsonArray out = new JsonArray();
        for (int i = u.ledger.size() - 1; i >= 0; i--) {
            Object[] r = u.ledger.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("remark", (String) r[0]);
            o.addProperty("amount", (String) r[1]);
            o.addProperty("add_time", (Long) r[2]);
            out.add(o);
        }
        return out;
    }

    // ---- messages, feedback, version

    private void message(int uid, String title, String content, String orderid, String url) {
        messages.add(new Message(nextMessage++, uid, title, content, orderid, url, now()));
    }

    private JsonArray messageList(User me, int page) {
        JsonArray out = new JsonArray();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.uid != me.uid) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("msgtitle", m.title);
            o.addProperty("msgcontent", m.content);
            o.addProperty("jump_title", m.orderid);
            o.addProperty("jump_url", m.url);
            o.addProperty("logtime", m.time);
            out.add(o);
        }
        return pageOf(out, page);
    }

    private JsonObject feedback(User me, String content) {
        String text = content == null ? "" : content.trim();
        if (text.isEmpty()) return err("请输入反馈内容");
        if (text.length() > 500) return err("反馈内容不能超过500字");
        feedback.add(new String[]{String.valueOf(me.uid), text});
        return ok("提交成功");
    }

    private JsonObject version() {
        JsonObject o = new JsonObject();
        o.addProperty("vercode", vercode);
        o.addProperty("isforce", isforce);
        o.addProperty("update_content", str(seed.getAsJsonObject("version"), "update_content"));
        o.addProperty("appdirjson", baseUrl + "version/download.json");
        return o;
    }

    private JsonObject downloadInfo() {
        byte[] apk = apk();
        JsonObject d = new JsonObject();
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(apk)) md5.append(String.format("%02x", b));
            d.addProperty("apk_filemd5", md5.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        d.addProperty("apk_filesize", apk.length);
        d.addProperty("apk_httpurl", baseUrl + "version/app.apk");
        return ok(d);
    }

    /** The package of the published version: a placeholder whose bytes name the version. */
    private byte[] apk() {
        return ("yzgame package, version " + vercode).getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- helpers

    private User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    private User register(String mobile) {
        User u = new User(nextUid++, mobile, "用户" + mobile.substring(mobile.length() - 4));
        u.integral = seed.get("new_user_points").getAsInt();
        u.tgid = "0";
        users.put(u.uid, u);
        ledger(u, "注册赠送", u.integral);
        return u;
    }

    private void newSession(User u) {
        u.token = token();
        u.auth = token();
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private JsonObject sessionJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("token", u.token);
        o.addProperty("auth", u.auth);
        o.addProperty("username", u.username);
        o.addProperty("mobile", u.mobile);
        return o;
    }

    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("username", u.username);
        o.addProperty("mobile", u.mobile);
        o.addProperty("integral", u.integral);
        o.addProperty("tgid", u.tgid);
        o.addProperty("me_like", u.favourites.size());
        o.addProperty("me_see", u.footprints.size());
        LocalDate today = today();
        boolean running = today.equals(u.lastSign) || today.minusDays(1).equals(u.lastSign);
        o.addProperty("sign_status", today.equals(u.lastSign) ? 1 : 0);
        o.addProperty("sign_days", running ? u.signDays : 0);
        o.add("integral_amount_arr", seed.get("sign_rewards"));
        if (u.realName != null) {
            JsonObject c = new JsonObject();
            c.addProperty("real_name", u.realName);
            c.addProperty("idcard", u.idcard);
            c.addProperty("age", u.age);
            o.add("cert_info", c);
        }
        return o;
    }

    private JsonObject container(int id) {
        if (sets.containsKey(id)) return sets.get(id);
        for (JsonElement e : seed.getAsJsonArray("containers")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<Integer> containerGoods(JsonObject c) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("goods")) ids.add(e.getAsInt());
        return ids;
    }

    /** Copies banners (one or a list) with their pictures made absolute. */
    private JsonElement withPics(JsonElement e) {
        JsonElement copy = e.deepCopy();
        for (JsonElement b : copy.isJsonArray() ? copy.getAsJsonArray() : List.of(copy)) {
            JsonObject o = b.getAsJsonObject();
            o.addProperty("pic", pic(str(o, "pic")));
        }
        return copy;
    }

    private String pic(String path) {
        return path == null || path.startsWith("http") ? path : baseUrl + path;
    }

    /** A picture of the seed: one solid colour, picked from its name. */
    private static byte[] image(String path) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 160, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private JsonArray pageOf(JsonArray all, int page) {
        int p = Math.max(page, 1);
        JsonArray out = new JsonArray();
        for (int i = (p - 1) * pageSize; i < Math.min(all.size(), p * pageSize); i++) out.add(all.get(i));
        return out;
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", "ok");
        o.addProperty("msg", "");
        if (data instanceof JsonElement) o.add("data", (JsonElement) data);
        else o.addProperty("data", String.valueOf(data));
        return o;
    }

    private static JsonObject err(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("state", "err");
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject noLogin() {
        JsonObject o = new JsonObject();
        o.addProperty("state", "no_login");
        o.addProperty("msg", "登录已失效，请重新登录");
        return o;
    }

    // ---------------------------------------------------------------- state classes

    static final class User {
        final int uid;
        String mobile, username, tgid, token, auth, realName, idcard;
        int integral, age, signDays;
        LocalDate lastSign;
        long phoneVerifiedUntil;
        final Set<Integer> favourites = new LinkedHashSet<>();
        final Set<Integer> footprints = new LinkedHashSet<>();
        final Map<Integer, Integer> tasks = new HashMap<>();
        final List<Object[]> ledger = new ArrayList<>();
        final Map<String, ShareDay> shareDays = new LinkedHashMap<>();

        User(int uid, String mobile, String username) {
            this.uid = uid;
            this.mobile = mobile;
            this.username = username;
        }
    }

    static final class Goods {
        int id, type, status, need_integral, original_integral, tejia_integral, zhuli_num, paytotal;
        String title, pic, plat, gamename, servername, client, remark;
        boolean today;
        long logtime;
        List<String> pics = new ArrayList<>();
        List<Account> accounts = new ArrayList<>();
        transient List<Account> accountsLeft;
    }

    static final class Account {
        String username, password;
    }

    static final class Order {
        final String orderid;
        final int uid, xhid, total;
        int status = 3;
        long payTime;
        String username, password;

        Order(String orderid, int uid, int xhid, int total) {
            this.orderid = orderid;
            this.uid = uid;
            this.xhid = xhid;
            this.total = total;
        }
    }

    static final class Assist {
        final int uid, xhid;
        final Set<String> friends = new LinkedHashSet<>();

        Assist(int uid, int xhid) {
            this.uid = uid;
            this.xhid = xhid;
        }
    }

    static final class ShareDay {
        final String day;
        final Set<String> friends = new LinkedHashSet<>();
        final List<long[]> records = new ArrayList<>();
        int points;

        ShareDay(String day) {
            this.day = day;
        }
    }

    static final class Message {
        final int id, uid;
        final String title, content, orderid, url;
        final long time;

        Message(int id, int uid, String title, String content, String orderid, String url, long time) {
            this.id = id;
            this.uid = uid;
            this.title = title;
            this.content = content;
            this.orderid = orderid;
            this.url = url;
            this.time = time;
        }
    }

    static final class SmsCode {
        final String code, purpose;
        final long expires;

        SmsCode(String code, String purpose, long expires) {
            this.code = code;
            this.purpose = purpose;
            this.expires = expires;
        }
    }
}
