/*
 * After a successful login, sends role info: the max unlocked level as "S_<n>", the user id, and a
 * power.
 */
package org.zallatec.move2048;

import cn.elmeto.utils.pay.PayManager;
import org.zallatec.utils.Prefs;

final class PayStatCallback implements PayManager.LoginCallback {
    final SplashScreen screen;

    PayStatCallback(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onLoginSuccess(String body) {
        // The power is round(log2(max number)); for example, 2048 gives 11. A max number of 0
        // gives log of negative infinity, which rounds to Long.MIN_VALUE.
        long power = Math.round(Math.log(Prefs.getMaxNumber()) / Math.log(2.0));
        PayManager.sendRoleInfo("S_" + String.valueOf(Prefs.getMaxUnlockedLevel()),
                                  screen.apiClient.getUid(),
                                  String.valueOf(power));
    }

    @Override
    public final void onLoginFailed(String body) {
    }
}
