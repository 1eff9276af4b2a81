/*
 * Checks that isMergeFree reads the online config held in statics shared by every PopMenuActivity:
 * after the cache is cleared a fetch fills it, a later server change stays hidden while the cache
 * is fresh, and a new fetch starts once lastConfigTime is over an hour old.
 */
package org.zallatec.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.app.json.GameTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The online config that the screens read: fetched when logged in, then cached for an hour. */
public class OnlineConfigTest extends GameTestBase {

    public static class Screen extends PopMenuActivity {
    }

    @Test
    public void fetchedThenCachedAnHour() throws Exception {
        activate();
        // Clearing both statics forces this screen to fetch, whatever an earlier screen or test
        // left cached.
        PopMenuActivity.onlineConfig = null;
        PopMenuActivity.lastConfigTime = -1;
        game.setConfig("mergeNoLimit", 1);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // the defaults until the fetch answers
        assertTrue(screen.isMergeFree());
        until("fetched", () -> PopMenuActivity.onlineConfig.mergeNoLimit == 1);

        game.setConfig("mergeNoLimit", 0);
        assertFalse("cached", screen.isMergeFree());
        Thread.sleep(300);
        assertFalse("not fetched again within the hour", screen.isMergeFree());

        // Moving the stamp back one hour plus 1 ms makes the cache stale, so the next isMergeFree
        // call starts a new fetch.
        PopMenuActivity.lastConfigTime -= 60 * 60 * 1000 + 1;
        screen.isMergeFree();
        until("fetched again after an hour", () -> PopMenuActivity.onlineConfig.mergeNoLimit == 0);
    }
}
