/*
 * Click handler bound to a level activity that takes no action when clicked.
 */
package org.zallatec.move2048;

import android.view.View;

final class LevelEmptyClickListener implements View.OnClickListener {
    final LevelActivity activity;

    LevelEmptyClickListener(LevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
