package org.zallatec.board.guide;

/**
 * Tweaks each TutorialStep for Guide Game
 */
final class GuideStepFilter extends TutorialLevel {

    final TutorialLevel.StepHint[] primaryHints;
    final TutorialLevel.StepHint[] secondaryHints;

    GuideStepFilter(TutorialLevel.StepHint[] primaryHints, TutorialLevel.StepHint[] secondaryHints) {
        this.primaryHints = primaryHints;
        this.secondaryHints = secondaryHints;
    }

    /**
     * Returns the base step with its hints adjusted. Step 1 uses primaryHints until undo has
     * bumped its state above 0, then secondaryHints.
     */
    @Override
    public final TutorialStep getStep(int step) {
        TutorialStep tutorialStep = super.getStep(step);
        if (tutorialStep == null) {
            return null;
        } else if (step == 1) {
            if (tutorialStep.state == 0) {
                tutorialStep.hints = primaryHints;
            } else {
                tutorialStep.hints = secondaryHints;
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
