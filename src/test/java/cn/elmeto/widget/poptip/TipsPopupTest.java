package cn.elmeto.widget.poptip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zallatec.move2048.R;

import stubserver.StubServer;
import stubserver.TipsHandler;

@RunWith(RobolectricTestRunner.class)
public class TipsPopupTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static String tick(RelativeLayout layer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((TextView) layer.findViewById(R.id.tips_text)).getText().toString();
    }

    @Test
    public void cachedTipsShowFetchReplacesThemAndTheyShowInTurnAndAreCached() throws Exception {
        server = StubServer.start();
        System.setProperty("elmeto.tips.url", server.baseUrl() + "/tips/");
        TipsHandler.clearTips();
        TipsHandler.addTip(1, "<b>第一条</b>", 2, 0, 3, 0);
        TipsHandler.addTip(2, "第二条", 2, 1, 3, 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("tips", 0);
        prefs.edit().putString("json_tips", "{\"v\":\"old\",\"tips\":[{\"id\":9,\"msg\":\"旧提示\",\"freq\":1,"
                + "\"offset\":0,\"d\":3,\"n\":0,\"u\":0}]}").commit();
        RelativeLayout layer = new RelativeLayout(activity);
        activity.setContentView(layer);

        TipsPopup popup = new TipsPopup(activity, layer);
        assertEquals("旧提示", tick(layer));
        assertEquals(View.VISIBLE, layer.findViewById(R.id.tips_frame).getVisibility());
        for (int i = 0; i < 250 && prefs.getString("json_tips", "").contains("旧提示"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (prefs.getString("json_tips", "").contains("旧提示")) {
            fail("the tips were not fetched");
        }

        Set<String> shown = new HashSet<>();
        String first = tick(layer);
        String second = tick(layer);
        assertNotEquals(first, second);
        shown.add(first);
        shown.add(second);
        assertEquals(Set.of("第一条", "第二条"), shown);

        popup.release();
        String cached = prefs.getString("json_tips", "");
        assertTrue(cached.contains("第二条") && cached.contains("\"u\":1"));
        assertTrue(prefs.getLong("ts", 0) > 0);
        assertEquals(second, tick(layer));
    }
}
