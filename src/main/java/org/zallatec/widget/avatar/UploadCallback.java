/*
 * Handles the upload-token reply. The token in the response's row field starts uploadToStorage. A
 * failed request posts code 1, and a reply that cannot be parsed or used posts code 2.
 */
package org.zallatec.widget.avatar;

import org.app.json.ApiClient;
import org.app.json.GsonHolder;
import org.zallatec.json.model.JsonModel;

final class UploadCallback implements ApiClient.ResponseCallback {

    final SetAvatarActivity activity;

    UploadCallback(SetAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JsonModel.StringResponseData result = GsonHolder.getGson().fromJson(response, JsonModel.StringResponseData.class);
            activity.uploadToStorage(result.row);
        } catch (Exception e) {
            activity.postResult(2);
        }
    }

    @Override
    public final void onFailure(String response) {
        activity.postResult(1);
    }
}
