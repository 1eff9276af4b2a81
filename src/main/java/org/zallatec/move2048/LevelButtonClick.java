/*
 * Routes a tap on a prize-level button. The view id is mapped to a level index, and that level's
 * stored progress picks the branch. With progress, a load confirmation is shown. With no progress,
 * a stored price above zero starts payment, and a missing or zero price shows a cannot-buy
 * message.
 */
package org.zallatec.move2048;

import android.view.View;

import org.zallatec.board.PrizeLevel;
import org.zallatec.utils.Prefs;

/** Enters a level that has progress, or offers to buy it when it has a price. */
final class LevelButtonClick implements View.OnClickListener {
    final LevelActivity activity;

    LevelButtonClick(LevelActivity levelActivity) {
        activity = levelActivity;
    }

    @Override
    public void onClick(View v) {
        int index = PrizeLevel.indexOfButton(v.getId());
        long progress = PrizeLevel.getProgress(index);

        // A negative index is reported as a level error before any level entry is looked up.
        if (index < 0) {
            activity.showMessageDialog("error", "level error");
            return;
        }
        if (progress == 0) {
            long price = Prefs.getLongOrZero(PrizeLevel.levelAt(index).priceKey);
            if (price > 0) {
                activity.payForPrizeLevel(index);
            } else {
                activity.showMessageDialog(activity.getString(R.string.wm_level_error_title),
                        activity.getString(R.string.wm_level_cannot_buy));
            }
        } else {
            activity.showLoadConfirmDialog(index);
        }
    }
}
