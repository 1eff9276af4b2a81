/*
 * Handles the confirm click of a bet dialog for one level. The checked option picks a bet of 1, 2
 * or 3, which is stored for the level. Options 2 and 3 also take the level's best-block value from
 * the user's coins. The combo is then reset and the activity finishes with the level.
 */
package org.zallatec.move2048;

import android.view.View;
import org.zallatec.board.Game;
import org.zallatec.board.Level;
import org.zallatec.utils.ReviveDialog;

final class BetClickListener implements View.OnClickListener {
    final LevelActivity activity;
    final ReviveDialog dialog;
    final int levelIndex;
    final Level level;

    BetClickListener(LevelActivity activity, ReviveDialog dialog, int levelIndex, Level level) {
        this.activity = activity;
        this.dialog = dialog;
        this.levelIndex = levelIndex;
        this.level = level;
    }

    /**
     * Option 3 or 2 deducts coins before storing the bet. Any other value, including 1 or no
     * choice, stores bet 1 with no deduction.
     */
    @Override
    public final void onClick(View v) {
        // The bet event key is built but not used.
        if (dialog.getCheckedOption() == 3) {
            new StringBuilder("bet_").append(levelIndex).append("_3");
            LevelActivity.getTag();
            activity.userStore.deductCoins(Level.getBestBlock(levelIndex));
            Game.saveBestDb(levelIndex, 3);
        } else if (dialog.getCheckedOption() == 2) {
            new StringBuilder("bet_").append(levelIndex).append("_2");
            LevelActivity.getTag();
            activity.userStore.deductCoins(Level.getBestBlock(levelIndex));
            Game.saveBestDb(levelIndex, 2);
        } else {
            new StringBuilder("bet_").append(levelIndex).append("_1");
            LevelActivity.getTag();
            Game.saveBestDb(levelIndex, 1);
        }
        // Runs on every path, so each bet starts from combo 1.
        Game.saveCombo(levelIndex, 1);
        activity.finishWithLevel(levelIndex);
    }
}
