/*
 * Throttled menu button handler. It records the click and pauses the game before the menu is
 * shown.
 */
package org.zallatec.move2048;

/** Pauses the game and shows the menu. */
final class MenuAction extends BaseActivity.ThrottledClickListener {
    final HomeView homeView;

    MenuAction(HomeView view) {
        homeView = view;
    }

    @Override
    public void onThrottledClick() {
        HomeView.recordClick();
        homeView.setPaused(true);
        homeView.showMenu();
    }
}
