/*
 * Runs a scripted tutorial on top of Game, where the number of recorded history entries selects
 * the current TutorialStep. move slides and merges tiles, queues animations and records a
 * LevelBoard of from/to links. It then looks up the step hint matching the direction and spawns
 * that hint's tile. Next it either shows the following step, or, for a flagged hint, blocks moves
 * behind an undo tip until undo. startLevel loads the tutorial; once no step follows a recorded
 * move, the level is reported finished through the listener.
 */
package org.zallatec.board.guide;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.zallatec.board.AnimationState;
import org.zallatec.board.Game;
import org.zallatec.board.Grid;
import org.zallatec.board.LevelBoard;
import org.zallatec.board.Position;
import org.zallatec.board.Tile;
import org.zallatec.utils.Prefs;

public final class GuideBoard extends Game {

    /**
     * Loaded by startLevel; until then currentStep returns null, while undo, move and
     * repeatUndoTip read this object's counters and flags.
     */
    TutorialLevel tutorial;
    private GuideListener listener;
    private String hintMessage;
    /**
     * True after a flagged hint matched; while set, move only repeats hintMessage. Cleared by
     * undo, startLevel or an unflagged hint.
     */
    private boolean hintActive = false;

    /**
     * Returns the tutorial step for the current number of moves, or null if there is none.
     */
    private TutorialLevel.TutorialStep currentStep() {
        // With an empty history step 0 applies; after the first recorded move, step 1.
        int step = history.size();
        return tutorial == null ? null : tutorial.getStep(step);
    }

    /**
     * Reopens moves by clearing hintActive, bumps tutorial.progress and raises state on the step
     * for the history left after super.undo; GuideStepFilter switches step 1 to secondaryHints
     * once that state is above 0.
     */
    @Override
    public void undo() {
        super.undo();
        hintActive = false;
        tutorial.progress++;
        TutorialLevel.TutorialStep tutorialStep = currentStep();
        if (tutorialStep != null) {
            tutorialStep.state++;
        }
        showStep();
    }

    public GuideBoard(Context context, GuideBoardView view) {
        super(context, view, null);
        listener = view;
        init();
    }

    private void showStep() {
        final TutorialLevel.TutorialStep tutorialStep = currentStep();
        if (tutorialStep != null) {
            // A complete step with a non-empty prompt first shows a dialog whose GuideStepShowTask
            // applies it; any other step is applied at once, and a null step shows nothing.
            if (tutorialStep.isComplete() && !TextUtils.isEmpty(tutorialStep.prompt)) {
                showMessage(tutorialStep);
            } else {
                applyStep(tutorialStep);
            }
        }
    }

    private void showMessage(TutorialLevel.TutorialStep tutorialStep) {
        listener.showDialog(tutorial.title, tutorialStep.prompt, new GuideStepShowTask(this, tutorialStep));
    }

    void applyStep(TutorialLevel.TutorialStep tutorialStep) {
        listener.showTip(tutorialStep.message);
        listener.showPath(tutorialStep.placements, tutorialStep.locked);
        if (tutorial.completed) {
            listener.showHint(tutorialStep.nextValue(), false);
        } else {
            listener.showHint(tutorialStep.nextValue(), true);
        }
    }

    @Override
    public boolean move(final int direction) {
        // Directions outside 0..3 are rejected before any state changes, since they index the
        // four-entry table below.
        if (direction < 0 || direction > 3) return false;
        if (hintActive) {
            repeatUndoTip();
            return false;
        }
        // Collects each from/to cell pair of this move and becomes the history entry only if
        // something moved.
        final LevelBoard levelBoard = new LevelBoard(this);
        animator = new AnimationState();
        if (isBlocked()) return false;
        Position movePos = getDirection(direction);
        List<Integer> rowNum = buildRowOrder(movePos);
        List<Integer> colNum = buildColOrder(movePos);
        boolean anyMerged = false, moved = false;
        clearMerged();

        for (int row : rowNum) {
            for (int col : colNum) {
                Position position = new Position(row, col);
                Tile fromTile = grid.getTile(position);

                if (fromTile != null) {
                    Position[] nextPosition = findEndPosition(position, movePos);
                    Tile neighbor = grid.getTile(nextPosition[1]);
                    // A tile merges only with an equal neighbor that has no children; tiles built
                    // by a merge here are given children, so a later tile does not merge into them
                    // in the same move. E.g. a 4 sliding into a 4 makes an 8 holding both.
                    boolean merged = neighbor != null && neighbor.getValue() == fromTile.getValue() && neighbor.getChildren() == null;

                    if (merged) {
                        Tile newTile = new Tile(nextPosition[1], fromTile.getValue() * 2);
                        newTile.setChildren(new Tile[]{fromTile, neighbor});
                        grid.setTile(newTile);
                        grid.removeTile(fromTile);
                        fromTile.moveTo(nextPosition[1]);
                        int[] oldLocation = {row, col};
                        // Two animations at the merged cell: type 0 from the old location, then
                        // type 1 whose delay equals the first one's duration value.
                        animator.addAnimation(newTile.getRow(), newTile.getCol(), 0, 100000000L, 0L, oldLocation);
                        animator.addAnimation(newTile.getRow(), newTile.getCol(), 1, 150000000L, 100000000L, null);
                        levelBoard.linkCells(new Position(row, col), new Position(newTile.getRow(), newTile.getCol()));

                        anyMerged = true;
                    } else {
                        moveTile(fromTile, nextPosition[0]);
                        merged = false;
                    }
                    // A tile left in place does not count as movement and adds no link or
                    // animation.
                    if (samePosition(position, fromTile)) continue;
                    moved = true;
                    if (merged) {
                        levelBoard.linkCells(new Position(row, col), nextPosition[1]);
                    } else {
                        levelBoard.linkCells(new Position(row, col), nextPosition[0]);
                        int[] anchor = {row, col};
                        animator.addAnimation(nextPosition[0].getRow(), nextPosition[0].getCol(), 0, 100000000L, 0L, anchor);
                    }
                }
            }
        }

        if (moved) {
            TutorialLevel.TutorialStep tutorialStep = currentStep();
            if (tutorialStep != null) {
                // Maps the direction index to the hint value it answers: direction 0 looks for
                // value 1, 1 for 4, 2 for 2, 3 for 3. The first matching hint wins; with no match
                // no tile is spawned.
                int[] directions = new int[]{1, 4, 2, 3};
                int expectedHint = directions[direction];
                TutorialLevel.StepHint hint = null;
                for (TutorialLevel.StepHint stepHint : tutorialStep.hints) {
                    if (stepHint.value != expectedHint) continue;
                    hint = stepHint;
                    break;
                }
                if (hint != null) {
                    // A flagged hint blocks further moves behind its text; an unflagged one stores
                    // the direction in lastStep, which GuideStepFilter uses at step 2 to unflag
                    // that direction's hint.
                    if (hint.flagged) {
                        hintActive = true;
                        hintMessage = hint.text;
                        repeatUndoTip();
                    } else {
                        hintActive = false;
                        tutorial.lastStep = direction;
                    }
                    Position newPos = grid.randomEmptyPosition();
                    // The spawned tile gets hint.weight when positive, else 2, placed at
                    // hint.position or else at a random empty cell.
                    int val = hint.weight > 0 ? hint.weight : 2;
                    Position pos = hint.position != null ? hint.position : newPos;
                    Tile newTile = new Tile(pos, val);
                    grid.setTile(newTile);
                    animator.addAnimation(newTile.getRow(), newTile.getCol(), -1, 150000000L, 100000000L, null);
                }
            }

            moveCount++;
            // History is appended only after the hint lookup, so currentStep above returned the
            // step for this move, not the next one.
            history.add(levelBoard);
            hasMovesLeft();
            boardView.resetTimer();
            boardView.postInvalidate();
            if (!muted) {
                if (anyMerged) boardView.playMerge();
                else boardView.playMove();
            }
            if (!hintActive) {
                // After recording, currentStep returns the next step. If there is none, the level
                // is finished.
                if (currentStep() != null) {
                    showStep();
                } else {
                    reachedTarget = true;
                    int nextLevel = tutorial.goal;
                    // Goal 5 is withheld while loadMaxNumber is below 256: e.g. a max of 128 turns
                    // nextLevel into -1.
                    if (loadMaxNumber() < 256L && nextLevel == 5) {
                        nextLevel = -1;
                    }
                    // On level 5 with a max of exactly 256, REORGANIZE_BOARD is set to 1 only
                    // while its stored value is still zero.
                    if (level == 5 && loadMaxNumber() == 256L) {
                        String key = "REORGANIZE_BOARD";
                        long stored = Prefs.getLongOrZero(key);
                        if (stored == 0) {
                            Prefs.putLong(key, 1L);
                        }
                    }
                    listener.onFinished(tutorial.endTips, nextLevel);
                }
            }
        } else {
            listener.showBadMove();
        }
        return moved;
    }

    private void repeatUndoTip() {
        listener.showUndoTip(hintMessage);
        if (tutorial.completed) {
            listener.showHint(-1, false);
        }
    }

    @Override
    public void startLevel(int level) {
        // The tutorial is loaded before init empties history, so restoreState and showStep start
        // from step 0; hintActive is cleared last.
        boardView.resumeAnimation();
        this.level = level;
        this.tutorial = TutorialLevel.getLevel(level);
        init();
        restoreState(this.tutorial.createBoard());
        showStep();
        refresh();
        hintActive = false;
    }



    @Override
    public void refreshView(boolean refreshGrid) {
        // do nothing in tutorial mode
    }

    @Override
    public void setHeartCount(int hearts) {
        // do nothing in tutorial mode
    }

    @Override
    public int getHeartCount() {
        return 1;
    }

    @Override
    public void updateScore(long diff) {
        // do nothing in tutorial mode
    }

    @Override
    public String serialize(LevelBoard board) {
        return "";
    }

    @Override
    protected void init() {
        history = new ArrayList<LevelBoard>();
        grid = new Grid();
        animator = new AnimationState();
        score = 0;
        bestMerge = 0;
        reachedTarget = false;
        ended = false;
        stuck = false;
        animating = false;
        moveCount = 0;
        if (!muted) boardView.pauseAnimation();
    }
}
