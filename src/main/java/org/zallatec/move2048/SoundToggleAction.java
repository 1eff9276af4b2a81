package org.zallatec.move2048;

/** Mutes or unmutes the board based on the audio toggle state. */
final class SoundToggleAction extends BaseActivity.ThrottledClickListener {
    final HomeView homeView;

    SoundToggleAction(HomeView view) {
        homeView = view;
    }

    @Override
    public void onThrottledClick() {
        HomeView.recordClick();
        // A checked toggle unmutes the board, and an unchecked one mutes it.
        if (homeView.audioToggle.isChecked()) {
            homeView.boardView.setMuted(false);
        } else {
            homeView.boardView.setMuted(true);
        }
    }
}
