package org.zallatec.move2048;

/** Shows the undo dialog. */
final class RefreshBoardAction extends BaseActivity.ThrottledClickListener {
    final HomeView homeView;

    RefreshBoardAction(HomeView view) {
        homeView = view;
    }

    @Override
    public void onThrottledClick() {
        // Unlike the other actions here, this click is not recorded.
        homeView.showUndoDialog();
    }
}
