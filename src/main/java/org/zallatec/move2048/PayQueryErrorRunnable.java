/*
 * Reports a failed channel-login request, using the server's message when the body parses.
 */
package org.zallatec.move2048;

import cn.elmeto.b.cache.CacheRegistry;
import org.app.json.GsonHolder;
import org.zallatec.json.model.JsonModel;

final class PayQueryErrorRunnable implements Runnable {
    final PayQueryCallback outer;
    final String body;

    PayQueryErrorRunnable(PayQueryCallback outer, String body) {
        this.outer = outer;
        this.body = body;
    }

    /**
     * If parsing throws, the message stays empty and the failure is still reported.
     */
    @Override
    public final void run() {
        CacheRegistry.load();
        String errorMessage = "";
        try {
            JsonModel.JsonResponseBase response = GsonHolder.getGson().fromJson(body, JsonModel.JsonResponseBase.class);
            errorMessage = response.msg;
        } catch (Exception e) {
        }
        outer.outer.screen.onLoginFailed(errorMessage);
        CacheRegistry.load();
    }
}
