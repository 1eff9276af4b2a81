/*
 * Handles the reply to a save-info request. The loading indicator is hidden, the JSON is parsed
 * into save info, and a LoadSaveInfoRunnable on the UI thread decides whether to offer the load
 * dialog.
 */
package org.zallatec.move2048;

import org.app.json.ApiClient;
import org.app.json.GsonHolder;
import org.zallatec.json.model.JsonModel;

/** Parses the save-info response and hands it to the UI thread. */
final class LoadGameCallback implements ApiClient.ResponseCallback {
    final HomeView homeView;

    LoadGameCallback(HomeView view) {
        homeView = view;
    }

    @Override
    public void onSuccess(String result) {
        homeView.hideLoading();
        try {
            JsonModel.GetSaveInfoResponsData data = GsonHolder.getGson().fromJson(result,
                    JsonModel.GetSaveInfoResponsData.class);
            homeView.runOnUiThread(new LoadSaveInfoRunnable(this, data));
        } catch (Exception e) {
            homeView.showError(homeView.getString(R.string.game_load_error));
        }
    }

    @Override
    public void onFailure(String result) {
        homeView.hideLoading();
        homeView.showError(homeView.getString(R.string.game_load_error));
    }
}
