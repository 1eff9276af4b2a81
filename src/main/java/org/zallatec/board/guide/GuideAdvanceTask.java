/*
 * Runnable that, when run, reads the activity's guideLevel at that moment and passes it to
 * board.playSound.
 */
package org.zallatec.board.guide;

final class GuideAdvanceTask implements Runnable {

    final GuideGameActivity activity;

    GuideAdvanceTask(GuideGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.board.playSound(activity.guideLevel);
    }
}
