package org.zallatec.move2048;

import org.app.json.ApiClient;

/** No-op callback for calls that do not need a response handler. */
final class EmptyResultCallback implements ApiClient.ResponseCallback {
    final HomeView homeView;

    EmptyResultCallback(HomeView view) {
        homeView = view;
    }

    /**
     * Both outcomes are ignored, so calls using this never report failures to the player.
     */
    @Override
    public void onSuccess(String result) {
        // intentionally empty
    }

    @Override
    public void onFailure(String result) {
        // intentionally empty
    }
}
