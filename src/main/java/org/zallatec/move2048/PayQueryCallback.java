/*
 * Receives the answer to a channel login request. On both outcomes it calls CacheRegistry.load and
 * then posts the result to the splash screen's UI thread.
 */
package org.zallatec.move2048;

import cn.elmeto.b.cache.CacheRegistry;
import org.app.json.ApiClient;

final class PayQueryCallback implements ApiClient.ResponseCallback {
    final PayResultCallback outer;

    PayQueryCallback(PayResultCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void onSuccess(String body) {
        CacheRegistry.load();
        outer.screen.runOnUiThread(new PayQuerySuccessRunnable(this));
    }

    @Override
    public final void onFailure(String body) {
        CacheRegistry.load();
        outer.screen.runOnUiThread(new PayQueryErrorRunnable(this, body));
    }
}
