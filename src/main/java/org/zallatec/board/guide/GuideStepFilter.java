package org.zallatec.board.guide;

/**
 * Tweaks each TutorialStep for Guide Game
 */
final class GuideStepFilter extends TutorialLevel {

    final TutorialLevel.StepHint[] primaryCells;
    final TutorialLevel.StepHint[] secondaryCells;

    GuideStepFilter(TutorialLevel.StepHint[] primaryCells, TutorialLevel.StepHint[] secondaryCells) {
        this.primaryCells = primaryCells;
        this.secondaryCells = secondaryCells;
    }

    /**
     * Returns the base step with its hints adjusted. Step 1 uses primaryCells until undo has
     * bumped its state above 0, then secondaryCells.
     */
    @Override
    public final TutorialStep getStep(int step) {
        TutorialStep tutorialStep = super.getStep(step);
        if (tutorialStep == null) {
            return null;
        } else if (step == 1) {
            if (tutorialStep.state == 0) {
                tutorialStep.hints = primaryCells;
            } else {
                tutorialStep.hints = secondaryCells;
            }
        } else if (step == 2) {
            // On step 2 every hint is flagged except the one at lastStep. That hint also loses its
            // position, so its tile lands on a random empty cell.
            for (StepHint hint : tutorialStep.hints) {
                hint.flagged = true;
            }
            tutorialStep.getHint(lastStep).flagged = false;
            tutorialStep.getHint(lastStep).position = null;
        }
        return tutorialStep;
    }
}
