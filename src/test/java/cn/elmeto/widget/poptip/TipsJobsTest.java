/*
 * Checks the tips marquee on the game screen reached through ScreensFromLauncher.toBoard, with
 * tips served by TipsHandler. The test waits until the fetched tips are cached in the "tips"
 * preferences, samples the marquee four times one idle step apart, and expects exactly the two tip
 * texts with the markup removed. Pausing the screen must then store nonzero shown counts and a
 * timestamp.
 */
package cn.elmeto.widget.poptip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.zallatec.move2048.HomeView;
import org.zallatec.move2048.R;
import org.zallatec.start.ScreensFromLauncher;

import stubserver.TipsHandler;

/**
 * The tips marquee on the game screen: fetched from the tips server, shown in turn (a tip without a
 * frequency never), cached on pause.
 */
public class TipsJobsTest extends ScreensFromLauncher {

    @Test
    public void theGameScreenFetchesTheTipsShowsThemInTurnAndCachesThemOnPause() throws Exception {
        // Clearing first keeps tips from other tests out of the fetched list.
        TipsHandler.clearTips();
        TipsHandler.addTip(3, "没有间隔的提示", 0, 0, 1, 0);
        TipsHandler.addTip(1, "<b>合成2048</b>", 2, 0, 1, 0);
        TipsHandler.addTip(2, "每日签到领钻石", 2, 1, 1, 0);
        HomeView home = toBoard();
        SharedPreferences prefs = home.getSharedPreferences("tips", 0);
        // The cached JSON containing the last tip's text shows that the fetch has finished and
        // been stored.
        waitFor(() -> prefs.getString("json_tips", "").contains("每日签到领钻石"));

        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            idle(1);
            if (home.findViewById(R.id.tips_frame).getVisibility() == View.VISIBLE)
                shown.add(text(home, R.id.tips_text));
        }
        // "<b>合成2048</b>" is expected as plain text, and the tip added with id 3 is never shown.
        assertEquals(Set.of("合成2048", "每日签到领钻石"), shown);

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        // The regex requires a "u" field whose value starts with a digit from 1 to 9, so at least
        // one shown count is nonzero.
        assertTrue("shown counts kept", prefs.getString("json_tips", "").matches(".*\"u\":[1-9].*"));
        assertTrue(prefs.getLong("ts", 0) > 0);
    }
}
