/*
 * Sends the game's JSON commands to a server and applies login replies to local state. Each public
 * request method fills a payload, usually stamped by signRequest with the session pass, salt and
 * time. It serializes that payload with Gson into a JsonRequestBase under a command name and hands
 * it to send, which runs a RequestTask on a new thread. One lazily created instance holds the
 * session loaded from Prefs, and handleActivate replaces it after activation or channel login.
 * signEnvelope, buildParams and decodeResponse sign the envelope, encrypt it into a Base64 q
 * parameter with DesCipher, and decrypt replies with the same key.
 */
package org.app.json;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.zallatec.board.Level;
import org.zallatec.json.model.JsonModel;
import org.zallatec.json.model.JsonModel.ActivateResponse;
import org.zallatec.json.model.JsonModel.AppInfoData;
import org.zallatec.json.model.JsonModel.BetWinRequestData;
import org.zallatec.json.model.JsonModel.ChannelBindData;
import org.zallatec.json.model.JsonModel.ChannelLoginData;
import org.zallatec.json.model.JsonModel.DailyBonusRequestData;
import org.zallatec.json.model.JsonModel.DataMapResponseData;
import org.zallatec.json.model.JsonModel.FeedbackRequestData;
import org.zallatec.json.model.JsonModel.JsonRequestBase;
import org.zallatec.json.model.JsonModel.MoreGamesData;
import org.zallatec.json.model.JsonModel.NameRequestData;
import org.zallatec.json.model.JsonModel.OnlineConfigData;
import org.zallatec.json.model.JsonModel.OpenBoxData;
import org.zallatec.json.model.JsonModel.PayByCashRequestData;
import org.zallatec.json.model.JsonModel.PayFbData;
import org.zallatec.json.model.JsonModel.RequestDataBase;
import org.zallatec.json.model.JsonModel.RequestDataWithUid;
import org.zallatec.json.model.JsonModel.SaveGameData;
import org.zallatec.json.model.JsonModel.SaveGameType;
import org.zallatec.json.model.JsonModel.SetAvatarData;
import org.zallatec.json.model.JsonModel.TopRequestData;
import org.zallatec.json.model.JsonModel.UndoCfg;
import org.zallatec.json.model.JsonModel.UpdateLevelRequestData;
import org.zallatec.json.model.JsonModel.UpdateMoneyRequestData;
import org.zallatec.json.model.JsonModel.UpdateScoreRequestData;
import org.zallatec.json.model.JsonModel.UpdateUndoCfgRequestData;
import org.zallatec.json.model.JsonModel.UserDetail;
import org.zallatec.json.model.JsonModel.WmLoadLevelData;
import org.zallatec.json.model.JsonModel.WxBindData;
import org.zallatec.json.model.JsonModel.WxLoginData;
import org.zallatec.move2048.R;
import org.zallatec.push.PushHelper;
import org.zallatec.utils.AppUtils;
import org.zallatec.utils.MyApp;
import org.zallatec.utils.Prefs;

public class ApiClient {

    /**
     * Private so that getInstance, the only place that constructs it, controls the single shared
     * instance.
     */
    private ApiClient() {
    }

    /**
     * Holds the current uid, pass, salt and application context. handleActivate
     * overwrites these values on login.
     */
    SessionHolder session = new SessionHolder();

    /**
     * Login state depends only on uid. pass and salt are not checked.
     */
    public final boolean isLoggedIn() {
        return !TextUtils.isEmpty(session.uid);
    }

    /**
     * Replaces uid, pass and salt with the values stored in Prefs and leaves the context
     * untouched; reloadSession exposes it so the session can be resynced after Prefs change.
     */
    private void loadSession() {
        session.uid = Prefs.getUid();
        session.pass = Prefs.getPass();
        session.salt = Prefs.getSalt();
    }

    public final void reloadSession() {
        loadSession();
    }

    /**
     * Created on the first getInstance call and not reassigned afterwards; handleActivate reads it
     * for the push alias.
     */
    static ApiClient instance;

    /**
     * Only the first call's Context is used; later calls return the existing instance and ignore
     * the argument.
     */
    public static ApiClient getInstance(Context ac) {
        if (instance == null) {
            instance = new ApiClient();
            // Keeping the application context rather than the caller's means the long-lived
            // singleton does not hold on to an Activity.
            instance.session.context = ac.getApplicationContext();
            // Loads stored credentials so isLoggedIn is correct before any request is made.
            instance.loadSession();
            String sn = AppUtils.getSn(ac);
            // sn keeps the first eight characters of the AppUtils.getSn value; when that value is
            // empty, sn stays null and signEnvelope copies null into every envelope.
            if (!TextUtils.isEmpty(sn)) {
                instance.sn = sn.substring(0, 8);
            }
        }
        return instance;
    }

    String sn;

    /**
     * Receives the raw reply on success or a message on failure. send, updateScore,
     * requestAppToken and handleActivate report failure with null or an empty string, so errorMsg
     * may carry no text. handleActivate also calls onSuccess with an empty string rather than the
     * reply.
     */
    public interface ResponseCallback {
        void onSuccess(String jsonRes);

        void onFailure(String errorMsg);
    }

    /**
     * Unlike most commands, the payload is not passed through signRequest: it is the device
     * description from buildUserDetail, and ActivateListener parses the reply and passes it to
     * handleActivate.
     */
    public final void activate(ResponseCallback callback) {
        UserDetail userDetail = buildUserDetail(session.context);
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "activate";
        request.data = GsonHolder.getGson().toJson(userDetail);
        send(request, new ActivateListener(this, callback));
    }

    /**
     * A reply with a non-empty uid counts as success: credentials go to Prefs and the session,
     * progress values are written, then callback.onSuccess gets an empty string and the push alias
     * is set to the uid. A null res throws on res.uid and, like an empty uid or any exception
     * while saving, ends in onFailure(null).
     */
    void handleActivate(final ResponseCallback callback, final ActivateResponse res) {
        try {
            if (!TextUtils.isEmpty(res.uid)) {
                Prefs.saveCredentials(res.uid, res.pass, res.salt);

                // From here isLoggedIn returns true, and later signed requests use the new pass
                // and salt.
                session.uid = res.uid;
                session.pass = res.pass;
                session.salt = res.salt;

                // These flags are only set here, never cleared, so a reply with bind_wx 0 or an
                // empty bind_channel keeps any flag already stored.
                if (res.bind_wx == 1) {
                    Prefs.putLong("bind_wx", 1);
                }
                if (!TextUtils.isEmpty(res.bind_channel)) {
                    Prefs.putLong(bindChannelKey(res.bind_channel), 1);
                }
                if (res.name != null) {
                    Prefs.putString("user_name", res.name);
                }
                // Marks every basic level index from 0 up to res.level as passed. For example,
                // res.level 3 writes passKey for each of indices 0 to 3 that Level.isBasicLevel
                // accepts; indices beyond the array are never reached.
                if (res.level > 0) {
                    Level[] levels = Level.getLevels();
                    for (int i = 0, length = levels.length; i < length; i++) {
                        if (Level.isBasicLevel(i) && i <= res.level) {
                            Prefs.putLong(levels[i].passKey, 1);
                        }
                    }
                }
                // Zero or negative money and f leave the stored coins and lq_fhc values alone
                // instead of resetting them.
                if (res.money > 0) {
                    Prefs.putLong("coins", res.money);
                }
                if (res.f > 0) {
                    Prefs.putLong("lq_fhc", res.f);
                }
                // Written on every successful reply, unlike the guarded values above; whether a
                // smaller value replaces a stored larger one is decided inside Prefs.
                Prefs.putMaxNumber(res.number1);
                Prefs.putMaxNumber2(res.number2);
                Prefs.putMaxScore(res.score1);
                Prefs.putMaxScore2(res.score2);
                // Only a number1 above 64, such as 128, enables load-all; exactly 64 does not.
                if (res.number1 > 64) {
                    Prefs.enableLoadAll();
                }
                // onSuccess runs before the push alias is set; the alias uses the context stored
                // on the shared instance.
                callback.onSuccess("");
                PushHelper.setAlias(instance.session.context, res.uid);
            } else {
                callback.onFailure(null);
            }
        } catch (Exception e) {
            callback.onFailure(null);
        }
    }

    /**
     * Fills the shared credential fields and the current time in milliseconds. Each caller sets
     * uid itself, so the order of this call and the uid assignment does not matter. When logged
     * out, pass and salt are whatever the session holds, possibly null.
     */
    private void signRequest(RequestDataBase data) {
        data.pass = session.pass;
        data.salt = session.salt;
        data.ts = System.currentTimeMillis();
    }

    /**
     * No login check: a logged-out caller sends the session's current uid, possibly null.
     */
    public final void setName(String name, ResponseCallback cb) {
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "setName";
        NameRequestData data = new NameRequestData();
        data.uid = session.uid;
        data.name = name;
        signRequest(data);
        request.data = GsonHolder.getGson().toJson(data);
        send(request, cb);
    }

    /**
     * With no network, the callback fails with null synchronously on the caller's thread.
     * Otherwise each request starts its own thread. callback may be null, as submitPayFeedback passes
     * none.
     */
    private void send(JsonRequestBase request, final ResponseCallback callback) {
        if (!AppUtils.isNetworkAvailable(session.context)) {
            if (callback != null)
                callback.onFailure(null);
            return;
        }
        // Each request gets its own thread, so replies to calls made in quick succession can
        // complete in any order.
        new Thread(new RequestTask(this, request, callback)).start();
    }

    /**
     * When logged out, fails with an empty message on the caller's thread, so unlike updateLevel
     * and updateMoney a null callback would throw here.
     */
    public final void updateScore(int type, long number, long score, ResponseCallback callback) {
        if (!isLoggedIn()) {
            callback.onFailure("");
            return;
        }

        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "updateScore";

        UpdateScoreRequestData data = new UpdateScoreRequestData();
        signRequest(data);

        data.uid = session.uid;
        data.number = number;
        data.score = score;
        data.type = type;
        request.data = GsonHolder.getGson().toJson(data);

        send(request, callback);
    }

    /**
     * When logged out, returns without calling callback, so callers must not rely on a callback.
     */
    public final void updateLevel(long level, ResponseCallback callback) {
        if (!isLoggedIn()) {
            return;
        }

        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "updateLevel";

        UpdateLevelRequestData data = new UpdateLevelRequestData();
        signRequest(data);

        data.uid = session.uid;
        data.level = level;
        request.data = GsonHolder.getGson().toJson(data);

        send(request, callback);
    }

    /**
     * Same as updateLevel: when logged out, returns silently without calling callback.
     */
    public final void updateMoney(long money, ResponseCallback callback) {
        if (!isLoggedIn()) {
            return;
        }

        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "updateMoney";

        UpdateMoneyRequestData data = new UpdateMoneyRequestData();
        signRequest(data);

        data.uid = session.uid;
        data.money = money;
        request.data = GsonHolder.getGson().toJson(data);

        send(request, callback);
    }

    /**
     * No login check is made; dtype, type and the from/to range are passed through unchanged for
     * the server to interpret.
     */
    public final void fetchTopScores(int dtype, int type, long from, long to, ResponseCallback callback) {
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "topScore";

        TopRequestData data = new TopRequestData();

        signRequest(data);

        data.uid = session.uid;
        data.from = from;
        data.to = to;
        data.type = type;
        data.dtype = dtype;
        request.data = GsonHolder.getGson().toJson(data);

        send(request, callback);
    }

    /**
     * Null or empty names become the localized default_name string; any other name is returned
     * unchanged.
     */
    public final String nameOrDefault(String name) {
        if (TextUtils.isEmpty(name)) {
            return session.context.getString(R.string.default_name);
        }
        return name;
    }

    private static String keyPrefix = "Mv20";

    /**
     * Joins keyPrefix with a fixed suffix. buildParams and decodeResponse both use it, so requests
     * and replies are ciphered with the same key.
     */
    static String cipherKey() {
        return keyPrefix + "48k!";
    }

    /**
     * Fills the device description from MyApp.channel, the Android ID and Build fields, with
     * device_id always empty. If a step throws, the trace is printed and the partly filled detail
     * is still returned.
     */
    private static UserDetail buildUserDetail(Context context) {
        UserDetail detail = new UserDetail();
        try {
            detail.channel = MyApp.channel;
            detail.device_id = "";
            detail.android_id = getAndroidId(context);
            detail.model = Build.MODEL;
            detail.device = Build.DEVICE;
            detail.product = Build.PRODUCT;
            detail.manufacturer = Build.MANUFACTURER;
            detail.brand = Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Looks up the ANDROID_ID setting through the context's content resolver; activate, login,
     * feedback and the daily bonus check send this value.
     */
    private static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSavedName() {
        return Prefs.getString("user_name");
    }

    /**
     * With canSkip, nothing is shown once the user has chosen to skip or a name is saved, and
     * callback is not called. The text box prefers defName over the saved name.
     * setCancelable(false) means back or an outside touch does not close the dialog.
     */
    public final void showNameDialog(boolean canSkip, String defName, final Activity context, final NameDialogCallback callback) {
        String savedName = Prefs.getString("user_name");
        if (canSkip && (Prefs.getLongOrZero("user_skip") > 0 || !TextUtils.isEmpty(savedName))) {
            return;
        }

        View dialogView = View.inflate(context, R.layout.new_top_input, null);
        final EditText editText = (EditText) dialogView.findViewById(R.id.et_name);
        if (!TextUtils.isEmpty(defName)) {
            editText.setText(defName);
        } else {
            editText.setText(savedName);
        }
        // Checked before the dialog is built, since showing a dialog for an Activity that is
        // finishing can throw; the callback is not called in that case.
        if (context.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.set_name_title);
        if (canSkip) {
            builder.setMessage(R.string.set_name_pop_tip);
            // The skip button exists only in the skippable form of the dialog.
            builder.setNegativeButton(R.string.btn_no_bother, new SkipClickListener(this));
        }
        builder.setView(dialogView).setCancelable(false).setNeutralButton(R.string.btn_cancel, new NoOpClickListener(this)).setPositiveButton(R.string.btn_ok, new NameInputClickListener(this, editText, context, callback)).show();
    }

    public static void saveUserName(String name) {
        Prefs.putString("user_name", name);
    }

    public static interface NameDialogCallback {
        public void onDone();

        public void onNameSet(String name);
    }

    /**
     * Sends device details as buildUserDetail does, but takes the context from MyApp.getInstance
     * rather than the session. regid is filled only when the push helper has one.
     */
    public final void sendFeedback(String feedback, ResponseCallback callback) {
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "feedback";

        FeedbackRequestData data = new FeedbackRequestData();
        signRequest(data);
        data.uid = session.uid;
        data.msg = feedback;
        String regId = PushHelper.getRegId();
        if (!TextUtils.isEmpty(regId)) {
            data.regid = regId;
        }
        data.channel = MyApp.channel;
        data.android_id = getAndroidId(MyApp.getInstance());
        data.model = Build.MODEL;
        data.device = Build.DEVICE;
        data.product = Build.PRODUCT;
        data.manufacturer = Build.MANUFACTURER;
        data.brand = Build.BRAND;
        data.vc = AppUtils.getAppVersion(MyApp.getInstance());

        request.data = GsonHolder.getGson().toJson(data);

        send(request, callback);
    }

    /**
     * Fills in empty names: uid "0" gets the admin_name string and any other uid gets
     * nameOrDefault, which returns default_name for an empty name. Rows that already have a name
     * are left as they are. A null parse result, as for empty input, makes the read of res.rows
     * throw.
     */
    public final JsonModel.FeedbackResponseData parseFeedback(String json) {
        JsonModel.FeedbackResponseData res = GsonHolder.getGson().fromJson(json, JsonModel.FeedbackResponseData.class);
        if (res.rows != null) {
            for (JsonModel.FeedbackRecorder recorder : res.rows) {
                if (TextUtils.isEmpty(recorder.name)) {
                    if ("0".equals(recorder.uid)) {
                        recorder.name = session.context.getString(R.string.admin_name);
                    } else {
                        recorder.name = nameOrDefault(recorder.name);
                    }
                }
            }
        }
        return res;
    }

    public final String getUid() {
        return session.uid;
    }

    /**
     * Sends local progress with the check: highest unlocked level, best scores and numbers, coins
     * and the stored lq_fhc value. enc is 1 only when cash is enabled. Unlike the envelope's
     * eight-character sn field, data.sn carries the full AppUtils.getSn value.
     */
    public final void checkDailyBonus(ResponseCallback callback) {
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "check_bonus";

        DailyBonusRequestData data = new DailyBonusRequestData();
        signRequest(data);

        data.uid = session.uid;
        data.ch = MyApp.channel;
        data.aid = getAndroidId(session.context);
        data.did = "";
        data.vc = AppUtils.getAppVersion(session.context);
        data.l = Prefs.getMaxUnlockedLevel();
        data.s1 = Prefs.getMaxScore();
        data.s2 = Prefs.getMaxScore2();
        data.n1 = Prefs.getMaxNumber();
        data.n2 = Prefs.getMaxNumber2();
        data.m = Prefs.getCoins();

        data.qz = 5;
        data.sn = AppUtils.getSn(session.context);
        data.f = Prefs.getLongOrZero("lq_fhc");
        data.enc = Prefs.isCashEnabled() ? 1 : 0;

        request.data = GsonHolder.getGson().toJson(data);

        send(request, callback);
    }

    /**
     * The payload uses short field names: l carries betCost, c carries betReward and m carries
     * betJackpot.
     */
    public final void submitBetWin(int betCost, int betReward, int betJackpot, ResponseCallback callback) {
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "bet_win";

        BetWinRequestData data = new BetWinRequestData();
        signRequest(data);

        data.uid = session.uid;
        data.l = betCost;
        data.c = betReward;
        data.m = betJackpot;

        request.data = GsonHolder.getGson().toJson(data);

        send(request, callback);
    }

    /**
     * moves is stored in the number field of SaveGameData; saveGameAuto builds the same payload
     * under another command.
     */
    public final void saveGame(int level, String game, long moves, long score, ResponseCallback callback) {
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "game_save";

        SaveGameData data = new SaveGameData();
        signRequest(data);

        data.uid = session.uid;
        data.level = level;
        data.game = game;
        data.number = moves;
        data.score = score;

        request.data = GsonHolder.getGson().toJson(data);

        send(request, callback);
    }

    /**
     * SaveGameType auto and max select dedicated commands; any other value falls back to
     * game_load. Only uid and level are set, so game, number and score keep their defaults.
     */
    public final void loadGame(int level, SaveGameType type, ResponseCallback callback) {
        JsonRequestBase request = new JsonRequestBase();
        switch (type) {
            case auto:
                request.cmd = "game_load_auto";
                break;
            case max:
                request.cmd = "game_load_max";
                break;
            default:
                request.cmd = "game_load";
                break;
        }

        SaveGameData data = new SaveGameData();
        signRequest(data);

        data.uid = session.uid;
        data.level = level;

        request.data = GsonHolder.getGson().toJson(data);

        send(request, callback);
    }

    public final void openBox(ResponseCallback callback) {
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "open_box";

        OpenBoxData data = new OpenBoxData();
        signRequest(data);

        data.uid = session.uid;

        request.data = GsonHolder.getGson().toJson(data);

        send(request, callback);
    }

    /**
     * Sends the same uid-only OpenBoxData as openBox; only the command name differs, as in
     * loadWmList and requestQnToken.
     */
    public final void checkOrder(ResponseCallback callback) {
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "check_order";

        OpenBoxData data = new OpenBoxData();
        signRequest(data);

        data.uid = session.uid;

        request.data = GsonHolder.getGson().toJson(data);

        send(request, callback);
    }

    /**
     * No callback is passed to send, so the caller learns neither of a missing network nor of the
     * reply.
     */
    public final void submitPayFeedback(ArrayList<JsonModel.OrderRecorder> records) {
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "payfb";

        PayFbData data = new PayFbData();
        signRequest(data);

        data.uid = session.uid;
        data.rows = records;

        request.data = GsonHolder.getGson().toJson(data);

        send(request, null);
    }

    public final void loadWmList(ResponseCallback cb) {
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "load_wm_list";

        OpenBoxData data = new OpenBoxData();
        signRequest(data);

        data.uid = session.uid;

        request.data = GsonHolder.getGson().toJson(data);

        send(request, cb);
    }

    public final void loadWmLevel(String packageName, ResponseCallback cb) {
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "load_wm_level";

        WmLoadLevelData data = new WmLoadLevelData();
        signRequest(data);

        data.uid = session.uid;
        data.pid = packageName;

        request.data = GsonHolder.getGson().toJson(data);

        send(request, cb);
    }

    public final void requestQnToken(ResponseCallback cb) {
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "qn_token";

        OpenBoxData data = new OpenBoxData();
        signRequest(data);

        data.uid = session.uid;

        request.data = GsonHolder.getGson().toJson(data);

        send(request, cb);
    }

    public final void setAvatar(String url, ResponseCallback cb) {
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "set_avatar";

        SetAvatarData data = new SetAvatarData();
        signRequest(data);

        data.uid = session.uid;
        data.url = url;

        request.data = GsonHolder.getGson().toJson(data);

        send(request, cb);
    }

    public final void payByCash(String pid, int count, ResponseCallback cb) {
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "cash_pay";

        PayByCashRequestData data = new PayByCashRequestData();
        signRequest(data);

        data.uid = session.uid;
        data.pid = pid;
        data.count = count;

        request.data = GsonHolder.getGson().toJson(data);

        send(request, cb);
    }

    /**
     * Reuses PayByCashRequestData with only uid set; pid and count keep their defaults.
     */
    public final void queryCash(ResponseCallback cb) {
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "cash_query";

        PayByCashRequestData data = new PayByCashRequestData();
        signRequest(data);

        data.uid = session.uid;

        request.data = GsonHolder.getGson().toJson(data);

        send(request, cb);
    }

    /**
     * Fails with an empty message when logged out, on the caller's thread, so cb must not be null.
     */
    public final void requestAppToken(ResponseCallback cb) {
        if (!isLoggedIn()) {
            cb.onFailure("");
            return;
        }

        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "getAppToken";

        AppInfoData data = buildAppInfo();

        request.data = GsonHolder.getGson().toJson(data);

        send(request, cb);
    }

    /**
     * Returns the reply's data map, or null when the reply has none; a null parse result, as for
     * empty input, throws NullPointerException.
     */
    public static Map<String, String> parseDataMap(String json) {
        DataMapResponseData res = GsonHolder.getGson().fromJson(json, DataMapResponseData.class);
        return res.data;
    }

    /**
     * fetchOnlineConfig and fetchMoreGames call onEmpty synchronously when logged out.
     * MoreGamesListener also uses it for failures and for replies without data.
     */
    public interface DataCallback<T> {
        public void onLoaded(T data);

        public void onEmpty();
    }

    public final void fetchOnlineConfig(DataCallback<OnlineConfigData> callback) {
        if (!isLoggedIn()) {
            callback.onEmpty();
            return;
        }

        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "getOnlineConfig";

        AppInfoData data = buildAppInfo();

        request.data = GsonHolder.getGson().toJson(data);

        send(request, new OnlineConfigCallback(this, callback));
    }

    /**
     * Shared by getAppToken, getOnlineConfig and getMoreGames: a signed payload with uid, channel,
     * app version and the stored max_number. The cast to int keeps only the low 32 bits, so a
     * stored value above Integer.MAX_VALUE would wrap negative.
     */
    private AppInfoData buildAppInfo() {
        AppInfoData data = new AppInfoData();

        signRequest(data);
        data.uid = session.uid;

        data.number = (int) Prefs.getLongOrZero("max_number");
        data.channel = MyApp.channel;
        data.version = AppUtils.getAppVersion(session.context);
        return data;
    }

    public final void fetchMoreGames(DataCallback<MoreGamesData> callback) {
        if (!isLoggedIn()) {
            callback.onEmpty();
            return;
        }

        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "getMoreGames";

        AppInfoData data = buildAppInfo();

        request.data = GsonHolder.getGson().toJson(data);

        send(request, new MoreGamesListener(this, callback));
    }

    public final void saveGameInfo(int level, ResponseCallback callback) {
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "game_save_info";

        SaveGameData data = new SaveGameData();
        signRequest(data);

        data.uid = session.uid;
        data.level = level;

        request.data = GsonHolder.getGson().toJson(data);

        send(request, callback);
    }

    /**
     * Same payload as saveGame, sent under game_save_auto; loadGame with SaveGameType auto uses
     * the matching game_load_auto command.
     */
    public final void saveGameAuto(int level, String game, long moves, long score, ResponseCallback callback) {
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "game_save_auto";

        SaveGameData data = new SaveGameData();
        signRequest(data);

        data.uid = session.uid;
        data.level = level;
        data.game = game;
        data.number = moves;
        data.score = score;

        request.data = GsonHolder.getGson().toJson(data);

        send(request, callback);
    }

    /**
     * Sends only the signed uid in a RequestDataWithUid payload.
     */
    public final void loadAllGames(ResponseCallback callback) {
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "game_load_all";

        RequestDataWithUid requestData = new RequestDataWithUid();
        signRequest(requestData);

        requestData.uid = session.uid;

        request.data = GsonHolder.getGson().toJson(requestData);

        send(request, callback);
    }

    /**
     * An empty token returns without calling callback. The channel name "weixin" is matched ignoring
     * case.
     */
    public final void loginWithChannel(String channel, String token, ResponseCallback callback) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        if ("weixin".equalsIgnoreCase(channel)) {
            if (!TextUtils.isEmpty(token)) {
                // The request is not signed, because this call establishes the session.
                // WxLoginCallback handles the reply.
                JsonRequestBase request = new JsonRequestBase();
                request.cmd = "login_wx";

                WxLoginData data = new WxLoginData();
                // Both login branches copy each buildUserDetail field into their own payload type.
                UserDetail detail = buildUserDetail(session.context);
                data.android_id = detail.android_id;
                data.brand = detail.brand;
                data.channel = detail.channel;
                data.device = detail.device;
                data.device_id = detail.device_id;
                data.manufacturer = detail.manufacturer;
                data.model = detail.model;
                data.product = detail.product;

                data.code = token;

                request.data = GsonHolder.getGson().toJson(data);

                send(request, new WxLoginCallback(this, callback));
            }
            return;
        } else {
            JsonRequestBase request = new JsonRequestBase();
            request.cmd = "loginChannel";

            ChannelLoginData data = new ChannelLoginData();
            UserDetail detail = buildUserDetail(session.context);
            data.android_id = detail.android_id;
            data.brand = detail.brand;
            data.channel = detail.channel;
            data.device = detail.device;
            data.device_id = detail.device_id;
            data.manufacturer = detail.manufacturer;
            data.model = detail.model;
            data.product = detail.product;

            // Only this branch adds a timestamp; the weixin payload has none.
            data.ts = System.currentTimeMillis();
            data.code = token;
            // Overwrites the MyApp.channel value copied from detail, so the request carries the
            // login channel.
            data.channel = channel;

            request.data = GsonHolder.getGson().toJson(data);

            // ChannelBindListener passes the reply's info to handleActivate and marks this channel
            // bound once a uid arrives.
            send(request, new ChannelBindListener(this, callback, channel));
        }
    }

    /**
     * Unlike login, binding is signed and attaches the token to the current uid. An empty token
     * returns without calling callback.
     */
    public final void bindChannel(String channel, String token, boolean force, ResponseCallback callback) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        if ("weixin".equalsIgnoreCase(channel)) {
            if (!TextUtils.isEmpty(token)) {
                JsonRequestBase request = new JsonRequestBase();
                request.cmd = "bind_wx";

                WxBindData data = new WxBindData();
                signRequest(data);

                data.code = token;
                data.uid = session.uid;

                request.data = GsonHolder.getGson().toJson(data);

                send(request, new BindWxCallback(this, callback));
            }
            return;
        } else {
            JsonRequestBase request = new JsonRequestBase();
            request.cmd = "bindChannel";

            ChannelBindData data = new ChannelBindData();
            signRequest(data);

            data.code = token;
            data.channel = channel;
            data.uid = session.uid;
            data.forceBind = force ? 1 : 0;

            request.data = GsonHolder.getGson().toJson(data);

            send(request, new BindChannelCallback(this, channel, callback));
        }
    }

    /**
     * For example, channel xyz gives the key bind_channel_xyz; handleActivate and
     * ChannelBindListener store 1 under it.
     */
    public static final String bindChannelKey(String channel) {
        return "bind_channel_" + channel;
    }

    /**
     * The level argument is sent in the number field, together with channel and app version; the
     * reply goes to an UndoCfgCallback built around cb.
     */
    public final void updateUndoCfg(int level, DataCallback<UndoCfg> cb) {
        JsonRequestBase request = new JsonRequestBase();
        request.cmd = "updateUndoCfg";

        UpdateUndoCfgRequestData data = new UpdateUndoCfgRequestData();
        signRequest(data);

        data.uid = session.uid;
        data.number = level;

        data.channel = MyApp.channel;
        data.version = AppUtils.getAppVersion(session.context);

        request.data = GsonHolder.getGson().toJson(data);

        send(request, new UndoCfgCallback(this, cb));
    }

    // Signs the request envelope over its command and payload
    void signEnvelope(JsonRequestBase request) {
        String secret = "m2048-stand-in";
        // salt here is AppUtils.sign over cmd, the secret and data joined in that order, so
        // request.data must be final first. A later change to cmd or data leaves a salt computed
        // from the old values.
        request.salt = AppUtils.sign(request.cmd + secret + request.data);
        request.sn = sn;
        request.v = 2;
    }

    // Encrypts the whole envelope into the "q" form parameter
    static Map<String, String> buildParams(JsonRequestBase request) {
        Map<String, String> params = new HashMap<>();
        // The whole envelope, including cmd, salt and sn, is serialized before encryption, so
        // signEnvelope must run before this for its fields to be sent.
        byte[] encrypted = DesCipher.encrypt(GsonHolder.getGson().toJson(request), cipherKey());
        // Base64.DEFAULT inserts line breaks into longer output.
        params.put("q", new String(Base64.encode(encrypted, Base64.DEFAULT)));
        return params;
    }

    // Decrypts a Base64 encoded server response
    static String decodeResponse(String response) {
        String key = cipherKey();
        // Uses the same key as buildParams, and Base64.DEFAULT decoding accepts the line breaks
        // that encoding may insert. A null response throws on getBytes.
        return DesCipher.decrypt(Base64.decode(response.getBytes(), Base64.DEFAULT), key);
    }

    static final String TAG = ApiClient.class.getSimpleName();
}
