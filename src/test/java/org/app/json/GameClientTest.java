package org.app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.zallatec.board.GameRecord;
import org.zallatec.json.model.JsonModel;
import org.zallatec.json.model.JsonModel.SaveGameType;
import org.zallatec.move2048.R;
import org.zallatec.shop.ProductRegistry;
import org.zallatec.utils.DiamondManager;
import org.zallatec.utils.Prefs;

/** The game server's commands, through ApiClient as the screens call it, against the stand-in. */
public class GameClientTest extends GameTestBase {

    @Test
    public void guestActivationStoresTheSession() throws Exception {
        String uid = activate();
        assertTrue(api.isLoggedIn());
        assertEquals(uid, Prefs.getUid());
        assertTrue(Prefs.getPass().length() > 0);
        ApiClient.instance = null;
        assertEquals(uid, ApiClient.getInstance(app).getUid());
    }

    @Test
    public void offlineOrNoServerFailsTheRequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Reply offline = call(api::activate);
        assertNull(offline.ok);
        assertNull(offline.fail);
        shadowOf(cm).setActiveNetworkInfo(network);
        writeConfig(app, "config.xml", signedConfig("dns1", "127.0.0.1:9/game"));
        loadConfig();
        assertNull(call(api::activate).ok);
        assertFalse(api.isLoggedIn());
    }

    @Test
    public void channelBindConflictsUnlessForcedThenLogsIn() throws Exception {
        activate();
        assertNotNull(call(r -> api.bindChannel("huawei", "hw-1", false, r)).ok);
        assertEquals(1, Prefs.getLongOrZero(ApiClient.bindChannelKey("huawei")));

        Prefs.resetPreferences();
        ApiClient.instance = null;
        api = ApiClient.getInstance(app);
        String second = activate();
        Reply conflict = call(r -> api.bindChannel("huawei", "hw-1", false, r));
        assertEquals(2, conflict.json().get("err").getAsInt());
        JsonModel.ChannelBindResponse forced = call(r -> api.bindChannel("huawei", "hw-1", true, r)).as(JsonModel.ChannelBindResponse.class);
        assertEquals(4, forced.data.status);

        Prefs.resetPreferences();
        assertNotNull(call(r -> api.loginWithChannel("huawei", "hw-1", r)).ok);
        assertEquals(second, Prefs.getUid());
    }

    @Test
    public void scoresRankAndPage() throws Exception {
        String guest = activate();
        assertNotNull(call(r -> api.updateScore(1, 1024, 10000, r)).ok);
        assertNotNull(call(r -> api.loginWithChannel("huawei", "top-player", r)).ok);
        JsonModel.UpdateScoreResponseData up = call(r -> api.updateScore(1, 2048, 30000, r)).as(JsonModel.UpdateScoreResponseData.class);
        assertEquals(1, up.rank);

        JsonModel.TopResponseData first = call(r -> api.fetchTopScores(1, 1, 0, 1, r)).as(JsonModel.TopResponseData.class);
        assertEquals(1, first.rows.size());
        assertEquals(30000, first.rows.get(0).score);
        assertEquals(1, first.pos);
        JsonModel.TopResponseData next = call(r -> api.fetchTopScores(1, 1, 1, 30, r)).as(JsonModel.TopResponseData.class);
        assertEquals(guest, next.rows.get(0).uid);
        assertEquals(2, next.rows.get(0).pos);
        assertNull(call(r -> api.fetchTopScores(1, 1, 2, 30, r)).as(JsonModel.TopResponseData.class).rows);
        Prefs.resetPreferences();
        ApiClient.instance = null;
        assertEquals("logged out: nothing sent", "", call(r -> ApiClient.getInstance(app).updateScore(1, 1, 1, r)).fail);
    }

    @Test
    public void levelAndMoneyComeBackWithTheAccount() throws Exception {
        activate();
        call(r -> api.bindChannel("huawei", "hw-2", false, r));
        call(r -> api.updateLevel(5, r));
        call(r -> api.updateMoney(7000, r));
        Prefs.resetPreferences();
        assertNotNull(call(r -> api.loginWithChannel("huawei", "hw-2", r)).ok);
        assertEquals(7000, Prefs.getCoins());
        assertEquals(1, Prefs.getLongOrZero("pass_level5"));
        assertEquals(0, Prefs.getLongOrZero("pass_level6"));
    }

    @Test
    public void dailyBonusOnceADay() throws Exception {
        activate();
        JsonModel.DailyBonusResponseData first = call(api::checkDailyBonus).as(JsonModel.DailyBonusResponseData.class);
        assertEquals(10, first.bonus);
        assertEquals(1, first.r);
        assertEquals(3, first.tf);
        JsonModel.DailyBonusResponseData again = call(api::checkDailyBonus).as(JsonModel.DailyBonusResponseData.class);
        assertEquals(0, again.bonus);
        assertEquals(0, again.r);
    }

    @Test
    public void treasureBoxesThreeADay() throws Exception {
        activate();
        long diamonds = 0;
        for (int i = 0; i < 3; i++) {
            JsonModel.OpenBoxResponseData box = call(api::openBox).as(JsonModel.OpenBoxResponseData.class);
            assertEquals(2 - i, box.r);
            diamonds += box.d;
        }
        assertEquals(30, diamonds);
        Reply fourth = call(api::openBox);
        assertNull(fourth.ok);
        assertEquals(1, fourth.json().get("err").getAsInt());
    }

    @Test
    public void cloudSavesSaveInfoAndLoads() throws Exception {
        activate();
        call(r -> api.saveGame(3, "main-board", 10, 500, r));
        call(r -> api.saveGameAuto(3, "auto-board", 20, 900, r));
        JsonModel.GetSaveInfoResponsData info = call(r -> api.saveGameInfo(3, r)).as(JsonModel.GetSaveInfoResponsData.class);
        assertEquals(500, info.main.score);
        assertEquals(900, info.auto.score);
        assertEquals(900, info.max.score);
        assertEquals("main-board", call(r -> api.loadGame(3, SaveGameType.main, r)).as(JsonModel.LoadGameResponseData.class).game);
        assertEquals("auto-board", call(r -> api.loadGame(3, SaveGameType.max, r)).as(JsonModel.LoadGameResponseData.class).game);
        assertNull(call(r -> api.loadGame(4, SaveGameType.auto, r)).ok);
        JsonModel.LoadAllResponseData all = call(api::loadAllGames).as(JsonModel.LoadAllResponseData.class);
        assertEquals(1, all.saves.size());
        assertEquals("main-board", all.saves.get(0).game);
    }

    @Test
    public void paidOrderGrantsItsProductOnceThenIsConfirmed() throws Exception {
        String uid = activate();
        game.addPaidOrder(uid, "100009", "100钻石");
        DiamondManager wallet = DiamondManager.getInstance(app);
        JsonModel.OrderCheckResponseData orders = call(api::checkOrder).as(JsonModel.OrderCheckResponseData.class);
        assertEquals(1, orders.rows.size());
        for (JsonModel.OrderRecorder row : orders.rows)
            assertEquals(app.getString(R.string.product_diamonds_info, 100), ProductRegistry.getProduct(row.pid).describe(wallet));
        assertEquals(100, wallet.getDiamondCount());
        api.submitPayFeedback(orders.rows);
        until("payfb not applied", () -> rowsLeft() == 0);
    }

    private int rowsLeft() {
        try {
            return call(api::checkOrder).as(JsonModel.OrderCheckResponseData.class).rows.size();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void prizeLevelsListAndBoardOnlyWhenBought() throws Exception {
        String uid = activate();
        JsonModel.LoadWmListResponseData list = call(api::loadWmList).as(JsonModel.LoadWmListResponseData.class);
        assertEquals(6, list.rows.size());
        assertEquals(0, list.rows.get(0).n);
        assertNull(call(r -> api.loadWmLevel("100101", r)).ok);
        game.addPaidOrder(uid, "100101", "2048关卡");
        assertEquals(1, call(api::loadWmList).as(JsonModel.LoadWmListResponseData.class).rows.get(0).n);
        String board = call(r -> api.loadWmLevel("100101", r)).as(JsonModel.LoadGameResponseData.class).game;
        assertNotNull(GameRecord.fromString(board));
    }

    @Test
    public void betWinsRankOnTheBonusBoard() throws Exception {
        String uid = activate();
        assertNotNull(call(r -> api.submitBetWin(10, 50, 0, r)).ok);
        JsonModel.TopResponseData board = call(r -> api.fetchTopScores(100, 1, 0, 30, r)).as(JsonModel.TopResponseData.class);
        assertEquals(uid, board.rows.get(0).uid);
        assertEquals(50, board.rows.get(0).score);
    }

    @Test
    public void nicknameIsCutRefusedOrSet() throws Exception {
        String uid = activate();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] named = new String[1];
        CountDownLatch set = new CountDownLatch(1);
        ApiClient.NameDialogCallback cb = new ApiClient.NameDialogCallback() {
            public void onDone() {
            }

            public void onNameSet(String name) {
                named[0] = name;
                set.countDown();
            }
        };
        typeName(activity, cb, "我是傻逼");
        assertEquals("昵称含有不文明用语，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", ApiClient.getSavedName());

        String longName = "很长的名字".repeat(9);
        typeName(activity, cb, longName);
        assertTrue(set.await(10, TimeUnit.SECONDS));
        assertEquals(longName.substring(0, 39), named[0]);
        assertEquals(named[0], game.nameOf(uid));
    }

    private void typeName(Activity activity, ApiClient.NameDialogCallback cb, String name) {
        api.showNameDialog(false, "", activity, cb);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackIsSentAndListedWithTheAdminReply() throws Exception {
        String uid = activate();
        JsonModel.FeedbackResponseData sent = api.parseFeedback(call(r -> api.sendFeedback("关卡太难了", r)).ok);
        assertEquals("关卡太难了", sent.rows.get(0).msg);
        assertEquals(app.getString(R.string.default_name), sent.rows.get(0).name);
        game.adminReply(uid, "谢谢反馈");
        ArrayList<JsonModel.FeedbackRecorder> rows = api.parseFeedback(call(r -> api.sendFeedback("", r)).ok).rows;
        assertEquals(2, rows.size());
        JsonModel.FeedbackRecorder admin = "0".equals(rows.get(0).uid) ? rows.get(0) : rows.get(1);
        assertEquals(app.getString(R.string.admin_name), admin.name);
    }

    @Test
    public void onlineConfigMoreGamesAndUndoConfigNeedALogin() throws Exception {
        assertNull(load(api::fetchOnlineConfig));
        assertNull(load(api::fetchMoreGames));
        activate();
        game.setConfig("test", 1);
        JsonModel.OnlineConfigData config = load(api::fetchOnlineConfig);
        assertEquals(1, config.test);
        assertEquals(1, config.moreGame);

        System.setProperty("elmeto.games.img.url", server.baseUrl() + "/img/");
        JsonModel.MoreGamesData games = load(api::fetchMoreGames);
        assertEquals(2, games.games.size());
        assertEquals(server.baseUrl() + "/img/" + games.games.get(0).icon, games.games.get(0).getIconUrl());

        JsonModel.UndoCfg undo = load(d -> api.updateUndoCfg(2048, d));
        assertEquals(2048, undo.number);
        assertEquals(2, undo.cfg[0]);
        assertEquals(3, undo.cfg[3]);
        assertEquals(1, undo.cfg[4]);
    }

    @Test
    public void appTokenOpensTheClubOnTheForumServer() throws Exception {
        String uid = activate();
        Map<String, String> data = ApiClient.parseDataMap(call(api::requestAppToken).ok);
        assertEquals(uid, game.uidOfAppToken(data.get("token")));
        assertEquals(server.baseUrl() + "/forum/", data.get("bbs"));
    }

    @Test
    public void avatarTokenAndUrl() throws Exception {
        activate();
        String token = call(api::requestQnToken).as(JsonModel.StringResponseData.class).row;
        assertTrue(token.length() > 0);
        String url = server.baseUrl() + "/forum/images/av1.jpg";
        assertNotNull(call(r -> api.setAvatar(url, r)).ok);
        call(r -> api.updateScore(1, 64, 300, r));
        assertEquals(url, call(r -> api.fetchTopScores(3, 1, 0, 30, r)).as(JsonModel.TopResponseData.class).my.avatar);
    }
}
