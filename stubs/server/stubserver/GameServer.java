package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stand-in for the game server that ApiClient, UpdateChecker and the share links talk to: a plain
 * in-memory server on one path, not the real service. The base URL (the config store's dns1) is
 * {@code <stub>/game/}:
 * <ul>
 * <li>POST {@code /game/} with form field {@code q}: the game API. {@code q} is Base64 of
 * DES/CBC/PKCS5 (key and IV: {@link #KEY}) of the JSON envelope {sn, cmd, data, salt, v}; salt
 * must be MD5 (lowercase hex) of cmd + {@link #SIGN_SECRET} + data, as AppUtils.sign makes it.
 * The reply is Base64 of the encrypted {err, msg, ...} JSON. Signed commands must carry the uid,
 * pass and salt that activation handed out.</li>
 * <li>GET {@code /game/update/<channel>.xml}: the release record UpdateChecker reads; {@code .apk}: its package.</li>
 * <li>GET {@code /game/config.xml}: the signed app config (ConfigSync) naming this server as dns1/dns2.</li>
 * <li>GET {@code /game/share/<uid>.html} and {@code /game/share/<uid>/<n>.html}: a player's share
 * page; visits rank the share board (type 3).</li>
 * </ul>
 * Every answer is computed from the requests received. Nothing here is ever paid: orders are paid
 * only through {@link #addPaidOrder}, by the pay server after a paid purchase or by test code.
 */
public final class GameServer implements HttpHandler {
    /** The DES key, also the IV: ApiClient's key prefix + suffix. */
    public static final String KEY = "Mv2048k!";
    /** The envelope sign secret: ApiClient's secret. */
    public static final String SIGN_SECRET = "m2048-stand-in";

    static final int MAX_ACCOUNTS = 5000, MAX_SCORES = 50000, MAX_ORDERS = 10000,
            MAX_FEEDBACK = 50, MAX_SAVES = 96, MAX_CHANNELS = 8, MAX_BODY = 1 << 20, PAGE_MAX = 100, BOXES_A_DAY = 3;
    static final int FIRST_PRIZE_PID = 100101, LAST_PRIZE_PID = 100106;
    static final long DAY_MS = 24L * 3600 * 1000;

    /** The handler of the last server started, for test code. */
    public static volatile GameServer latest;

    final Gson gson = new Gson();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** "channel\ncode" → uid */
    final Map<String, String> binds = new HashMap<>();
    /** "uid\ntype\nday" → {number, score}: each player's best of a day */
    final Map<String, long[]> scores = new LinkedHashMap<String, long[]>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, long[]> e) {
            return size() > MAX_SCORES;
        }
    };
    final Map<String, Order> orders = new LinkedHashMap<String, Order>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Order> e) {
            return size() > MAX_ORDERS;
        }
    };
    /** Online config (getOnlineConfig); test code may change it. */
    final Map<String, Integer> config = new HashMap<>();
    /**
     * config.xml's int settings: the bonus levels 15–18 (rolled level range lsl–lel, outcome odds
     * lfmi/lfma %, stake lbb in coins, bet ratios lbr %, combo ratios lcr %, combo cap lcm, base
     * reward lms in diamonds) and their bet text lst.
     */
    final Map<String, Integer> appInts = new LinkedHashMap<>();
    static final String BET_TEXT = "押注越多，赢得越多；连胜加成";
    /** Release record of update/<channel>.xml: version name, minimum versionCode, tile gate, info. */
    String releaseVersion = "1.0", releaseInfo = "";
    int releaseMinCode = 0, releaseNumber = 0;
    int nextUid = 10000;
    /** http://host:port/ of the request being answered, and this handler's base under it */
    String root = "", base = "";

    static final class Account {
        String uid, pass, salt, androidId, name, avatar;
        long level, money, f, number1, number2, score1, score2, cash;
        long vipLevel, vipStart, vipEnd, betWins, betTotal, shareVisits, boxes;
        int streak, boxesToday;
        String bonusDay = "", boxDay = "";
        final Map<String, String> channels = new LinkedHashMap<>();
        final Map<String, JsonObject> saves = new LinkedHashMap<>();
        final List<JsonObject> feedback = new ArrayList<>();
    }

    static final class Order {
        String oid, uid, pid, type, body;
        boolean paid, confirmed;
    }

    /** The forum stand-in, told of each app token handed out, so the player can log in there. */
    final ForumHandler forum;
    final java.util.Set<String> forumTokens = new java.util.HashSet<>();

    public GameServer(ForumHandler forum) {
        this.forum = forum;
        config.put("rewardAdLimit", 3);
        config.put("test", 0);
        config.put("mergeNoLimit", 0);
        for (int l = 15, n = 1; l <= 18; l++, n++) {
            String[] keys = {"lsl_", "lel_", "lfmi_", "lfma_", "lbb_", "lcm_", "lms_"};
            int[] values = {n, n + 3, 20, 20, 10000 * n, 5, 50 * n};
            for (int k = 0; k < keys.length; k++)
                appInts.put(keys[k] + l, values[k]);
            for (int b = 1; b <= 3; b++)
                appInts.put("lbr_" + l + "_" + b, 50 + 50 * b);
            for (int c = 1; c <= 5; c++)
                appInts.put("lcr_" + l + "_" + c, 90 + 10 * c);
        }
        latest = this;
    }

    // ---- hooks for test code ----

    /** Records a paid order (the pay server, after a paid purchase); returns its oid. */
    public synchronized String addPaidOrder(String uid, String pid, String body) {
        Order o = newOrder(uid, pid, "iap", body);
        o.paid = true;
        return o.oid;
    }

    /** Adds a reply of the admin (uid "0", no name) to a player's feedback thread. */
    public synchronized void adminReply(String uid, String msg) {
        Account a = accounts.get(uid);
        if (a != null)
            addFeedback(a, "0", null, msg);
    }

    public synchronized void setConfig(String key, int value) {
        config.put(key, value);
    }

    public synchronized void setRelease(String version, int minVersionCode, int number, String info) {
        releaseVersion = version;
        releaseMinCode = minVersionCode;
        releaseNumber = number;
        releaseInfo = info;
    }

    public synchronized String nameOf(String uid) {
        Account a = accounts.get(uid);
        return a == null ? null : a.name;
    }

    /** Another player (test code), named, with a score of today on board type 1 or 2; its uid. */
    public synchronized String addPlayer(String name, int type, long number, long score) {
        Account a = newAccount(new JsonObject());
        a.name = name;
        updateScore(a, type, number, score);
        return a.uid;
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String rest = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
            String reply;
            String type = "text/plain; charset=utf-8";
            synchronized (this) {
                root = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
                base = root + ex.getHttpContext().getPath().substring(1);
                if (rest.isEmpty() && "POST".equals(ex.getRequestMethod())) {
                    reply = api(new String(readBody(ex.getRequestBody()), StandardCharsets.UTF_8));
                } else if (rest.equals("config.xml")) {
                    reply = configXml();
                    type = "text/xml; charset=utf-8";
                } else if (rest.startsWith("update/") && rest.endsWith(".xml")) {
                    reply = updateXml(rest.substring(7, rest.length() - 4));
                    type = "text/xml; charset=utf-8";
                } else if (rest.startsWith("update/") && rest.endsWith(".apk")) { // the release's package
                    reply = "APK " + rest.substring(7, rest.length() - 4) + " " + releaseVersion;
                    type = "application/vnd.android.package-archive";
                } else if (rest.startsWith("share/") && rest.endsWith(".html")) {
                    reply = sharePage(rest.substring(6, rest.length() - 5));
                    type = "text/html; charset=utf-8";
                } else {
                    reply = null;
                }
            }
            send(ex, reply == null ? 404 : 200, type, reply == null ? "not found" : reply);
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", "bad request");
        }
    }

    static byte[] readBody(InputStream in) throws IOException {
        byte[] b = in.readNBytes(MAX_BODY + 1);
        if (b.length > MAX_BODY)
            throw new IllegalArgumentException("too large");
        return b;
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    /** Decrypts the q envelope, checks its signature, runs the command, encrypts the reply. */
    String api(String form) {
        String q = null;
        for (String pair : form.split("&")) {
            if (pair.startsWith("q="))
                q = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
        }
        if (q == null)
            throw new IllegalArgumentException("no q");
        JsonObject env = JsonParser.parseString(des(Cipher.DECRYPT_MODE, q)).getAsJsonObject();
        String cmd = str(env, "cmd"), data = str(env, "data");
        JsonObject reply;
        if (env.has("v") && env.get("v").getAsInt() == 2 && md5(cmd + SIGN_SECRET + data).equals(str(env, "salt"))) {
            reply = run(cmd, data == null ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject());
        } else {
            reply = err(1, "签名错误");
        }
        return des(Cipher.ENCRYPT_MODE, gson.toJson(reply));
    }

    /** DES/CBC/PKCS5Padding with KEY as key and IV, Base64 outside (as DesCipher and ApiClient). */
    static String des(int mode, String text) {
        try {
            byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
            if (mode == Cipher.ENCRYPT_MODE)
                return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The digest of AppUtils.sign / computeSign: MD5 of the UTF-8 bytes, lowercase hex. */
    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the commands ----

    JsonObject run(String cmd, JsonObject d) {
        if (playerId(str(d, "code")) != null) // a Huawei sign-in: the player, not the signed stamp
            d.addProperty("code", playerId(str(d, "code")));
        switch (cmd) {
            case "activate":
                return activate(d);
            case "login_wx":
                return loginChannel(d, "weixin", false);
            case "loginChannel":
                return loginChannel(d, str(d, "channel"), true);
        }
        Account a = session(d);
        if ("topScore".equals(cmd))
            return topScore(a, d);
        if (a == null)
            return err(1, "请先登录");
        switch (cmd) {
            case "bind_wx":
                return bind(a, "weixin", str(d, "code"), 0, false);
            case "bindChannel":
                return bind(a, str(d, "channel"), str(d, "code"), num(d, "forceBind"), true);
            case "setName":
                return setName(a, str(d, "name"));
            case "updateScore":
                return updateScore(a, (int) num(d, "type"), num(d, "number"), num(d, "score"));
            case "updateLevel":
                a.level = Math.max(a.level, num(d, "level"));
                return ok();
            case "updateMoney":
                a.money = Math.max(0, num(d, "money"));
                return ok();
            case "feedback":
                return feedback(a, str(d, "msg"));
            case "check_bonus":
                return checkBonus(a, d);
            case "bet_win":
                return betWin(a, num(d, "l"), num(d, "c"), num(d, "m"));
            case "open_box":
                return openBox(a);
            case "game_save":
                return save(a, d, "main");
            case "game_save_auto":
                return save(a, d, "auto");
            case "game_save_info":
                return saveInfo(a, (int) num(d, "level"));
            case "game_load":
                return load(a, (int) num(d, "level"), "main");
            case "game_load_auto":
                return load(a, (int) num(d, "level"), "auto");
            case "game_load_max":
                return load(a, (int) num(d, "level"), "max");
            case "game_load_all":
                return loadAll(a);
            case "check_order":
                return checkOrder(a);
            case "payfb":
                return payFeedback(a, d.has("rows") && d.get("rows").isJsonArray() ? d.getAsJsonArray("rows") : new JsonArray());
            case "cash_pay":
                return cashPay(a, str(d, "pid"), num(d, "count"));
            case "cash_query":
                return cashQuery(a);
            case "load_wm_list":
                return prizeList(a);
            case "load_wm_level":
                return prizeLevel(a, str(d, "pid"));
            case "qn_token":
                return qiniuToken(a);
            case "set_avatar":
                return setAvatar(a, str(d, "url"));
            case "getAppToken":
                return appTokenReply(a);
            case "getOnlineConfig":
                return onlineConfig();
            case "getMoreGames":
                return moreGames();
            case "updateUndoCfg":
                return undoConfig(num(d, "number"));
            default:
                return err(1, "unknown cmd " + cmd);
        }
    }

    /** The account of a signed payload: its uid, pass and salt must match. */
    Account session(JsonObject d) {
        String uid = str(d, "uid");
        Account a = uid == null ? null : accounts.get(uid);
        if (a == null || !a.pass.equals(str(d, "pass")) || !a.salt.equals(str(d, "salt")))
            return null;
        return a;
    }

    Account newAccount(JsonObject d) {
        if (accounts.size() >= MAX_ACCOUNTS)
            return null;
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.pass = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        a.salt = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        a.androidId = str(d, "android_id");
        accounts.put(a.uid, a);
        return a;
    }

    /** A guest account per device (android_id), created on its first activation. */
    JsonObject activate(JsonObject d) {
        String androidId = str(d, "android_id");
        Account a = null;
        for (Account x : accounts.values()) {
            if (androidId != null && !androidId.isEmpty() && androidId.equals(x.androidId) && x.channels.isEmpty()) {
                a = x;
                break;
            }
        }
        if (a == null)
            a = newAccount(d);
        if (a == null)
            return err(1, "服务器已满");
        JsonObject r = info(a);
        r.addProperty("err", 0);
        return r;
    }

    /** Login by a channel's code: the bound account, or a new one bound to the code. */
    JsonObject loginChannel(JsonObject d, String channel, boolean wrapped) {
        String code = str(d, "code");
        if (code == null || code.isEmpty() || channel == null)
            return err(1, "登录失败");
        String uid = binds.get(channel + "\n" + code);
        Account a = uid == null ? newAccount(d) : accounts.get(uid);
        if (a == null)
            return err(1, "服务器已满");
        int status = uid == null ? 0 : 1; // STATUS_LOGIN_NEW / STATUS_LOGIN_OLD
        if (uid == null)
            link(a, channel, code);
        if (!wrapped) {
            JsonObject r = info(a);
            r.addProperty("err", 0);
            return r;
        }
        JsonObject data = new JsonObject();
        data.add("info", info(a));
        data.addProperty("status", status);
        JsonObject r = ok();
        r.add("data", data);
        return r;
    }

    /**
     * Binds a channel's code to the account. A code bound to another account (1004), or an
     * account bound to another code (1005), or both (1006), is not bound unless forced: an account
     * without progress is refused with err 2 (log in with the code instead), one with progress gets
     * that status (asked to force); forced, the status says what changed (4, 5, 6). New: 2; already so: 3.
     */
    JsonObject bind(Account a, String channel, String code, long force, boolean wrapped) {
        if (channel == null || code == null || code.isEmpty() || a.channels.size() >= MAX_CHANNELS && !a.channels.containsKey(channel))
            return err(1, "绑定失败");
        String owner = binds.get(channel + "\n" + code);
        String mine = a.channels.get(channel);
        int status;
        if (a.uid.equals(owner)) {
            status = 3;
        } else {
            boolean codeTaken = owner != null, accountTaken = mine != null;
            status = codeTaken && accountTaken ? 6 : codeTaken ? 4 : accountTaken ? 5 : 2;
            if ((codeTaken || accountTaken) && force != 1) {
                if (a.level + a.number1 + a.number2 + a.score1 + a.score2 == 0)
                    return err(2, "该账号已绑定其他用户");
                status += 1000; // 1004 code taken, 1005 account taken, 1006 both
            } else {
                if (codeTaken)
                    accounts.get(owner).channels.remove(channel);
                if (accountTaken)
                    binds.remove(channel + "\n" + mine);
                link(a, channel, code);
            }
        }
        JsonObject r = ok();
        if (wrapped) {
            JsonObject data = new JsonObject();
            data.addProperty("status", status);
            data.add("info", info(a));
            r.add("data", data);
        }
        return r;
    }

    void link(Account a, String channel, String code) {
        a.channels.put(channel, code);
        binds.put(channel + "\n" + code, a.uid);
    }

    /** ActivateResponse fields. */
    JsonObject info(Account a) {
        JsonObject r = new JsonObject();
        r.addProperty("uid", a.uid);
        r.addProperty("pass", a.pass);
        r.addProperty("salt", a.salt);
        r.addProperty("bind_wx", a.channels.containsKey("weixin") ? 1 : 0);
        for (String ch : a.channels.keySet()) {
            if (!"weixin".equals(ch))
                r.addProperty("bind_channel", ch);
        }
        r.addProperty("name", a.name);
        r.addProperty("level", a.level);
        r.addProperty("money", a.money);
        r.addProperty("f", a.f);
        r.addProperty("number1", a.number1);
        r.addProperty("number2", a.number2);
        r.addProperty("score1", a.score1);
        r.addProperty("score2", a.score2);
        return r;
    }

    JsonObject setName(Account a, String name) {
        if (name == null || name.trim().isEmpty())
            return err(1, "昵称不能为空");
        a.name = name.length() > 40 ? name.substring(0, 40) : name;
        return ok();
    }

    // ---- scores and ranks ----

    JsonObject updateScore(Account a, int type, long number, long score) {
        if (type != 1 && type != 2 || score < 0)
            return err(1, "参数错误");
        String key = a.uid + "\n" + type + "\n" + LocalDate.now();
        long[] best = scores.get(key);
        if (best == null || score > best[1] || score == best[1] && number > best[0])
            scores.put(key, new long[]{number, score});
        if (type == 1) {
            a.number1 = Math.max(a.number1, number);
            a.score1 = Math.max(a.score1, score);
        } else {
            a.number2 = Math.max(a.number2, number);
            a.score2 = Math.max(a.score2, score);
        }
        JsonObject r = ok();
        r.addProperty("rank", indexOf(board(type, 3), a.uid) + 1);
        return r;
    }

    /**
     * Board rows {uid, number, score}, best first. Types 1 and 2 rank the uploaded scores: dtype 1
     * today's, 2 yesterday's, anything else all time (each player's best); dtype 100 ranks the
     * bonus-level wins (number = wins, score = total reward). Type 3 ranks share-page visits.
     */
    List<long[]> board(int type, int dtype) {
        Map<String, long[]> best = new LinkedHashMap<>();
        if (type == 3 || dtype == 100) {
            for (Account a : accounts.values()) {
                if (type == 3 && a.shareVisits > 0)
                    best.put(a.uid, new long[]{a.shareVisits, a.shareVisits});
                else if (type != 3 && a.betWins > 0)
                    best.put(a.uid, new long[]{a.betWins, a.betTotal});
            }
        } else {
            String day = dtype == 1 ? LocalDate.now().toString() : dtype == 2 ? LocalDate.now().minusDays(1).toString() : null;
            for (Map.Entry<String, long[]> e : scores.entrySet()) {
                String[] k = e.getKey().split("\n");
                if (!k[1].equals(String.valueOf(type)) || day != null && !day.equals(k[2]))
                    continue;
                long[] v = e.getValue(), b = best.get(k[0]);
                if (b == null || v[1] > b[1] || v[1] == b[1] && v[0] > b[0])
                    best.put(k[0], v);
            }
        }
        List<long[]> rows = new ArrayList<>();
        for (Map.Entry<String, long[]> e : best.entrySet())
            rows.add(new long[]{Long.parseLong(e.getKey()), e.getValue()[0], e.getValue()[1]});
        rows.sort((x, y) -> x[2] != y[2] ? Long.compare(y[2], x[2]) : x[1] != y[1] ? Long.compare(y[1], x[1]) : Long.compare(x[0], y[0]));
        return rows;
    }

    static int indexOf(List<long[]> rows, String uid) {
        for (int i = 0; i < rows.size(); i++) {
            if (String.valueOf(rows.get(i)[0]).equals(uid))
                return i;
        }
        return -1;
    }

    /** Rows [from, to) of the board (null past its end), my rank and row, the daily tab's name. */
    JsonObject topScore(Account me, JsonObject d) {
        List<long[]> rows = board((int) num(d, "type"), (int) num(d, "dtype"));
        long from = Math.max(0, num(d, "from")), to = Math.min(num(d, "to"), from + PAGE_MAX);
        JsonObject r = ok();
        if (from < Math.min(to, rows.size())) {
            JsonArray page = new JsonArray();
            for (long i = from; i < Math.min(to, rows.size()); i++)
                page.add(row(rows.get((int) i), i + 1));
            r.add("rows", page);
        }
        LocalDate today = LocalDate.now();
        r.addProperty("tname", today.getMonthValue() + "月" + today.getDayOfMonth() + "日");
        if (me != null) {
            int i = indexOf(rows, me.uid);
            r.addProperty("pos", i + 1);
            r.add("my", row(i >= 0 ? rows.get(i) : new long[]{Long.parseLong(me.uid), 0, 0}, i + 1));
        }
        return r;
    }

    JsonObject row(long[] v, long pos) {
        Account a = accounts.get(String.valueOf(v[0]));
        JsonObject r = new JsonObject();
        r.addProperty("pos", pos);
        r.addProperty("uid", a.uid);
        r.addProperty("name", a.name);
        r.addProperty("number", v[1]);
        r.addProperty("score", v[2]);
        r.addProperty("avatar", a.avatar);
        return r;
    }

    // ---- feedback ----

    JsonObject feedback(Account a, String msg) {
        if (msg != null && !msg.trim().isEmpty())
            addFeedback(a, a.uid, a.name, msg);
        JsonArray rows = new JsonArray();
        for (JsonObject f : a.feedback)
            rows.add(f);
        JsonObject r = ok();
        r.add("rows", rows);
        return r;
    }

    void addFeedback(Account thread, String uid, String name, String msg) {
        JsonObject f = new JsonObject();
        f.addProperty("uid", uid);
        f.addProperty("name", name);
        f.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        f.addProperty("msg", msg);
        thread.feedback.add(f);
        if (thread.feedback.size() > MAX_FEEDBACK)
            thread.feedback.remove(0);
    }

    // ---- wallet: daily bonus, box, bets ----

    boolean vipActive(Account a) {
        return a.vipLevel > 0 && (a.vipEnd == 0 || a.vipEnd > System.currentTimeMillis());
    }

    /**
     * Takes the client's progress, and on the first check of a day grants the bonus: 10 diamonds
     * a day of the login streak (up to 7), 10 a VIP level, one revive. tf is the day's free-revive
     * quota (3, plus the VIP level); cash opens the shop once a tile of 8192 is reached or the
     * online config says test.
     */
    JsonObject checkBonus(Account a, JsonObject d) {
        a.level = Math.max(a.level, num(d, "l"));
        a.money = Math.max(0, num(d, "m"));
        a.f = Math.max(0, num(d, "f"));
        a.number1 = Math.max(a.number1, num(d, "n1"));
        a.number2 = Math.max(a.number2, num(d, "n2"));
        a.score1 = Math.max(a.score1, num(d, "s1"));
        a.score2 = Math.max(a.score2, num(d, "s2"));
        String today = LocalDate.now().toString();
        boolean granted = !today.equals(a.bonusDay);
        if (granted) {
            a.streak = LocalDate.now().minusDays(1).toString().equals(a.bonusDay) ? a.streak + 1 : 1;
            a.bonusDay = today;
        }
        long vip = vipActive(a) ? a.vipLevel : 0;
        long bonus = granted ? 10L * Math.min(a.streak, 7) : 0;
        JsonObject r = ok();
        r.addProperty("cash", Math.max(a.number1, a.number2) >= 8192 || config.get("test") == 1 ? 1 : 0);
        r.addProperty("bonus", bonus);
        r.addProperty("vip_bonus", granted ? 10 * vip : 0);
        r.addProperty("vip_level", vip);
        r.addProperty("m", a.money);
        r.addProperty("l", a.level);
        r.addProperty("rs", granted ? "连续登录" + a.streak + "天，奖励" + (bonus + 10 * vip) + "钻石" : "");
        r.addProperty("r", granted ? 1 : 0);
        r.addProperty("ra", a.streak);
        r.addProperty("f", granted ? 1 : 0);
        r.addProperty("tf", 3 + vip);
        return r;
    }

    /** Up to three boxes a day; the n-th box gives 5·(1 + n mod 3) diamonds, a revive on odd n. */
    JsonObject openBox(Account a) {
        String today = LocalDate.now().toString();
        if (!today.equals(a.boxDay)) {
            a.boxDay = today;
            a.boxesToday = 0;
        }
        if (a.boxesToday >= BOXES_A_DAY)
            return err(1, "今天的宝箱已经开完了");
        a.boxesToday++;
        a.boxes++;
        JsonObject r = ok();
        r.addProperty("d", 5 * (1 + a.boxes % 3));
        r.addProperty("f", a.boxes % 2);
        r.addProperty("tf", a.boxes % 3 == 0 ? 1 : 0);
        r.addProperty("title", "第" + a.boxes + "个宝箱");
        r.addProperty("r", BOXES_A_DAY - a.boxesToday);
        return r;
    }

    JsonObject betWin(Account a, long cost, long reward, long jackpot) {
        if (cost < 0 || reward < 0 || jackpot < 0)
            return err(1, "参数错误");
        a.betWins++;
        a.betTotal += reward;
        return ok();
    }

    // ---- cloud saves: per level a main, an auto and a max (best score) slot ----

    JsonObject save(Account a, JsonObject d, String slot) {
        String game = str(d, "game");
        int level = (int) num(d, "level");
        if (game == null || game.isEmpty())
            return err(1, "存档为空");
        if (a.saves.size() >= MAX_SAVES && !a.saves.containsKey(level + slot))
            return err(1, "存档太多");
        JsonObject s = new JsonObject();
        s.addProperty("uid", a.uid);
        s.addProperty("level", level);
        s.addProperty("game", game);
        s.addProperty("number", num(d, "number"));
        s.addProperty("score", num(d, "score"));
        s.addProperty("utime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        a.saves.put(level + slot, s);
        JsonObject max = a.saves.get(level + "max");
        if (max == null || num(s, "score") >= num(max, "score"))
            a.saves.put(level + "max", s);
        return ok();
    }

    JsonObject saveInfo(Account a, int level) {
        JsonObject r = ok();
        for (String slot : new String[]{"main", "auto", "max"}) {
            JsonObject s = a.saves.get(level + slot), i = new JsonObject();
            i.addProperty("score", s == null ? -1 : num(s, "score"));
            i.addProperty("number", s == null ? -1 : num(s, "number"));
            i.addProperty("utime", s == null ? "" : str(s, "utime"));
            r.add(slot, i);
        }
        return r;
    }

    JsonObject load(Account a, int level, String slot) {
        JsonObject s = a.saves.get(level + slot);
        if (s == null)
            return err(1, "没有存档");
        JsonObject r = ok();
        r.addProperty("game", str(s, "game"));
        return r;
    }

    JsonObject loadAll(Account a) {
        JsonArray saves = new JsonArray();
        for (Map.Entry<String, JsonObject> e : a.saves.entrySet()) {
            if (e.getKey().endsWith("main"))
                saves.add(e.getValue());
        }
        JsonObject r = ok();
        r.add("saves", saves);
        return r;
    }

    // ---- orders, VIP, prize levels ----

    static boolean isPrize(String pid) {
        try {
            int p = Integer.parseInt(pid);
            return p >= FIRST_PRIZE_PID && p <= LAST_PRIZE_PID;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    Order newOrder(String uid, String pid, String type, String body) {
        Order o = new Order();
        o.oid = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        o.uid = uid;
        o.pid = pid;
        o.type = type;
        o.body = body;
        orders.put(o.oid, o);
        return o;
    }

    /** The paid orders not yet confirmed by payfb (prize levels aside: load_wm_list shows them). */
    JsonObject checkOrder(Account a) {
        JsonArray rows = new JsonArray();
        for (Order o : orders.values()) {
            if (o.uid.equals(a.uid) && o.paid && !o.confirmed && !isPrize(o.pid)) {
                JsonObject row = new JsonObject();
                row.addProperty("pid", o.pid);
                row.addProperty("type", o.type);
                row.addProperty("oid", o.oid);
                row.addProperty("body", o.body);
                rows.add(row);
            }
        }
        JsonObject r = ok();
        r.add("rows", rows);
        return r;
    }

    /** Confirms the player's paid orders; VIP products (100002, 100201-100203) set the VIP term. */
    JsonObject payFeedback(Account a, JsonArray rows) {
        for (JsonElement e : rows) {
            Order o = e.isJsonObject() ? orders.get(str(e.getAsJsonObject(), "oid")) : null;
            if (o == null || !o.uid.equals(a.uid) || !o.paid || o.confirmed)
                continue;
            o.confirmed = true;
            long now = System.currentTimeMillis();
            long days = "100201".equals(o.pid) ? 1 : "100202".equals(o.pid) ? 30 : "100203".equals(o.pid) ? 365 : -1;
            if ("100002".equals(o.pid) || days > 0) {
                a.vipStart = vipActive(a) ? a.vipStart : now;
                a.vipEnd = days < 0 || vipActive(a) && a.vipEnd == 0 ? 0 : Math.max(a.vipEnd, now) + days * DAY_MS;
                a.vipLevel = Math.max(a.vipLevel, 1);
            }
        }
        return ok();
    }

    /** An unpaid order to be paid by cash; its oid. */
    JsonObject cashPay(Account a, String pid, long count) {
        if (pid == null || pid.isEmpty() || count <= 0)
            return err(1, "参数错误");
        JsonObject r = ok();
        r.addProperty("oid", newOrder(a.uid, pid, "cash", pid + " x" + count).oid);
        return r;
    }

    JsonObject cashQuery(Account a) {
        JsonObject r = ok();
        r.addProperty("amount", a.cash);
        r.addProperty("vip_level", vipActive(a) ? a.vipLevel : 0);
        r.addProperty("vip_start_ts", a.vipStart);
        r.addProperty("vip_end_ts", a.vipEnd);
        return r;
    }

    long prizeBought(Account a, String pid) {
        long n = 0;
        for (Order o : orders.values()) {
            if (o.uid.equals(a.uid) && o.paid && o.pid.equals(pid))
                n++;
        }
        return n;
    }

    /** Prize levels 100101-100106 (tiles 2048-65536): n = paid orders, price in fen. */
    JsonObject prizeList(Account a) {
        JsonArray rows = new JsonArray();
        for (int pid = FIRST_PRIZE_PID; pid <= LAST_PRIZE_PID; pid++) {
            JsonObject row = new JsonObject();
            row.addProperty("pid", pid);
            row.addProperty("n", prizeBought(a, String.valueOf(pid)));
            row.addProperty("price", 600L << (pid - FIRST_PRIZE_PID));
            rows.add(row);
        }
        JsonObject r = ok();
        r.add("rows", rows);
        return r;
    }

    /**
     * A bought prize level's board: a ladder of tiles target/2 … 4 that merges into the target
     * tile. The board text is the app's own GameRecord format, made through that class.
     */
    JsonObject prizeLevel(Account a, String pid) {
        if (!isPrize(pid) || prizeBought(a, pid) == 0)
            return err(1, "未购买该关卡");
        int target = 2048 << (Integer.parseInt(pid) - FIRST_PRIZE_PID);
        try {
            Class<?> c = Class.forName("org.zallatec.board.GameRecord", true, GameServer.class.getClassLoader());
            Object record = c.getConstructor().newInstance();
            int[] cells = (int[]) field(c, "cellValues").get(record);
            int i = 0;
            for (int v = target / 2; v >= 4; v /= 2, i++)
                cells[(i / 4 % 2 == 0 ? i % 4 : 3 - i % 4) * 4 + i / 4] = v;
            JsonObject r = ok();
            r.addProperty("game", record.toString());
            return r;
        } catch (ReflectiveOperationException e) {
            return err(1, "关卡不可用");
        }
    }

    static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    // ---- avatar, app token, online config, more games, undo config ----

    JsonObject qiniuToken(Account a) {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String token = a.uid + ":" + deadline + ":" + md5(SIGN_SECRET + a.uid + deadline);
        if (forum != null) {
            synchronized (forum) { // the images' bucket is the forum stand-in's upload
                if (forum.uploadTokens.size() >= ForumHandler.MAX_IMAGES)
                    forum.uploadTokens.remove(forum.uploadTokens.iterator().next());
                forum.uploadTokens.add(token);
            }
        }
        JsonObject r = ok();
        r.addProperty("row", token);
        return r;
    }

    JsonObject setAvatar(Account a, String url) {
        if (url == null || url.isEmpty())
            return err(1, "头像地址为空");
        a.avatar = url;
        return ok();
    }

    String appToken(Account a) {
        return a.uid + "." + md5(a.uid + a.pass + SIGN_SECRET);
    }

    /** The forum session data; the forum stand-in is at /forum/ of the same server. */
    JsonObject appTokenReply(Account a) {
        String token = appToken(a);
        if (forum != null && forumTokens.add(token))
            forum.addUser(token, a.uid, a.name == null ? "玩家" + a.uid : a.name, 0);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("flag", "0");
        data.addProperty("bbs", root + "forum/");
        data.addProperty("host", root + "forum/");
        data.addProperty("progress", String.valueOf(Math.max(a.number1, a.number2)));
        JsonObject r = ok();
        r.add("data", data);
        return r;
    }

    JsonObject onlineConfig() {
        JsonObject data = new JsonObject();
        data.addProperty("rewardAdLimit", config.get("rewardAdLimit"));
        data.addProperty("test", config.get("test"));
        data.addProperty("mergeNoLimit", config.get("mergeNoLimit"));
        data.addProperty("moreGame", games().size() > 0 ? 1 : 0);
        JsonObject r = ok();
        r.add("data", data);
        return r;
    }

    /** The catalogue of other games this server knows. */
    static JsonArray games() {
        JsonArray games = new JsonArray();
        String[][] list = {{"数字方块", "org.example.blocks", "方块消除"}, {"连连看", "org.example.link", "经典连连看"}};
        for (String[] g : list) {
            JsonObject o = new JsonObject();
            o.addProperty("name", g[0]);
            o.addProperty("pkg", g[1]);
            o.addProperty("desc", g[2]);
            o.addProperty("icon", g[1] + ".png");
            o.addProperty("apkUrl", "");
            games.add(o);
        }
        return games;
    }

    JsonObject moreGames() {
        JsonObject data = new JsonObject();
        data.addProperty("title", "更多游戏");
        data.add("games", games());
        JsonObject r = ok();
        r.add("data", data);
        return r;
    }

    /**
     * Undo cost steps for a best tile: one entry per stage (128 … 131072); stages the player has
     * reached cost 2 + stage/2 (tenths above 1), the others 1.
     */
    static JsonObject undoConfig(long number) {
        int stage = 63 - Long.numberOfLeadingZeros(Math.max(1, number)) - 7;
        JsonArray cfg = new JsonArray();
        for (int i = 0; i <= 10; i++)
            cfg.add(i < stage ? 2 + i / 2 : 1);
        JsonObject data = new JsonObject();
        data.addProperty("number", number);
        data.add("cfg", cfg);
        JsonObject r = ok();
        r.add("data", data);
        return r;
    }

    // ---- update XML, the signed app config and share pages ----

    /**
     * The app's config.xml (ConfigSync's format), pointing the game server (dns1, dns2) at this
     * handler; signed as ConfigSync checks it: MD5 of the i entries, "1q2w", the s entries.
     */
    String configXml() {
        String host = base.substring("http://".length(), base.length() - 1);
        StringBuilder signed = new StringBuilder(), ints = new StringBuilder(), texts = new StringBuilder();
        for (Map.Entry<String, Integer> e : appInts.entrySet()) {
            signed.append(e.getKey()).append(e.getValue());
            ints.append("<i k=\"").append(e.getKey()).append("\">").append(e.getValue()).append("</i>");
        }
        signed.append("1q2wdns1").append(host).append("dns2").append(host);
        for (int l = 15; l <= 18; l++) {
            signed.append("lst_").append(l).append(BET_TEXT);
            texts.append("<s k=\"lst_").append(l).append("\">").append(BET_TEXT).append("</s>");
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<root s=\"" + md5(signed.toString()) + "\" v=\"stub\">" + ints
                + "<s k=\"dns1\">" + esc(host) + "</s><s k=\"dns2\">" + esc(host) + "</s>" + texts + "</root>\n";
    }

    String updateXml(String channel) {
        String apk = base + "update/" + channel + ".apk";
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update><version>" + esc(releaseVersion)
                + "</version><url>" + esc(apk) + "</url><description>" + esc(releaseVersion)
                + "</description><r>" + releaseMinCode + "</r><i>" + esc(releaseInfo)
                + "</i><number>" + releaseNumber + "</number></update>\n";
    }

    /** share/<uid> or share/<uid>/<n>: the player's name and best tile and score; counts the visit. */
    String sharePage(String path) {
        String[] p = path.split("/");
        Account a = accounts.get(p[0]);
        if (a == null || p.length > 2)
            return null;
        a.shareVisits++;
        String name = a.name == null ? "玩家" + a.uid : a.name;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(name) + "</title></head><body><h1>"
                + esc(name) + "</h1><p>最大数字 " + Math.max(a.number1, a.number2) + "，最高分 " + Math.max(a.score1, a.score2)
                + (p.length == 2 ? "，分享 " + esc(p[1]) : "") + "</p></body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- JSON helpers ----

    static JsonObject ok() {
        return err(0, "");
    }

    static JsonObject err(int err, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("err", err);
        r.addProperty("msg", msg);
        return r;
    }

    /** The playerId of a Huawei player's signed JSON (HwPayChannel.playerInfoToJson), else null. */
    static String playerId(String code) {
        try {
            return str(JsonParser.parseString(code).getAsJsonObject(), "playerId");
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        } catch (NumberFormatException x) {
            return 0;
        }
    }
}
