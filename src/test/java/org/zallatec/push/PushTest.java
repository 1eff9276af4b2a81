/*
 * Tests of push registration and pushed messages, run from the launcher through
 * ScreensFromLauncher. The first test checks that starting the SDKs again does not add a second
 * pay channel or register push twice. It also checks that the topic is subscribed, the alias is
 * set to the account uid, and the config refresh completes; push commands are read back from the
 * "lq" log tag. The other tests deliver a JSON payload through MiPushClient.pushMessage and check
 * the game screen's message layer and the rewards, including a message that arrives while the
 * screen is paused.
 */
package org.zallatec.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.xiaomi.mipush.sdk.MiPushClient;

import cn.elmeto.utils.pay.PayManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.zallatec.move2048.HomeView;
import org.zallatec.move2048.R;
import org.zallatec.move2048.SplashScreen;
import org.zallatec.quota.DailyQuota;
import org.zallatec.shop.ConfigStore;
import org.zallatec.start.ScreensFromLauncher;
import org.zallatec.utils.DiamondManager;
import org.zallatec.utils.MyApp;

/** From the start: pay, push and the config refresh start once; a pushed message shows on the resumed screen with its rewards. */
public class PushTest extends ScreensFromLauncher {

    private static boolean logged(String text) {
        // Matches by substring, so extra text in a log line does not matter.
        return ShadowLog.getLogsForTag("lq").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void theStartRegistersPushOnceWithTheChannelTopicAndThePlayerAlias() throws Exception {
        // Emptied so that a size of 1 after the extra initSdks() call shows the second call added
        // no channel.
        PayManager.channels.clear();
        SplashScreen splash = toMainButtons();
        MyApp.getInstance().initSdks(); // as every screen's onCreate calls it
        assertEquals(1, PayManager.channels.size());
        assertTrue(PushHelper.getRegId().length() > 0);
        assertTrue(logged("command=subscribe-topic arguments=[huawei]"));
        // Exactly one register command proves the extra initSdks() did not register again.
        assertEquals(1, ShadowLog.getLogsForTag("lq").stream().filter(l -> l.msg.contains("is called. command=register")).count());
        // The alias is set only once the account uid is known, which happens asynchronously.
        waitFor(() -> logged("command=set-alias arguments=[" + api.getUid() + "]"));
        // The refresh is done when the ConfigStore version equals the one the test server serves.
        waitFor(() -> "stub".equals(ConfigStore.getInstance().getVersion()));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_start).getVisibility());
    }

    @Test
    public void aPushedMessageShowsOnTheResumedGameScreenAndAppliesItsRewards() throws Exception {
        HomeView home = toBoard();
        DiamondManager wallet = DiamondManager.getInstance(app);
        long diamonds = wallet.getDiamondCount(), revives = wallet.getFreeHelpCount();
        // The payload's fields map to the checks below: diamond 5 adds 5 diamonds, fuhuo 2 adds 2
        // revives, vip 1 sets the VIP state, and tf 3 sets quota 0's count to 3.
        MiPushClient.pushMessage(app, "{\"msg\":\"送你5钻石\",\"diamond\":5,\"fuhuo\":2,\"vip\":1,\"tf\":3}", true);
        idle(1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layer_pushmsg).getVisibility());
        assertEquals("送你5钻石", text(home, R.id.tv_pushmsg));
        assertEquals(diamonds + 5, wallet.getDiamondCount());
        assertEquals(revives + 2, wallet.getFreeHelpCount());
        assertEquals(1, wallet.getVipState());
        assertEquals(3, DailyQuota.getCount(0));
        // The message is consumed once displayed, so it will not show again on the next resume.
        assertEquals("shown once", "", PushHelper.getMessage());
        assertEquals("the HUD too", String.valueOf(diamonds + 5), ((TextView) home.findViewById(R.id.tv_diamond)).getText().toString());

        home.findViewById(R.id.btn_pushmsg_close).performClick();
        idle(1);
        assertEquals(View.GONE, home.findViewById(R.id.layer_pushmsg).getVisibility());
    }

    @Test
    public void aMessagePushedWhileTheScreenIsPausedShowsWhenItResumes() throws Exception {
        HomeView home = toBoard();
        // While paused, the message is held; it appears only after callActivityOnResume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        MiPushClient.pushMessage(app, "{\"msg\":\"欢迎回来\"}", true);
        idle(1);
        assertEquals(View.GONE, home.findViewById(R.id.layer_pushmsg).getVisibility());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        idle(1);
        assertEquals("欢迎回来", text(home, R.id.tv_pushmsg));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layer_pushmsg).getVisibility());
    }
}
