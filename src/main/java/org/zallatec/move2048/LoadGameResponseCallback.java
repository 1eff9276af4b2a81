/*
 * Handles the reply to a saved-game download. On success it parses the game string and, when that
 * string is not empty, posts ApplyLoadedGameRunnable to apply it on the UI thread. On failure it
 * shows the server's message from the error body.
 */
package org.zallatec.move2048;

import android.text.TextUtils;

import org.app.json.ApiClient;
import org.app.json.GsonHolder;
import org.zallatec.json.model.JsonModel;

/** Applies a downloaded saved game or surfaces the error that the server returned. */
final class LoadGameResponseCallback implements ApiClient.ResponseCallback {
    final HomeView homeView;

    LoadGameResponseCallback(HomeView view) {
        homeView = view;
    }

    @Override
    public void onSuccess(String result) {
        homeView.hideLoading();
        try {
            JsonModel.LoadGameResponseData data = GsonHolder.getGson().fromJson(result,
                    JsonModel.LoadGameResponseData.class);
            String savedGame = data.game;

            if (TextUtils.isEmpty(savedGame)) {
                homeView.showWarning(homeView.getString(R.string.game_load_error_empty));
                return;
            }
            // The game-loaded warning below follows this post. It is skipped only by the
            // empty-game return and the parse-error return.
            homeView.runOnUiThread(new ApplyLoadedGameRunnable(this, savedGame));
        } catch (Exception e) {
            homeView.showWarning(homeView.getString(R.string.game_load_error));
            return;
        }
        homeView.showWarning(homeView.getString(R.string.game_load_ok));
    }

    @Override
    public void onFailure(String result) {
        homeView.hideLoading();
        try {
            JsonModel.JsonResponseBase data = GsonHolder.getGson().fromJson(result,
                    JsonModel.JsonResponseBase.class);
            // If the error body parses, its msg field is shown as it is. A parse failure falls
            // back to the generic load error.
            homeView.showError(data.msg);
        } catch (Exception e) {
            homeView.showError(homeView.getString(R.string.game_load_error));
        }
    }
}
