/*
 * Turns the raw reply of an undo-config request into a DataCallback result. The shared Gson parses
 * it into UpdateUndoCfgResponsData; a null object or null data gives onEmpty, and otherwise the
 * UndoCfg goes to onLoaded. A failed request also ends in onEmpty, dropping the error text.
 */
package org.app.json;

import org.zallatec.json.model.JsonModel;

final class UndoCfgCallback implements ApiClient.ResponseCallback {
    final ApiClient.DataCallback callback;
    final ApiClient gameApi;

    UndoCfgCallback(ApiClient apiClient, ApiClient.DataCallback dataCallback) {
        this.gameApi = apiClient;
        this.callback = dataCallback;
    }

    @Override
    public final void onSuccess(String response) {
        JsonModel.UpdateUndoCfgResponsData updateUndoCfgResponsData = GsonHolder.getGson().fromJson(response, JsonModel.UpdateUndoCfgResponsData.class);
        if (updateUndoCfgResponsData == null || updateUndoCfgResponsData.data == null) {
            this.callback.onEmpty();
        } else {
            this.callback.onLoaded(updateUndoCfgResponsData.data);
        }
    }

    @Override
    public final void onFailure(String error) {
        this.callback.onEmpty();
    }
}
