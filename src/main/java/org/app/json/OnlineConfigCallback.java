/*
 * Turns the raw reply of an online-config request into a DataCallback result. The shared Gson
 * parses it into GetOnlineConfigResponseData; a null object or null data field gives onEmpty, and
 * otherwise the config object goes to onLoaded. A failed request also ends in onEmpty, so the
 * error text never reaches the caller.
 */
package org.app.json;

import org.zallatec.json.model.JsonModel;

final class OnlineConfigCallback implements ApiClient.ResponseCallback {
    final ApiClient gameApi;
    final ApiClient.DataCallback callback;

    OnlineConfigCallback(ApiClient apiClient, ApiClient.DataCallback dataCallback) {
        this.gameApi = apiClient;
        this.callback = dataCallback;
    }

    @Override
    public final void onSuccess(String response) {
        JsonModel.GetOnlineConfigResponseData getOnlineConfigResponseData = GsonHolder.getGson().fromJson(response, JsonModel.GetOnlineConfigResponseData.class);
        if (getOnlineConfigResponseData == null || getOnlineConfigResponseData.data == null) {
            this.callback.onEmpty();
        } else {
            this.callback.onLoaded(getOnlineConfigResponseData.data);
        }
    }

    @Override
    public final void onFailure(String error) {
        this.callback.onEmpty();
    }
}
