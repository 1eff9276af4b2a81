/*
 * Receives the result of a channel login and, on success, asks the server to bind the channel.
 */
package org.zallatec.move2048;

import cn.elmeto.utils.pay.PayManager;

final class PayCallback implements PayManager.LoginCallback {
    final SplashScreen screen;
    final String key;
    final boolean flag;

    PayCallback(SplashScreen screen, String key, boolean flag) {
        this.screen = screen;
        this.key = key;
        this.flag = flag;
    }

    /**
     * The key and flag given at construction pass unchanged into bindChannel.
     */
    @Override
    public final void onLoginSuccess(String body) {
        screen.showLoading();
        screen.apiClient.bindChannel(key, body, flag, new ChannelBindCallback(this));
    }

    /**
     * The failure body is dropped; the screen later receives an empty message.
     */
    @Override
    public final void onLoginFailed(String body) {
        screen.runOnUiThread(new BindFailRunnable(this));
    }
}
