package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Stand-in for the club's forum and daily sign-in server, in memory, under /forum/:
 * POST /forum/?m=api&c=module&a=action with form fields, answered {"result":…} or
 * {"error":{"err":n,"message":…}}; POST /forum/upload?key=&token= stores an uploaded image
 * (the Qiniu stand-in), GET /forum/images/KEY serves it back.
 * Players come from the game's app tokens ({@link #addUser}); each LoginApp opens a session.
 * A device signs in an app by opening that app's sign page (sign/Status); each signed app's reward
 * can be taken once a day (GetBonus hands it out, GetBonusFb confirms it the same day); days in a
 * row of taken rewards walk a 7-day bonus table. Times are epoch seconds; each new
 * item gets a later second than the one before, so the client's time cursors stay exact.
 */
public final class ForumHandler implements HttpHandler {
    static final int MAX_ITEMS = 5000, MAX_IMAGES = 200, MAX_IMAGE_BYTES = 1 << 20, PAGE = 10;
    static final String[][] APPS = {
            // app, name, package, slogan, lowest odd and even versionCode that can sign
            {"m2048", "合成2048", "org.zallatec.move2048", "", "1", "1"},
            {"sudoku", "数独大师", "org.zallatec.sudoku", "每天一道数独题", "3", "4"},
            {"link", "连连看", "org.zallatec.link", "轻松消除", "1", "1"},
    };

    final Gson gson = new Gson();
    final Map<String, User> usersByAppToken = new LinkedHashMap<>();
    final Map<String, User> sessions = new LinkedHashMap<>();
    final Map<String, Item> items = new LinkedHashMap<>();
    final Map<String, Sign> signs = new LinkedHashMap<>();
    final Set<String> claimedOnce = new LinkedHashSet<>();
    final Set<String> uploadTokens = new LinkedHashSet<>();
    final Map<String, byte[]> images = new LinkedHashMap<>();
    /** Device of each reward handed out and not confirmed yet, by player and app. */
    final Map<String, String> pendingDevice = new HashMap<>();
    /** The player of the request being answered. */
    User current;
    long lastTime;
    int nextId = 1;
    /** Whole days added to the server's clock (a test can move "today"). */
    public volatile int dayOffset;
    /** Names that replace the listed apps' names, by app (a test can rename one). */
    public final Map<String, String> appNames = new HashMap<>();

    static final class User {
        String uuid, name, title, avatar, app;
        int admin;
        boolean banned;
    }

    /** A post (type 1), a comment (2) or a reply (3). */
    static final class Item {
        int type;
        String id, pid, rid, uuid, title, author, avatar, body;
        List<String> images;
        long ctime, last_reply;
        String last_uuid, last_author;
        int top, good;
        final Map<String, String> likes = new LinkedHashMap<>(); // like id -> uuid
    }

    static final class Sign {
        long lastDay = Long.MIN_VALUE, gotDay = Long.MIN_VALUE, pendingDay = Long.MIN_VALUE;
        int n;
    }

    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A game player who may log in with the given app token. */
    public synchronized void addUser(String appToken, String uuid, String name, int admin) {
        if (usersByAppToken.size() >= MAX_ITEMS)
            usersByAppToken.remove(usersByAppToken.keySet().iterator().next());
        User u = new User();
        u.uuid = uuid;
        u.name = name;
        u.title = name + "的俱乐部";
        u.admin = admin;
        usersByAppToken.put(appToken, u);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/forum/images/")) {
                byte[] img;
                synchronized (this) {
                    img = images.get(path.substring("/forum/images/".length()));
                }
                send(ex, img == null ? 404 : 200, img == null ? new byte[0] : img, "image/jpeg");
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            if (path.equals("/forum/upload")) {
                String answer = upload(q.get("key"), q.get("token"), body);
                send(ex, answer == null ? 200 : 401, (answer == null ? gson.toJson(Map.of("key", q.get("key")))
                        : gson.toJson(Map.of("error", answer))).getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                synchronized (this) {
                    reply.put("result", call(q.get("c") + "/" + q.get("a"), form));
                }
            } catch (ApiError e) {
                reply.put("error", Map.of("err", e.code, "message", e.getMessage()));
            }
            send(ex, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    synchronized String upload(String key, String token, byte[] data) {
        if (key == null || !uploadTokens.contains(token))
            return "bad token";
        if (data.length == 0 || data.length > MAX_IMAGE_BYTES || images.size() >= MAX_IMAGES)
            return "image refused";
        images.put(key, data);
        return null;
    }

    Object call(String action, Map<String, String> f) throws ApiError {
        if (action.equals("user/LoginApp"))
            return login(f.get("app"), f.get("token"));
        User me = current = sessions.get(f.get("token"));
        if (me == null)
            throw new ApiError(2, "请先登录");
        switch (action) {
            case "user/stats": {
                int posts = 0, likes = 0;
                for (Item i : items.values())
                    if (me.uuid.equals(i.uuid)) {
                        posts += i.type == 1 ? 1 : 0;
                        likes += i.likes.size();
                    }
                return Map.of("postNum", posts, "likeNum", likes);
            }
            case "user/getQiniuToken": {
                String t = UUID.randomUUID().toString();
                if (uploadTokens.size() >= MAX_IMAGES)
                    uploadTokens.remove(uploadTokens.iterator().next());
                uploadTokens.add(t);
                return t;
            }
            case "post/List": return listPosts(num(f, "tsNew"), num(f, "tsOld"), "1".equals(f.get("goodOnly")));
            case "post/Show": return listChildren(2, f.get("pid"), num(f, "tsNew"), num(f, "tsOld"));
            case "post/Show2": return listChildren(3, f.get("rid"), num(f, "tsNew"), num(f, "tsOld"));
            case "post/Add": return Map.of("pid", add(me, 1, null, null, f).id);
            case "post/Reply": {
                Item parent = f.get("rid") != null ? item(f.get("rid"), 2) : item(f.get("pid"), 1);
                Item made = add(me, f.get("rid") != null ? 3 : 2, parent.type == 1 ? parent.id : parent.pid,
                        f.get("rid") != null ? parent.id : null, f);
                Item post = parent.type == 1 ? parent : items.get(parent.pid);
                post.last_reply = made.ctime;
                post.last_uuid = me.uuid;
                post.last_author = me.name;
                return Map.of("rid", made.id);
            }
            case "post/delete": {
                Item i = item(f.get("id"), (int) num(f, "type"));
                if (me.admin <= 0 && !me.uuid.equals(i.uuid))
                    throw new ApiError(3, "只能删除自己的内容");
                items.values().removeIf(x -> x == i || i.id.equals(x.pid) || i.id.equals(x.rid));
                return 1;
            }
            case "post/ban": {
                admin(me);
                for (User u : usersByAppToken.values())
                    if (u.uuid.equals(f.get("id")))
                        u.banned = true;
                return 1;
            }
            case "post/like": {
                Item i = item(f.get("id"), (int) num(f, "type"));
                i.likes.values().remove(me.uuid);
                if ("1".equals(f.get("like")))
                    i.likes.put(String.valueOf(nextId++), me.uuid);
                return 1;
            }
            case "post/setTop": admin(me); item(f.get("id"), 1).top = (int) num(f, "top"); return 1;
            case "post/setGood": admin(me); item(f.get("id"), 1).good = (int) num(f, "good"); return 1;
            case "post/ListLikers": return likers(item(f.get("pid"), (int) num(f, "type")), num(f, "id_last"));
            case "sign/Status": return status(me, f.get("android_id"), num(f, "utime"));
            case "sign/GetBonus": return getBonus(f.get("android_id"), f.get("app"));
            case "sign/GetBonusFb": return confirmBonus(me, f.get("app"));
            case "sign/GetReadBonus": return onceBonus(me, "read", "阅读奖励", 20, !"1".equals(f.get("act")));
            case "sign/GetInstallBonus": return onceBonus(me, "install_" + f.get("app"), "安装奖励", 30, false);
            default: throw new ApiError(404, "unknown action " + action);
        }
    }

    Object login(String app, String appToken) throws ApiError {
        User u = usersByAppToken.get(appToken);
        if (u == null || app == null)
            throw new ApiError(1, "登录失败：无效的应用令牌");
        u.app = app;
        String token = UUID.randomUUID().toString();
        if (sessions.size() >= MAX_ITEMS)
            sessions.remove(sessions.keySet().iterator().next());
        sessions.put(token, u);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", 1);
        r.put("admin", u.admin);
        r.put("uuid", u.uuid);
        r.put("name", u.name);
        r.put("title", u.title);
        r.put("token", token);
        r.put("avatar", u.avatar);
        return r;
    }

    static void admin(User me) throws ApiError {
        if (me.admin <= 0)
            throw new ApiError(3, "没有管理员权限");
    }

    Item item(String id, int type) throws ApiError {
        Item i = items.get(id);
        if (i == null || i.type != type)
            throw new ApiError(4, "内容不存在");
        return i;
    }

    Item add(User me, int type, String pid, String rid, Map<String, String> f) throws ApiError {
        if (me.banned)
            throw new ApiError(5, "你已被禁言");
        if (items.size() >= MAX_ITEMS)
            throw new ApiError(6, "论坛已满");
        Item i = new Item();
        i.type = type;
        i.id = String.valueOf(nextId++);
        i.pid = pid;
        i.rid = rid;
        i.uuid = me.uuid;
        i.author = me.name;
        i.avatar = me.avatar;
        i.title = type == 1 ? f.get("title") : null;
        i.body = f.get("body");
        i.images = new ArrayList<>();
        for (int k = 0; f.containsKey("images[" + k + "]"); k++)
            i.images.add(f.get("images[" + k + "]"));
        i.ctime = i.last_reply = now();
        items.put(i.id, i);
        return i;
    }

    long now() {
        lastTime = Math.max(System.currentTimeMillis() / 1000 + dayOffset * 86400L, lastTime + 1);
        return lastTime;
    }

    List<Map<String, Object>> listPosts(long tsNew, long tsOld, boolean goodOnly) {
        List<Item> posts = select(i -> i.type == 1 && (!goodOnly || i.good == 1));
        posts.sort(Comparator.comparingLong((Item i) -> -i.last_reply));
        List<Map<String, Object>> out = new ArrayList<>(), rest = new ArrayList<>();
        for (Item i : posts) {
            if (tsNew > 0) {
                if (i.last_reply > tsNew)
                    out.add(view(i));
            } else if (i.top == 1 ? tsOld == 0 : (tsOld == 0 || i.last_reply < tsOld) && rest.size() < PAGE) {
                (i.top == 1 ? out : rest).add(view(i));
            }
        }
        out.addAll(rest);
        return out;
    }

    List<Map<String, Object>> listChildren(int type, String parent, long tsNew, long tsOld) {
        List<Item> found = select(i -> i.type == type && parent != null && parent.equals(type == 2 ? i.pid : i.rid));
        found.sort(Comparator.comparingLong((Item i) -> -i.ctime));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Item i : found)
            if (tsNew > 0 ? i.ctime > tsNew : (tsOld <= 0 || i.ctime < tsOld) && out.size() < PAGE)
                out.add(view(i));
        return out;
    }

    List<Item> select(Predicate<Item> p) {
        List<Item> out = new ArrayList<>();
        for (Item i : items.values())
            if (p.test(i))
                out.add(i);
        return out;
    }

    /** The item as the client reads it; liked and the likers' names are those of the session's user. */
    Map<String, Object> view(Item i) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", i.id);
        m.put("uuid", i.uuid);
        m.put("title", i.title);
        m.put("author", i.author);
        m.put("avatar", i.avatar);
        m.put("body", i.body);
        m.put("images", i.images);
        m.put("ctime", i.ctime);
        List<String> names = new ArrayList<>();
        for (String uuid : i.likes.values())
            names.add(nameOf(uuid));
        m.put("likers", names);
        m.put("like", i.likes.size());
        m.put("liked", current != null && i.likes.containsValue(current.uuid) ? 1 : 0);
        m.put("replyNum", select(x -> i.id.equals(i.type == 1 ? x.pid : x.rid) && x.type == i.type + 1).size());
        if (i.type == 1) {
            m.put("last_uuid", i.last_uuid);
            m.put("last_author", i.last_author);
            m.put("last_reply", i.last_reply);
            m.put("top", i.top);
            m.put("good", i.good);
        } else if (i.type == 2) {
            m.put("pid", i.pid);
            List<Map<String, Object>> previews = listChildren(3, i.id, 0, 0);
            m.put("replys", previews.subList(0, Math.min(2, previews.size())));
        } else {
            m.put("pid", i.pid);
            m.put("rid", i.rid);
        }
        return m;
    }

    String nameOf(String uuid) {
        for (User u : usersByAppToken.values())
            if (u.uuid.equals(uuid))
                return u.name;
        return uuid;
    }

    List<Map<String, Object>> likers(Item i, long idLast) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<String> ids = new ArrayList<>(i.likes.keySet());
        Collections.reverse(ids);
        for (String id : ids)
            if ((idLast <= 0 || Long.parseLong(id) < idLast) && out.size() < PAGE)
                out.add(Map.of("uid", i.likes.get(id), "id", id, "name", nameOf(i.likes.get(id))));
        return out;
    }

    long today() {
        return Math.floorDiv(System.currentTimeMillis() / 1000 + dayOffset * 86400L + 8 * 3600, 86400);
    }

    Sign sign(String device, String app) {
        if (signs.size() >= MAX_ITEMS && !signs.containsKey(device + "/" + app))
            signs.remove(signs.keySet().iterator().next());
        return signs.computeIfAbsent(device + "/" + app, k -> new Sign());
    }

    /** Days in a row whose reward was taken, up to today or yesterday. */
    int streak(Sign s) {
        return s.gotDay >= today() - 1 ? s.n : 0;
    }

    /** Day of the 7-day cycle (1..7) whose reward today brings. */
    int todayIndex(Sign s) {
        return (s.gotDay == today() ? streak(s) - 1 : streak(s)) % 7 + 1;
    }

    static final long CATALOG_TS = 1700000000L;

    Object status(User me, String device, long utime) throws ApiError {
        if (device == null)
            throw new ApiError(7, "缺少设备号");
        long day = today();
        sign(device, me.app).lastDay = day;
        Map<String, Object> status = new LinkedHashMap<>();
        for (String[] a : APPS) {
            Sign s = sign(device, a[0]);
            int n1 = todayIndex(s);
            status.put(a[0], Map.of("got", s.gotDay == day ? 1 : 0, "n", streak(s),
                    "n1", n1, "n2", n1 % 7 + 1, "signed", s.lastDay == day ? 1 : 0));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("ts", CATALOG_TS);
        if (utime == CATALOG_TS)
            return r;
        List<Map<String, Object>> bonus = new ArrayList<>();
        for (int d = 1; d <= 7; d++)
            bonus.add(dayBonus(d));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", "1");
        info.put("app", me.app);
        info.put("info1", "每天在%APP%签到，连续签到奖励更多");
        info.put("info2", "打开《%APP2%》的签到页即完成签到，回到这里领取《%APP2%》的签到奖励");
        info.put("info3", "今天已在《%APP2%》签到，领取今日奖励吧");
        info.put("info4", "");
        info.put("info5", "安装并打开下面的应用，在%APP%里领取额外奖励");
        info.put("bonus", bonus);
        r.put("bonusInfo", info);
        List<Map<String, Object>> apps = new ArrayList<>();
        for (String[] a : APPS) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a[0]);
            m.put("app", a[0]);
            m.put("name", appNames.getOrDefault(a[0], a[1]));
            m.put("packageName", a[2]);
            m.put("slogan", a[3]);
            m.put("odd_version", Integer.parseInt(a[4]));
            m.put("even_version", Integer.parseInt(a[5]));
            apps.add(m);
        }
        r.put("appInfo", apps);
        return r;
    }

    static Map<String, Object> dayBonus(int day) {
        Map<String, Integer> data = new LinkedHashMap<>();
        data.put("d", day * 5);
        if (day == 7)
            data.put("f", 1);
        return Map.of("desc", "钻石×" + day * 5 + (day == 7 ? "，复活×1" : ""), "data", data);
    }

    Object getBonus(String device, String app) throws ApiError {
        Sign s = sign(device, app);
        long day = today();
        if (s.lastDay != day)
            throw new ApiError(8, "今天还没有在该应用签到");
        if (s.gotDay == day)
            throw new ApiError(9, "今日奖励已领取");
        s.pendingDay = day;
        pendingDevice.put(current.uuid + "/" + app, device);
        return dayBonus(todayIndex(s));
    }

    /** Rewards handed out and not confirmed yet. */
    public synchronized int pendingClaims() {
        return pendingDevice.size();
    }

    /** 1 when the reward handed out by GetBonus today is now taken; 0 refuses (none pending, or a day passed). */
    Object confirmBonus(User me, String app) {
        String device = pendingDevice.remove(me.uuid + "/" + app);
        if (device == null)
            return 0;
        Sign s = sign(device, app);
        long day = today();
        if (s.pendingDay != day || s.gotDay == day)
            return 0;
        s.n = streak(s) + 1;
        s.gotDay = day;
        return 1;
    }

    /** A reward that each player gets once; peek only tells whether it is still there. */
    Object onceBonus(User me, String what, String label, int diamonds, boolean peek) {
        String key = me.uuid + "/" + what;
        if (claimedOnce.contains(key))
            return Map.of("desc", label + "已经领取过了");
        if (!peek && claimedOnce.size() < MAX_ITEMS)
            claimedOnce.add(key);
        return Map.of("desc", label + "：钻石×" + diamonds, "data", Map.of("d", diamonds));
    }

    static long num(Map<String, String> f, String key) {
        try {
            return Long.parseLong(f.getOrDefault(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty())
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1 && out.size() <= MAX_IMAGE_BYTES; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
