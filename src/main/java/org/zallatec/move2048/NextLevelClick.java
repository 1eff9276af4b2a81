/*
 * Handles the continue and next-level buttons of a dialog for the current level. Continue only
 * logs and closes the dialog. Next logs, starts the following level and then closes the dialog.
 * Rapid repeat taps and other view ids do nothing.
 */
package org.zallatec.move2048;

import android.app.AlertDialog;
import android.view.View;

import org.zallatec.board.Level;

/** Either continues the current level or opens the next one, then dismisses the dialog. */
final class NextLevelClick implements View.OnClickListener {
    final HomeView homeView;
    final int level;
    final AlertDialog dialog;

    NextLevelClick(HomeView view, int currentLevel, AlertDialog alertDialog) {
        homeView = view;
        level = currentLevel;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_play_continue) {
            HomeView.logInfo("continue" + level);
            dialog.dismiss();
        } else if (id == R.id.btn_next_level) {
            // The next level comes from Level.getNextLevel, but the log line still records the
            // current level, not the next one.
            int nextLevel = Level.getNextLevel(level);
            HomeView.logInfo("next" + level);
            homeView.startLevel(nextLevel);
            dialog.dismiss();
        }
    }
}
