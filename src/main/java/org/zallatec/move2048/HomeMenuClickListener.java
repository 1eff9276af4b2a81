/*
 * View click handler that opens the menu of the HomeView it was constructed with.
 */
package org.zallatec.move2048;

import android.view.View;

final class HomeMenuClickListener implements View.OnClickListener {
    private final HomeView homeView;

    HomeMenuClickListener(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onClick(View v) {
        homeView.showMenu();
    }
}
