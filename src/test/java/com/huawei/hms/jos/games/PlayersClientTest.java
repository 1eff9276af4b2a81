/*
 * Checks that the current player is the signed-in account: id and display name come from signIn,
 * the level is 1, the sign timestamp is non-empty, the player sign has 64 characters, and the icon
 * URI is null.
 */
package com.huawei.hms.jos.games;

import static com.huawei.hms.jos.games.HmsTasks.result;
import static com.huawei.hms.jos.games.HmsTasks.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.huawei.hms.jos.games.player.Player;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayersClientTest {
    @After
    public void signOut() {
        HmsTasks.signOut();
    }

    @Test
    public void currentPlayerIsTheSignedInAccount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Player player = result(Games.getPlayersClient(activity, signIn("p-current")).getCurrentPlayer());
        assertEquals("p-current", player.getPlayerId());
        assertEquals("玩家p-current", player.getDisplayName());
        assertEquals(1, player.getLevel());
        assertFalse(player.getSignTs().isEmpty());
        // Only the length of the sign is checked, so any 64-character value passes.
        assertEquals(64, player.getPlayerSign().length());
        // no icon in the reply and no avatar on the account: no image
        assertNull(player.getIconImageUri());
    }
}
