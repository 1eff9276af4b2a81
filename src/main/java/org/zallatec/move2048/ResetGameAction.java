package org.zallatec.move2048;

/** Pauses the game and shows the menu. */
final class ResetGameAction extends BaseActivity.ThrottledClickListener {
    final HomeView homeView;

    ResetGameAction(HomeView view) {
        homeView = view;
    }

    @Override
    public void onThrottledClick() {
        HomeView.recordClick();
        // Pausing first stops GameTickRunnable counting down dots while the menu is open.
        homeView.setPaused(true);
        homeView.showMenu();
    }
}
