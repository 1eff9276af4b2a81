/*
 * Runs the player-id and extra-info task calls through a base client for a signed-in account. Both
 * are expected to return that account's id, and the extra info is expected to mark the player as
 * neither real-name verified nor adult.
 */
package com.huawei.hms.jos.games.player;

import static com.huawei.hms.jos.games.HmsTasks.result;
import static com.huawei.hms.jos.games.HmsTasks.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.jos.games.HmsTasks;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerCallsTest {
    @After
    public void signOut() {
        HmsTasks.signOut();
    }

    @Test
    public void playerIdAndExtraInfo() {
        GamesBaseClientImpl client = new GamesBaseClientImpl(RuntimeEnvironment.getApplication(), signIn("p-extra"));
        assertEquals("p-extra", result(client.doGameServiceBusiness(new PlayerIdTaskApiCall("game.getPlayerId", "{}", "t1"))));
        // Extra info is fetched by a separate call on the same client; only its player id and two
        // flags are checked.
        PlayerExtraInfo info = result(client.doGameServiceBusiness(
                new GetPlayerExtraInfoTaskApiCall("game.getPlayerExtraInfo", "{}", "t2")));
        assertEquals("p-extra", info.getPlayerId());
        // the stand-in certifies nobody
        assertFalse(info.getIsRealName());
        assertFalse(info.getIsAdult());
    }

}
