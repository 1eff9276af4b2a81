/*
 * Checks that events grown for one player come back from the list calls. Grows of the same id add
 * up, and the list follows the order of first growth. Each event carries the signed-in player, and
 * a player with no events gets a null list.
 */
package com.huawei.hms.jos.games.event;

import static com.huawei.hms.jos.games.HmsTasks.result;
import static com.huawei.hms.jos.games.HmsTasks.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.huawei.hms.jos.games.HmsTasks;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventsClientTest {
    @After
    public void signOut() {
        HmsTasks.signOut();
    }

    @Test
    public void grownEventsComeBackInLists() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventsClientImpl client = new EventsClientImpl(activity, signIn("e-1"));
        client.grow("moves", 2);
        // moves is grown by 2 and then by 3, so the first listed event is expected to hold 5.
        client.grow("moves", 3);
        client.grow("games", 1);
        List<Event> all = result(client.getEventList(false));
        assertEquals(2, all.size());
        assertEquals("moves", all.get(0).getEventId());
        assertEquals(5, all.get(0).getValue());
        assertTrue(all.get(0).isVisible());
        assertEquals("e-1", all.get(0).getGamePlayer().getPlayerId());
        // Asking by id returns only games; its locale value is its count, 1, as a string.
        List<Event> chosen = result(client.getEventListByIds(true, "games"));
        assertEquals(1, chosen.size());
        assertEquals("1", chosen.get(0).getLocaleValue());
        // a player with no events gets a null list, not an error
        assertNull(result(new EventsClientImpl(activity, signIn("e-2")).getEventList(true)));
    }
}
