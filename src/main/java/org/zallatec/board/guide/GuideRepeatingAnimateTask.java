/*
 * Repeats the path display: each run shows the cells immediately via showPathNow, then reposts
 * itself with postDelayed(this, 5000), so it keeps looping while it stays scheduled.
 */
package org.zallatec.board.guide;

import org.zallatec.board.Position;

final class GuideRepeatingAnimateTask implements Runnable {

    final GuideGameActivity activity;
    final Position[] cells;
    final boolean keepVisible;

    GuideRepeatingAnimateTask(GuideGameActivity activity, Position[] cells, boolean keepVisible) {
        this.activity = activity;
        this.cells = cells;
        this.keepVisible = keepVisible;
    }

    @Override
    public final void run() {
        activity.showPathNow(cells, keepVisible);
        activity.board.postDelayed(this, 5000);
    }
}
