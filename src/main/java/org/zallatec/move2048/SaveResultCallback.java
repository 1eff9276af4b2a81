/*
 * Handles the save-game reply. Both paths hide loading and show a warning, but only success posts
 * SaveDoneRunnable to the UI thread to charge the save cost and refresh the view.
 */
package org.zallatec.move2048;

import org.app.json.ApiClient;

/** Reports the save result and updates the UI after a successful save. */
final class SaveResultCallback implements ApiClient.ResponseCallback {
    final HomeView homeView;

    SaveResultCallback(HomeView view) {
        homeView = view;
    }

    @Override
    public void onSuccess(String result) {
        homeView.hideLoading();
        homeView.showWarning(homeView.getString(R.string.game_save_ok));
        homeView.runOnUiThread(new SaveDoneRunnable(this));
    }

    @Override
    public void onFailure(String result) {
        homeView.hideLoading();
        homeView.showWarning(homeView.getString(R.string.game_save_error));
    }
}
