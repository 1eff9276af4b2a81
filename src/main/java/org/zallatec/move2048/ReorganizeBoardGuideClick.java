/*
 * Writes 0 to the REORGANIZE_BOARD preference, then starts guide game 5 and finishes the home
 * view. ReorganizeLogClick writes 2 to the same key.
 */
package org.zallatec.move2048;

import android.view.View;

import org.zallatec.board.guide.GuideGameActivity;
import org.zallatec.utils.Prefs;

/** Resets the reorganize-board flag and starts guide game 5. */
final class ReorganizeBoardGuideClick implements View.OnClickListener {
    final HomeView homeView;

    ReorganizeBoardGuideClick(HomeView view) {
        homeView = view;
    }

    @Override
    public void onClick(View view) {
        Prefs.putLong("REORGANIZE_BOARD", 0);
        GuideGameActivity.start(this.homeView, 5);
        this.homeView.finish();
    }
}
