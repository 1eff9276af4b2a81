/*
 * Exercises the game server commands through ApiClient against the local server that GameTestBase
 * sets up, waiting on each reply with call or load. The tests cover guest activation and the
 * stored session, failure when offline or when the configured server cannot be reached, and coins
 * and level restored by a channel login. They also cover config data that needs a login, and
 * success replies that lack their data. Prefs holds the session and progress; clearing
 * ApiClient.instance makes the next getInstance build a new client from them.
 */
package org.app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.zallatec.json.model.JsonModel;
import org.zallatec.utils.Prefs;

/** The game server's commands, through ApiClient as the screens call it, against the stand-in. */
public class GameClientTest extends GameTestBase {

    @Test
    public void guestActivationStoresTheSession() throws Exception {
        String uid = activate();
        assertTrue(api.isLoggedIn());
        assertEquals(uid, Prefs.getUid());
        assertTrue(Prefs.getPass().length() > 0);
        // A new client built after clearing instance is expected to recover the uid from Prefs.
        ApiClient.instance = null;
        assertEquals(uid, ApiClient.getInstance(app).getUid());
        Prefs.resetPreferences();
        ApiClient.instance = null;
        // With preferences and client both reset, updateScore is expected to fail with an empty
        // message, meaning nothing was sent.
        assertEquals("logged out: nothing sent", "", call(r -> ApiClient.getInstance(app).updateScore(1, 1, 1, r)).fail);
    }

    @Test
    public void offlineOrNoServerFailsTheRequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // call only returns once a callback has run, yet both fields are null, so the callback was
        // handed null.
        Reply offline = call(api::activate);
        assertNull(offline.ok);
        assertNull(offline.fail);
        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, the config now points at a loopback address where no game server
        // is expected to answer; activation yields no reply body and no login.
        writeConfig(app, "config.xml", signedConfig("dns1", "127.0.0.1:9/game"));
        loadConfig();
        assertNull(call(api::activate).ok);
        assertFalse(api.isLoggedIn());
    }

    @Test
    public void levelAndMoneyComeBackWithTheAccount() throws Exception {
        activate();
        // The account is bound to a channel and given level 5 and 7000 coins. After Prefs is
        // wiped, a login with that channel is expected to restore the coins and mark pass_level5
        // but not pass_level6.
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
    public void onlineConfigMoreGamesAndUndoConfigNeedALogin() throws Exception {
        // Before activation, both loads end in onEmpty, so load returns null.
        assertNull(load(api::fetchOnlineConfig));
        assertNull(load(api::fetchMoreGames));
        activate();
        game.setConfig("test", 1);
        JsonModel.OnlineConfigData config = load(api::fetchOnlineConfig);
        assertEquals(1, config.test);
        assertEquals(1, config.moreGame);

        // The image base comes from a system property; each icon URL is that base plus the game's
        // icon.
        System.setProperty("elmeto.games.img.url", server.baseUrl() + "/img/");
        JsonModel.MoreGamesData games = load(api::fetchMoreGames);
        assertEquals(2, games.games.size());
        assertEquals(server.baseUrl() + "/img/" + games.games.get(0).icon, games.games.get(0).getIconUrl());

        // For 2048, the undo config is expected to hold 2 in cfg[0], 3 in cfg[3] and 1 in cfg[4].
        JsonModel.UndoCfg undo = load(d -> api.updateUndoCfg(2048, d));
        assertEquals(2048, undo.number);
        assertEquals(2, undo.cfg[0]);
        assertEquals(3, undo.cfg[3]);
        assertEquals(1, undo.cfg[4]);
    }

    /** Replies of err 0 that lack their data, as the request thread hands them on. */
    @Test
    public void successRepliesWithoutTheirDataFailAndMarkNothing() throws Exception {
        Data<JsonModel.UndoCfg> undo = new Data<JsonModel.UndoCfg>();
        // An err 0 reply with no data is expected to reach onEmpty instead of onLoaded.
        new UndoCfgCallback(api, undo).onSuccess("{\"err\":0}");
        assertTrue(undo.empty);
        for (String reply : new String[] {"{\"err\":0}", "{\"err\":0,\"data\":{\"status\":1}}"})
            assertNull(call(r -> new ChannelBindListener(api, r, "huawei").onSuccess(reply)).ok);
        assertEquals(0, Prefs.getLongOrZero(ApiClient.bindChannelKey("huawei")));
    }
}
