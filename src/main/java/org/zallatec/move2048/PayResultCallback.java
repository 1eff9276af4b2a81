/*
 * Receives the payment SDK's login result and starts a server login with the channel key.
 */
package org.zallatec.move2048;

import cn.elmeto.b.cache.CacheRegistry;
import cn.elmeto.utils.pay.PayManager;

final class PayResultCallback implements PayManager.LoginCallback {
    final SplashScreen screen;

    PayResultCallback(SplashScreen screen) {
        this.screen = screen;
    }

    /**
     * Loading is shown before the request, and the PayQueryCallback reports the outcome.
     */
    @Override
    public final void onLoginSuccess(String body) {
        CacheRegistry.load();
        screen.showLoading();
        String channel2Key = PayManager.getChannelKey();
        CacheRegistry.load();
        screen.apiClient.loginWithChannel(channel2Key, body, new PayQueryCallback(this));
    }

    /**
     * The body is passed on unchanged; it is not replaced with an empty string.
     */
    @Override
    public final void onLoginFailed(String body) {
        CacheRegistry.load();
        screen.runOnUiThread(new PayFailRunnable(this, body));
    }
}
