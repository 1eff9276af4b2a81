/*
 * Writes 2 to the REORGANIZE_BOARD preference, the same key that ReorganizeBoardGuideClick sets to
 * 0. Nothing else changes.
 */
package org.zallatec.move2048;

import android.view.View;

import org.zallatec.utils.Prefs;

/** Sets the reorganize-board preference to 2. */
final class ReorganizeLogClick implements View.OnClickListener {
    final HomeView homeView;

    ReorganizeLogClick(HomeView view) {
        homeView = view;
    }

    @Override
    public void onClick(View view) {
        Prefs.putLong("REORGANIZE_BOARD", 2);
    }
}
