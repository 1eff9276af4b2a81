/*
 * Throttled undo button handler that only opens the undo dialog, without the click record that
 * MenuAction makes.
 */
package org.zallatec.move2048;

/** Shows the undo dialog. */
final class UndoAction extends BaseActivity.ThrottledClickListener {
    final HomeView homeView;

    UndoAction(HomeView view) {
        homeView = view;
    }

    @Override
    public void onThrottledClick() {
        homeView.showUndoDialog();
    }
}
