package org.app.json;

import org.zallatec.utils.Prefs;

/**
 * Records the channel's bound flag on a successful bind call, then hands the same response on to the
 * wrapped callback.
 */
final class BindChannelCallback implements ApiClient.ResponseCallback {
    final String channel;
    final ApiClient gameApi;
    final ApiClient.ResponseCallback callback;

    BindChannelCallback(ApiClient apiClient, String channel, ApiClient.ResponseCallback responseCallback) {
        this.gameApi = apiClient;
        this.channel = channel;
        this.callback = responseCallback;
    }

    @Override
    public final void onSuccess(String response) {
        // The flag is written before forwarding, so the wrapped callback already sees the value 1
        // under the derived key.
        Prefs.putLong(ApiClient.bindChannelKey(this.channel), 1);
        this.callback.onSuccess(response);
    }

    @Override
    public final void onFailure(String error) {
        this.callback.onFailure(error);
    }
}
