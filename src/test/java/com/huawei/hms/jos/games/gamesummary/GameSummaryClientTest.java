/*
 * Checks that the game summary, both fetched and local, names the game "合成2048", and that a
 * freshly signed-in player has no achievements counted.
 */
package com.huawei.hms.jos.games.gamesummary;

import static com.huawei.hms.jos.games.HmsTasks.result;
import static com.huawei.hms.jos.games.HmsTasks.signIn;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.huawei.hms.jos.games.HmsTasks;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSummaryClientTest {
    @After
    public void signOut() {
        HmsTasks.signOut();
    }

    @Test
    public void summaryNamesTheGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameSummaryClientImpl client = new GameSummaryClientImpl(activity, signIn("s-1"));
        GameSummary summary = result(client.getGameSummary());
        assertEquals("合成2048", summary.getGameName());
        assertEquals(0, summary.getAchievementCount());
        // The local summary is expected to carry the same name as the fetched one.
        assertEquals("合成2048", result(client.getLocalGameSummary()).getGameName());
    }
}
