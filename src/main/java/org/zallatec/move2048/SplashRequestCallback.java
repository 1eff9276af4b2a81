/*
 * Routes the splash request's outcome to the UI thread. The response body is ignored in both
 * cases.
 */
package org.zallatec.move2048;

import org.app.json.ApiClient;

final class SplashRequestCallback implements ApiClient.ResponseCallback {
    final SplashScreen screen;

    SplashRequestCallback(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onSuccess(String body) {
        screen.runOnUiThread(new SplashSuccessRunnable(this));
    }

    @Override
    public final void onFailure(String body) {
        screen.runOnUiThread(new SplashFailRunnable(this));
    }
}
