package org.app.json;

import org.zallatec.json.model.JsonModel;

/**
 * Turns the undo-config response into data for a DataCallback.
 */
final class UndoCfgCallback implements ApiClient.ResponseCallback {
    final ApiClient.DataCallback callback;
    final ApiClient gameApi;

    UndoCfgCallback(ApiClient apiClient, ApiClient.DataCallback dataCallback) {
        this.gameApi = apiClient;
        this.callback = dataCallback;
    }

    @Override
    public final void onSuccess(String str) {
        JsonModel.UpdateUndoCfgResponsData updateUndoCfgResponsData = GsonHolder.getGson().fromJson(str, JsonModel.UpdateUndoCfgResponsData.class);
        this.callback.onLoaded(updateUndoCfgResponsData.data);
    }

    @Override
    public final void onFailure(String error) {
        this.callback.onEmpty();
    }
}
