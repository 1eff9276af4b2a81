/*
 * Starts guide game 2 from the home view and then finishes the home view, so it is removed from
 * the back stack behind the guide.
 */
package org.zallatec.move2048;

import android.view.View;

import org.zallatec.board.guide.GuideGameActivity;

/** Starts guide game 2 and closes the home view. */
final class GuideGameLevel2Click implements View.OnClickListener {
    final HomeView homeView;

    GuideGameLevel2Click(HomeView view) {
        homeView = view;
    }

    @Override
    public void onClick(View view) {
        GuideGameActivity.start(homeView, 2);
        homeView.finish();
    }
}
