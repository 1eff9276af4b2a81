/*
 * Bound to one prize level: the index is fixed when the handler is created and passed to
 * LevelActivity.loadPrizeLevel on every click.
 */
package org.zallatec.move2048;

import android.view.View;

/** Loads the won prize level's board. */
final class LoadPrizeLevelClick implements View.OnClickListener {
    final LevelActivity activity;
    final int index;

    LoadPrizeLevelClick(LevelActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.loadPrizeLevel(index);
    }
}
