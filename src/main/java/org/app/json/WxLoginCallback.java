package org.app.json;

import org.zallatec.json.model.JsonModel;
import org.zallatec.singleton.InstanceHolder;

/**
 * Sends a successful WeChat login, parsed as an activation reply, through ApiClient.handleActivate and passes failures straight
 * on.
 */
final class WxLoginCallback implements ApiClient.ResponseCallback {
    final ApiClient.ResponseCallback callback;
    final ApiClient gameApi;

    WxLoginCallback(ApiClient apiClient, ApiClient.ResponseCallback responseCallback) {
        this.gameApi = apiClient;
        this.callback = responseCallback;
    }

    @Override
    public final void onSuccess(String response) {
        // handleActivate gets the original callback, so it decides what that callback
        // receives on success.
        this.gameApi.handleActivate(this.callback, GsonHolder.getGson().fromJson(response, JsonModel.ActivateResponse.class));
        // Called after the result is handled; its return value is not kept.
        InstanceHolder.getInstance();
    }

    @Override
    public final void onFailure(String error) {
        this.callback.onFailure(error);
    }
}
