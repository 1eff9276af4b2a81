package org.zallatec.move2048;

import org.app.json.ApiClient;

/** Handles the activation response and passes the user id to the auth SDK on success. */
final class ActivateResultCallback implements ApiClient.ResponseCallback {
    final HomeView homeView;

    ActivateResultCallback(HomeView view) {
        homeView = view;
    }

    @Override
    public void onSuccess(String result) {
        // Diamonds refresh even when the activity is finishing. Only the UI callback is skipped.
        homeView.userStore.reload();

        if (!homeView.isFinishing()) {
            homeView.checkDailyBonus();
            homeView.refreshDiamondTip();
        }

        // The uid is passed to the auth SDK regardless of the finishing check, on the UI thread:
        // the SDK may show its real-name dialog at once.
        homeView.runOnUiThread(new SetAuthUidRunnable(homeView));
    }

    @Override
    public void onFailure(String result) {
        homeView.showError(homeView.getString(R.string.hint_activate_error));
    }
}
