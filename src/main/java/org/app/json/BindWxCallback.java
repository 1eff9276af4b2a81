/*
 * Wraps a response callback for a bind request. On success it stores 1 under the "bind_wx"
 * preference before passing the response on, and on failure it passes the error on unchanged.
 */
package org.app.json;

import org.zallatec.utils.Prefs;

final class BindWxCallback implements ApiClient.ResponseCallback {
    final ApiClient gameApi;
    final ApiClient.ResponseCallback callback;

    BindWxCallback(ApiClient apiClient, ApiClient.ResponseCallback responseCallback) {
        this.gameApi = apiClient;
        this.callback = responseCallback;
    }

    @Override
    public final void onSuccess(String response) {
        Prefs.putLong("bind_wx", 1);
        this.callback.onSuccess(response);
    }

    @Override
    public final void onFailure(String error) {
        this.callback.onFailure(error);
    }
}
