/*
 * Applies one tutorial step later: when run, it passes the step captured at construction to
 * GuideBoard.applyStep.
 */
package org.zallatec.board.guide;

final class GuideStepShowTask implements Runnable {

    final GuideBoard board;

    final TutorialLevel.TutorialStep step;

    GuideStepShowTask(GuideBoard board, TutorialLevel.TutorialStep step) {
        this.board = board;
        this.step = step;
    }

    @Override
    public final void run() {
        board.applyStep(step);
    }
}
