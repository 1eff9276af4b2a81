package org.zallatec.move2048;

/** Locks or unlocks the board based on the audio toggle state. */
final class SoundToggleAction extends BaseActivity.ThrottledClickListener {
    final HomeView homeView;

    SoundToggleAction(HomeView view) {
        homeView = view;
    }

    @Override
    public void onThrottledClick() {
        HomeView.recordClick();
        // A checked toggle unlocks the board, and an unchecked one locks it.
        if (homeView.audioToggle.isChecked()) {
            homeView.boardView.setLocked(false);
        } else {
            homeView.boardView.setLocked(true);
        }
    }
}
