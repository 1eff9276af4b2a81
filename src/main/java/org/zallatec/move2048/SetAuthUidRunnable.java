package org.zallatec.move2048;

import cn.elmeto.auth.callback.AuthSdk;

/** Hands the activated uid to the auth SDK, which may show its real-name dialog at once. */
final class SetAuthUidRunnable implements Runnable {
    final HomeView homeView;

    SetAuthUidRunnable(HomeView view) {
        homeView = view;
    }

    @Override
    public final void run() {
        AuthSdk.setUid(homeView.apiClient.getUid());
    }
}
