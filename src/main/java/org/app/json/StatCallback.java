package org.app.json;

import org.zallatec.utils.Prefs;

/**
 * Records a per-key flag on a successful stat call, then hands the same response on to the wrapped
 * callback.
 */
final class StatCallback implements ApiClient.ResponseCallback {
    final String key;
    final ApiClient gameApi;
    final ApiClient.ResponseCallback callback;

    StatCallback(ApiClient apiClient, String key, ApiClient.ResponseCallback responseCallback) {
        this.gameApi = apiClient;
        this.key = key;
        this.callback = responseCallback;
    }

    @Override
    public final void onSuccess(String response) {
        // The flag is written before forwarding, so the wrapped callback already sees the value 1
        // under the derived key.
        Prefs.putLong(ApiClient.bindChannelKey(this.key), 1);
        this.callback.onSuccess(response);
    }

    @Override
    public final void onFailure(String error) {
        this.callback.onFailure(error);
    }
}
