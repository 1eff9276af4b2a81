package org.zallatec.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushClient;

import cn.elmeto.utils.pay.PayManager;

import org.app.json.GameTestBase;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.zallatec.quota.DailyQuota;
import org.zallatec.shop.ConfigStore;
import org.zallatec.utils.DiamondManager;
import org.zallatec.utils.MyApp;

/** MyApp.initSdks starts pay, push and the config refresh once; pushed messages apply their rewards. */
public class PushTest extends GameTestBase {

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("lq").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void initSdksStartsPayPushAndTheConfigRefreshOnce() throws Exception {
        System.setProperty("elmeto.config.url", server.baseUrl() + "/game/config.xml");
        System.setProperty("elmeto.pay.url", server.baseUrl() + "/pay");
        System.setProperty("elmeto.auth.url", server.baseUrl() + "/auth/");
        PayManager.channels.clear();
        MyApp.getInstance().initSdks();
        MyApp.getInstance().initSdks();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PayManager.channels.size());
        assertTrue(PushHelper.getRegId().length() > 0);
        assertTrue(logged("command=subscribe-topic arguments=[huawei]"));
        assertEquals(1, ShadowLog.getLogsForTag("lq").stream().filter(l -> l.msg.contains("is called. command=register")).count());

        String uid = activate();
        until("no alias", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return logged("command=set-alias arguments=[" + uid + "]");
        });
        until("config not refreshed", () -> "stub".equals(ConfigStore.getInstance().getVersion()));
    }

    @Test
    public void pushedMessageAppliesItsRewardsAndNotifiesTheScreen() {
        boolean[] notified = new boolean[1];
        MyApp.getPushReceiver().register(() -> notified[0] = true);
        String content = "{\"msg\":\"送你5钻石\",\"diamond\":5,\"fuhuo\":2,\"vip\":1,\"tf\":3}";
        MiPushClient.pushMessage(app, content, true);
        shadowOf(Looper.getMainLooper()).idle();

        DiamondManager wallet = DiamondManager.getInstance(app);
        assertEquals(5, wallet.getDiamondCount());
        assertEquals(2, wallet.getFreeHelpCount());
        assertEquals(1, wallet.getVipState());
        assertEquals(3, DailyQuota.getCount(0));
        assertEquals("送你5钻石", PushHelper.getMessage());
        assertTrue(notified[0]);
        PushHelper.clearMessage();
        assertEquals("", PushHelper.getMessage());
    }
}
