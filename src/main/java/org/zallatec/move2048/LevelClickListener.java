/*
 * Opens a fixed level when clicked; the level number is bound once, at construction.
 */
package org.zallatec.move2048;

import android.view.View;

final class LevelClickListener implements View.OnClickListener {
    final LevelActivity activity;
    final int level;

    LevelClickListener(LevelActivity activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public final void onClick(View v) {
        activity.openLevel(level);
    }
}
