package org.zallatec.move2048;

import android.view.View;

/** Listener for tap targets that should not react. */
final class NoOpClick implements View.OnClickListener {
    final HomeView homeView;

    NoOpClick(HomeView view) {
        homeView = view;
    }

    /**
     * Taps on the view end here with no effect.
     */
    @Override
    public void onClick(View view) {
    }
}
