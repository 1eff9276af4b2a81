/*
 * Repeats the finger cue: each run calls showFinger for the stored step, then reposts itself with
 * a 5000 delay.
 */
package org.zallatec.board.guide;

final class GuideRepeatingStepTask implements Runnable {

    final GuideGameActivity activity;
    final int step;

    GuideRepeatingStepTask(GuideGameActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public final void run() {
        activity.showFinger(step);
        activity.board.postDelayed(this, 5000);
    }
}
