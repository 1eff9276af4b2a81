/*
 * Runs a 4x4 sliding-tile game in which move slides every tile one way, merges equal pairs into a
 * doubled tile, updates score and records, spawns a new tile and checks whether any move remains.
 * Before sliding, each move snapshots the board into a LevelBoard and pushes it onto history,
 * which undo pops and writes back. Saved state lives in Prefs under keys suffixed by the level:
 * the board text, a JSON list of up to ten boards, and record score and highest number (level 9
 * has its own record keys). init, run from startLevel or newGame, creates grid, history and
 * animator, so one of those must run before move or undo. Stats, sounds and dialogs go out through
 * HomeView and BoardView.
 */
package org.zallatec.board;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.app.json.GsonHolder;
import org.zallatec.move2048.HomeView;
import org.zallatec.move2048.R;
import org.zallatec.utils.AppUtils;
import org.zallatec.utils.MyApp;
import org.zallatec.utils.Prefs;
import org.zallatec.utils.ReviveDialog;

public class Game {
    /**
     * Replaced with a fresh AnimationState on every move, restore and init, so it only holds
     * animations for the latest change.
     */
    public AnimationState animator;

    /**
     * Set true by startAnimation and false by stopAnimation, reset and init.
     */
    protected boolean animating;

    Context context;

    public Grid grid;

    /**
     * Boards captured before each successful move, oldest first; move caps it at 100 and undo
     * takes from the end.
     */
    protected ArrayList<LevelBoard> history;

    /**
     * Also the suffix of the save keys. Level 9 uses separate record keys and is the only level
     * where running out of hearts ends a restored game.
     */
    protected int level = 0;

    protected BoardView boardView;

    final int boardWidth = 4;
    final int boardHeight = 4;

    protected boolean ended = false;
    protected long score = 0;

    /**
     * Largest tile made by a merge in this game; each new high calls tryStartLevel and requests a
     * score upload.
     */
    protected long bestMerge = 0;

    final int startTileValue = 2;

    /**
     * Set once a merge reaches targetLevel; it blocks further moves and makes saveState wipe the
     * save.
     */
    protected boolean reachedTarget;

    protected boolean muted = false;

    protected int moveCount = 0;

    /**
     * -1 means no target; only newGame sets it, and only for bonus levels.
     */
    int targetLevel = -1;

    int reservedValue = -1;

    /**
     * Cleared by undo, reorganizeBoard, end, giveUp and init.
     */
    protected boolean stuck = false; // 游戏是否由于没有可移动而结束

    HomeView homeView;

    /**
     * 最大分数
     */
    long maxScore = 0L;

    /**
     * 最大数值
     */
    long maxNumber = 0L;

    /**
     * Only reads the mute preference; grid, history and animator stay null until init runs.
     */
    public Game(Context context, BoardView boardView, HomeView homeView) {
        this.context = context;
        this.boardView = boardView;
        this.homeView = homeView;

        muted = Prefs.getLong("mute", 0L) == 1;
    }

    /**
     * Does nothing when the board is full. Below a max tile of 131072 a new tile is a 4 with 10%
     * odds and a 2 otherwise; from 131072 up, each larger max adds a bigger value and widens the
     * odds of values above 2.
     */
    private void spawnTile() {
        if (grid.hasEmptyCell()) {
            int maxValue = grid.getMaxValue();
            // secondMax takes the old highest each time a strictly larger value appears in
            // row-major order, so cells scanned as 4, 16, 8 give highest 16 and secondMax 4.
            int secondMax = 0;
            int highest = 0;
            for (int row = 0; row < grid.cells.length; row++) {
                for (int col = 0; col < grid.cells[0].length; col++) {
                    if (grid.cells[row][col] != null) {
                        int cellValue = grid.cells[row][col].getValue();
                        if (cellValue > highest) {
                            secondMax = highest;
                            highest = cellValue;
                        }
                    }
                }
            }
            // Bands are tested from the top, so each value's odds are the gap to the band above:
            // at 262144, rnd 0.87 passes 0.85 but not 0.90 and gives 4.
            double rnd = Math.random();
            int value;
            if (maxValue < 131072) {
                if (rnd >= 0.90) {
                    value = 4;
                } else {
                    value = 2;
                }
            } else {
                switch (maxValue) {
                    case 131072: {
                        if (rnd >= 0.95) {
                            value = 8;
                        } else if (rnd >= 0.90) {
                            value = 4;
                        } else {
                            value = 2;
                        }
                        break;
                    }
                    case 262144: {
                        if (rnd >= 0.95) {
                            value = 16;
                        } else if (rnd >= 0.90) {
                            value = 8;
                        } else if (rnd >= 0.85) {
                            value = 4;
                        } else {
                            value = 2;
                        }
                        break;
                    }
                    case 524288: {
                        if (rnd >= 0.95) {
                            value = 32;
                        } else if (rnd >= 0.90) {
                            value = 16;
                        } else if (rnd >= 0.85) {
                            value = 8;
                        } else if (rnd >= 0.8) {
                            value = 4;
                        } else {
                            value = 2;
                        }
                        break;
                    }
                    case 1048576: {
                        if (rnd >= 0.95) {
                            value = 64;
                        } else if (rnd >= 0.90) {
                            value = 32;
                        } else if (rnd >= 0.85) {
                            value = 16;
                        } else if (rnd >= 0.8) {
                            value = 8;
                        } else if (rnd >= 0.75) {
                            value = 4;
                        } else {
                            value = 2;
                        }
                        break;
                    }
                    case 2097152: {
                        // 128 needs both rnd of at least 0.975 and a secondMax of exactly 1048576;
                        // otherwise rnd in that range falls through to 64.
                        if (rnd >= 0.975d && secondMax == 1048576) {
                            value = 128;
                        } else if (rnd >= 0.90) {
                            value = 64;
                        } else if (rnd >= 0.85) {
                            value = 32;
                        } else if (rnd >= 0.8) {
                            value = 16;
                        } else if (rnd >= 0.75) {
                            value = 8;
                        } else if (rnd >= 0.7) {
                            value = 4;
                        } else {
                            value = 2;
                        }
                        break;
                    }
                    // Any other max of 131072 or more, such as 4194304. Here 256 needs secondMax
                    // of exactly 2097152 and 128 needs at least 1048576.
                    default: {
                        if (rnd >= 0.99 && secondMax == 2097152) {
                            value = 256;
                        } else if (rnd >= 0.975d && secondMax >= 1048576) {
                            value = 128;
                        } else if (rnd >= 0.90) {
                            value = 64;
                        } else if (rnd >= 0.85) {
                            value = 32;
                        } else if (rnd >= 0.8) {
                            value = 16;
                        } else if (rnd >= 0.75) {
                            value = 8;
                        } else if (rnd >= 0.7) {
                            value = 4;
                        } else {
                            value = 2;
                        }
                    }
                }
            }

            // The hasEmptyCell guard above makes sure randomEmptyPosition has a cell to return.
            Tile tile = new Tile(grid.randomEmptyPosition(), value);
            grid.setTile(tile);
            // Queues kind -1 at the new tile's cell; move uses the same 150000000 and 100000000
            // pair for the kind 1 animation on a merged tile.
            animator.addAnimation(tile.getRow(), tile.getCol(), -1, 150000000L, 100000000L, null);
        }
    }

    /**
     * Both spawns land on a fresh empty grid, so a new game starts with two tiles.
     */
    private void spawnTiles() {
        for (int i = 0; i < 2; i++) {
            spawnTile();
        }
    }

    /**
     * Rows run toward the vector first, 3 down to 0 when the row step is +1, so the tiles nearest
     * the destination edge move first and later tiles stop against them.
     */
    public static List<Integer> buildRowOrder(Position vector) {
        List<Integer> items = new ArrayList<>();
        for (int row = 0; row < 4; row++) {
            items.add(row);
        }
        if (vector.getRow() == 1) {
            Collections.reverse(items);
        }
        return items;
    }

    /**
     * Same ordering as buildRowOrder, but for columns: 3 down to 0 when the column step is +1.
     */
    public static List<Integer> buildColOrder(Position vector) {
        List<Integer> items = new ArrayList<>();
        for (int col = 0; col < 4; col++) {
            items.add(col);
        }
        if (vector.getCol() == 1) {
            Collections.reverse(items);
        }
        return items;
    }

    /**
     * Sets ended, so isBlocked refuses moves and saveState clears instead of saving. Stuck is
     * cleared so the game does not also count as over by having no moves.
     */
    public final void end() {
        ended = true;
        stuck = false;
        // reset stores the record score, shows game over, writes empty board text and empties
        // history.
        reset();
        boardView.resetTimer();
        boardView.postInvalidate();
    }

    public final void startAnimation() {
        // Queues kind 1 at cell (-1, -1) with the value 1000000000.
        animating = true;
        animator.addAnimation(-1, -1, 1, 1000000000L, 0L, null);
        boardView.resetTimer();
        boardView.postInvalidate();
    }

    public final void stopAnimation() {
        animating = false;
        // Clears floatingAnimations on the current animator only; move creates a new animator
        // anyway.
        animator.floatingAnimations.clear();
    }

    /**
     * Called by end and giveUp. The record is saved before the board is wiped, so a final score
     * above the record is kept.
     */
    private void reset() {
        animating = false;
        if (score > maxScore) {
            maxScore = score;
            saveMaxScore();
        }
        homeView.showGameOver(true);

        // serialize(null) writes empty text under the level's board key. The stored undo list
        // under the other key is not touched here.
        serialize(null);
        history.clear();
        boardView.resumeAnimation();

        // On bonus levels the combo drops to 0 and gets a fresh timestamp.
        if (Level.isBonusLevel(level)) {
            saveCombo(level, 0);
        }
    }

    /**
     * Walks from pos along vector while the next cell is inside and empty. It returns the last
     * free cell (pos itself if blocked at once) and the first blocking cell, which is outside or
     * holds a tile. For example, from (0,3) with vector (0,-1), empty (0,2) and (0,1) and a tile
     * at (0,0), it returns [(0,1), (0,0)].
     */
    public final Position[] findEndPosition(Position pos, Position vector) {
        Position target = new Position(pos.getRow(), pos.getCol());
        while (true) {
            Position next = new Position(target.getRow() + vector.getRow(), target.getCol() + vector.getCol());
            if (!grid.isInside(next) || grid.hasTile(next)) {
                return new Position[]{target, next};
            }
            target = next;
        }
    }

    /**
     * Index 0 steps to col-1, 1 to row+1, 2 to col+1 and 3 to row-1. Any other index throws, which
     * is why move rejects values outside 0..3.
     */
    public static Position getDirection(int direction) {
        Position[] vectors = {
                new Position(0, -1),
                new Position(1, 0),
                new Position(0, 1),
                new Position(-1, 0)
        };
        return vectors[direction];
    }

    public final boolean canUndo() {
        return history.size() > 0;
    }

    /**
     * Empties both the in-memory and the stored undo list; the saved current board stays.
     */
    public final void clearHistory() {
        history.clear();
        Prefs.putString(savedGridsKey(), "");
    }

    public void undo() {
        if (!canUndo()) {
            return;
        }
        // Cleared so a game that ran out of moves can continue from the restored board.
        stuck = false;
        int lastIndex = history.size() - 1;
        LevelBoard board = history.get(lastIndex);
        // The board is restored before it is removed from history, so the last snapshot is read
        // first.
        restoreState(board);
        history.remove(lastIndex);
        refresh();
    }

    public final void restoreState(LevelBoard board) {
        // Created fresh so animations from the undone move are not replayed.
        animator = new AnimationState();
        board.writeTo(this);
        refreshView(false);
    }

    public boolean move(int direction) {
        if (direction < 0 || direction > 3) {
            return false;
        }

        // Snapshot of the board before any tile moves; it reaches history only if something moved.
        LevelBoard board = new LevelBoard(this);

        animator = new AnimationState();

        // Checked after the snapshot and the new animator are made, so a blocked call still
        // discards pending animations.
        if (isBlocked()) {
            return false;
        }

        Position vector = getDirection(direction);
        List<Integer> rows = buildRowOrder(vector);
        List<Integer> cols = buildColOrder(vector);
        boolean moved = false;
        boolean tileMerged = false;

        // Without this, merged tiles from the last move would keep their children and could never
        // merge again.
        clearMerged();
        for (int row : rows) {
            for (int col : cols) {
                Position pos = new Position(row, col);
                Tile tile = grid.getTile(pos);
                if (tile != null) {
                    Position[] positions = findEndPosition(pos, vector);
                    Tile other = grid.getTile(positions[1]);
                    boolean merged;
                    // Children that are not null mark a tile made by a merge in this move, so no
                    // tile merges twice: moving 2,2,4 left gives 4,4, not 8.
                    if (other != null && other.getValue() == tile.getValue() && other.getChildren() == null) {
                        Tile next = new Tile(positions[1], tile.getValue() * 2);
                        next.setChildren(new Tile[]{tile, other});
                        grid.setTile(next);
                        grid.removeTile(tile);
                        // Moving the old tile to the merge cell makes samePosition below false, so
                        // every merge counts as a move.
                        tile.moveTo(positions[1]);
                        // The source cell the merge animation starts from.
                        int[] anchor = {row, col};

                        animator.addAnimation(next.getRow(), next.getCol(), 0, 100000000L, 0L, anchor);
                        animator.addAnimation(next.getRow(), next.getCol(), 1, 150000000L, 100000000L, null);

                        int value = next.getValue();
                        score += value;

                        boolean needUpload = false;
                        // When the score passes the record, the record becomes the stored record
                        // plus this merge and the score is set to match. For example, with a
                        // stored 1000 and a score of 990, merging 16 gives 1006, so both become
                        // 1016.
                        if (score > maxScore) {
                            maxScore = loadMaxScore() + value;
                            score = maxScore;
                            saveMaxScore();

                            // && binds before ||. An upload is due for any merge of 128 or more, or
                            // of 64 or more once the highest number reached is at least 8192.
                            if (value >= 128 || maxNumber >= 8192L && value >= 64) {
                                needUpload = true;
                            }
                        }

                        if (value > bestMerge) {
                            bestMerge = value;
                            if (homeView.tryStartLevel(level, value)) {
                                if (!muted) {
                                    boardView.playGood();
                                }
                            }
                            needUpload = true;
                        }

                        if (value > maxNumber) {
                            long storedMaxNumber = loadMaxNumber();
                            // Above 2048 a new highest number only counts if it is exactly twice
                            // the stored one: stored 4096 and merge 8192 counts, but stored 2048
                            // and merge 8192 does not. A rejected value keeps the stored record
                            // and sets value to 0, which suppresses the tip, the sound and the
                            // target check below.
                            if (value > 2048 && value != storedMaxNumber * 2) {
                                maxNumber = storedMaxNumber;
                                value = 0;
                            } else {
                                maxNumber = value;
                            }
                            Prefs.putLong(maxNumberKey(), maxNumber);
                            if (value > 0) {
                                homeView.postNewNumberTip(value);
                            }

                            // Plays only for numbers of 2048 and above, since values are doubled
                            // tiles.
                            if (!muted && value > 1024) {
                                boardView.playGood();
                            }
                        }

                        refreshView(true);

                        // targetLevel is positive only on bonus levels, and reachedTarget makes
                        // the win fire once.
                        if (targetLevel > 0 && value >= targetLevel && !reachedTarget) {
                            reachedTarget = true;
                            homeView.onRandomLevelWin(level);
                        }

                        if (needUpload) {
                            homeView.scheduleScoreUpload();
                        }

                        board.linkCells(new Position(row, col), new Position(next.getRow(), next.getCol()));
                        merged = true;
                        tileMerged = true;
                    } else {
                        // With no merge the tile slides to the last free cell, which may be its
                        // own cell; moveTile handles that case.
                        moveTile(tile, positions[0]);
                        merged = false;
                    }

                    // For a merge this always holds, since the tile was moved to the merge cell.
                    // For a slide, only a real change of cell adds an animation and counts as a
                    // move.
                    if (!samePosition(pos, tile)) {
                        if (merged) {
                            board.linkCells(new Position(row, col), positions[1]);
                        } else {
                            board.linkCells(new Position(row, col), positions[0]);
                            int[] anchor = {row, col};
                            animator.addAnimation(positions[0].getRow(), positions[0].getCol(), 0, 100000000L, 0L, anchor);
                        }
                        moved = true;
                    }
                }
            }
        }

        if (moved) {
            homeView.resetDotTimer();
            stopAnimation();
            moveCount++;

            // The 101st snapshot removes the oldest, so history never exceeds 100.
            history.add(board);
            if (history.size() > 100) {
                history.remove(0);
            }

            // Spawning after the snapshot means undo returns to the board without the new tile.
            spawnTile();

            // Checked after the spawn, because the new tile can fill the last empty cell.
            if (!hasMovesLeft()) {
                stuck = true;
                homeView.handleGameOver();
            }

            boardView.resetTimer();
            boardView.postInvalidate();

            if (!muted) {
                if (tileMerged) {
                    boardView.playMerge();
                } else {
                    boardView.playMove();
                }
            }
        }

        if (moved) {
            // Corner hints run only once the highest number is 256 or more and reorganizeBoard has
            // set REORGANIZE_BOARD to 2. They stop after five warnings, counted in
            // BIGNUMBER_CHECK_TIPS.
            if (maxNumber >= 256L && Prefs.getLongOrZero("REORGANIZE_BOARD") == 2L) {
                long count = Prefs.getLongOrZero("BIGNUMBER_CHECK_TIPS");
                if (count < 5L) {
                    // Finds the first cell holding the largest value in row-major order; ties keep
                    // the earliest cell.
                    int maxRow = -1;
                    int maxCol = -1;
                    int maxValue = 0;
                    for (int row = 0; row < grid.cells.length; row++) {
                        for (int col = 0; col < grid.cells[0].length; col++) {
                            if (grid.cells[row][col] != null) {
                                int cellValue = grid.cells[row][col].getValue();
                                if (cellValue > maxValue) {
                                    maxRow = row;
                                    maxCol = col;
                                    maxValue = cellValue;
                                }
                            }
                        }
                    }
                    // True when that cell is none of the four corners (0,0), (0,3), (3,0) and
                    // (3,3).
                    if ((maxRow != 0 || maxCol != 0)
                            && (maxRow != 0 || maxCol != 3)
                            && (maxRow != 3 || maxCol != 0)
                            && (maxRow != 3 || maxCol != 3)) {
                        Prefs.putLong("BIGNUMBER_CHECK_TIPS", ++count);
                        // A second off-corner move in a row opens a dialog. Otherwise counts 1 and
                        // 2 show a hint and counts 3 to 5 show a tip. The figure shown is 6 minus
                        // the count after the increment, so the first warning shows 5.
                        if (bigNumberWarned) {
                            ReviveDialog.showMessage(homeView, homeView.getString(R.string.info_tips), "最大数移开了，请尽快把最大数移回角落，或使用撤销按钮回退操作");
                        } else if (count > 2L) {
                            homeView.showTip(String.format("最大数移开了，赶紧回到角上哦(%d)", 6L - count));
                        } else {
                            homeView.showHint(String.format("最大数移开了，赶紧回到角上哦(%d)", 6L - count));
                        }

                        bigNumberWarned = true;
                    } else {
                        bigNumberWarned = false;
                    }
                } else {
                    bigNumberWarned = false;
                }
            } else {
                bigNumberWarned = false;
            }
        }
        return moved;
    }

    /**
     * True after a warning; any move that leaves the max in a corner, or that skips the check,
     * clears it.
     */
    private boolean bigNumberWarned = false;

    public void refreshView(boolean added) {
        // added is true only for the per-merge update in move.
        homeView.updateStats(score, bestMerge, maxScore, maxNumber, added);
    }

    public void updateScore(long diff) {
        // Forwards diff to HomeView.addCoins; nothing in this class changes score here.
        homeView.addCoins(diff);
    }

    public final void moveTile(Tile tile, Position pos) {
        // The old cell is cleared before the new one is written, so moving a tile onto its own
        // cell leaves it in place.
        grid.cells[tile.getRow()][tile.getCol()] = null;
        grid.cells[pos.getRow()][pos.getCol()] = tile;
        tile.moveTo(pos);
    }

    public final boolean hasMovesLeft() {
        return grid.hasEmptyCell() || this.hasMergeable();
    }

    public void startLevel(int level) {
        homeView.setGameMode(level);
        homeView.setBoardMode(level);
        this.level = level;
        // Must be stored before init, which reloads level from this preference and derives the
        // record keys from it.
        Prefs.putLong("game_level", this.level);

        init();
        // No parsed board for this level leads to a fresh game.
        LevelBoard board = LevelBoard.parse(Prefs.getStringOrDefault(savedGridKey(), ""));
        if (board == null) {
            newGame();
        } else {
            history.clear();
            try {
                String text = Prefs.getString(savedGridsKey());
                // The stored list is [current board, newest undo, ..., oldest], as written by
                // saveState. It is only used with two or more entries, and only when the first
                // entry matches the saved board. Inserting each later entry at index 0 rebuilds
                // history oldest first.
                ArrayList<String> list = GsonHolder.getGson().fromJson(text, new SavedGridsType(this).getType());
                if (list.size() >= 2) {
                    for (int i = 0; i < list.size(); i++) {
                        LevelBoard b = LevelBoard.parse(list.get(i));
                        if (i == 0) {
                            if (b == null || board.state.diff(b.state)) {
                                break;
                            }
                        } else {
                            history.add(0, b);
                        }
                    }
                }
            } catch (Exception e) {
            }
            restoreState(board);
            boolean gameOver = !hasMovesLeft();
            // On level 9, having no hearts left also counts as game over.
            if (!(homeView.heartCount > 0 || level != 9)) {
                gameOver = true;
            }
            homeView.setHearts(board.state.bestTile);
            refresh();

            // A finished game with undo available waits in the stuck state; without undo a new
            // game starts.
            if (gameOver) {
                if (canUndo()) {
                    stuck = true;
                    homeView.handleGameOver();
                } else {
                    newGame();
                }
            }
        }
    }

    public final void restart() {
        // Reads the level from Prefs, or -1 if it was never saved.
        level = getSavedLevel();
        startLevel(level);
    }

    public final void newGame() {
        boardView.resumeAnimation();
        init();
        // Wipes both the board text and the undo list for this level.
        clearSavedState();
        // Levels 0 and 9, and other levels with no preset (10, 11), start from two random tiles.
        // Bonus levels use a rolled board and take their target from the rolled level. All other
        // levels load a fixed board.
        if (level == 0 || level == 9 || !Level.isBonusLevel(level) && LevelBoard.forLevel(level).state.cellValues == null) {
            spawnTiles();
        } else if (Level.isBonusLevel(level)) {
            int index = Level.rollInRange(level);
            int outcome = Level.rollOutcome(level);
            LevelBoard board = LevelBoard.derive(index, outcome);
            restoreState(board);

            // Set after restoreState, taking the target from the rolled level's maxScore.
            targetLevel = Level.getLevel(index).maxScore;
        } else {
            LevelBoard board = LevelBoard.forLevel(level);
            restoreState(board);
        }

        refresh();

        homeView.setGameMode(level);
        homeView.setBoardMode(level);
        homeView.switchMode(level);
    }

    protected final void refresh() {
        // Marks the view dirty, restarts its timer and requests a redraw, then pushes stats with
        // added false.
        boardView.dirty = true;
        boardView.resetTimer();
        boardView.postInvalidate();

        refreshView(false);
    }

    protected void init() {
        history = new ArrayList<>();
        grid = new Grid();
        animator = new AnimationState();
        // The level is re-read from Prefs before the record loads, so the record keys match the
        // saved level.
        level = getSavedLevel();
        maxScore = loadMaxScore();
        maxNumber = loadMaxNumber();
        score = 0;
        bestMerge = 0;
        reachedTarget = false;
        targetLevel = -1;
        ended = false;
        stuck = false;
        animating = false;
        moveCount = 0;
        if (!muted) {
            boardView.pauseAnimation();
        }
    }

    /**
     * move passes a Tile as pos2, comparing its current cell with the cell it started from.
     */
    public static boolean samePosition(Position pos1, Position pos2) {
        return pos1.getRow() == pos2.getRow() && pos1.getCol() == pos2.getCol();
    }

    /**
     * Run at the start of each move: it drops every tile's children and calls markOrigin on it.
     */
    public final void clearMerged() {
        Tile[][] cells = grid.cells;
        for (int row = 0; row < cells.length; row++) {
            for (int col = 0; col < cells[row].length; col++) {
                Tile cell = cells[row][col];
                if (grid.hasTile(cell)) {
                    cell.setChildren(null);
                    cell.markOrigin();
                }
            }
        }
    }

    public static int getSavedLevel() {
        // Returns -1 if no level was ever saved; getCurrentLevel reads the same key.
        return (int) Prefs.getLong("game_level", -1L);
    }

    public static int getCurrentLevel() {
        return (int) Prefs.getLong("game_level", -1L);
    }

    public static void saveBestDb(int level, int db) {
        Prefs.putLong("gl_db_" + (String.valueOf(level)), db);
    }

    public static void saveCombo(int level, int value) {
        // The timestamp is what getCombo checks for expiry.
        Prefs.putLong("gl_combo_ts_" + (String.valueOf(level)), System.currentTimeMillis());
        Prefs.putLong("gl_comb_" + (String.valueOf(level)), value);
    }

    public static int getCombo(int level) {
        int combo = (int) Prefs.getLong("gl_comb_" + (String.valueOf(level)), 0);
        // A positive combo older than bet_timeout hours, converted to milliseconds, reads as -1. A
        // timeout of 24 gives 86,400,000 ms. A zero combo is returned without the check.
        if (combo > 0 && AppUtils.isTimedOut(Prefs.getLongOrZero("gl_combo_ts_" + (String.valueOf(level))), MyApp.getInstance().getConfigInt("bet_timeout") * 60 * 60 * 1000)) {
            return -1;
        }
        return combo;
    }

    private String maxScoreKey() {
        String key;
        if (level == 9) {
            // Level 9 keeps its record in "max_score2", apart from all other levels.
            key = "max_score" + 2;
        } else {
            key = "max_score";
        }
        return key;
    }

    private long loadMaxScore() {
        // 0 when no record is stored.
        return Prefs.getLong(maxScoreKey(), 0L);
    }

    private void saveMaxScore() {
        Prefs.putLong(maxScoreKey(), maxScore);
    }

    private String maxNumberKey() {
        String key;
        if (level == 9) {
            // Level 9 keeps its highest number in "max_number2".
            key = "max_number" + 2;
        } else {
            key = "max_number";
        }
        return key;
    }

    public final long loadMaxNumber() {
        return Prefs.getLong(maxNumberKey(), 0L);
    }

    public final boolean isMuted() {
        return muted;
    }

    public final void setMuted(boolean mute) {
        muted = mute;
        // Stored as 1 or 0, which the constructor compares with 1.
        Prefs.putLong("mute", muted ? 1 : 0);
    }

    /**
     * Returns null and wipes the saved state when the game is won or ended. Otherwise it stores
     * the current board plus at most nine recent undo boards, newest first, and returns the board
     * text.
     */
    public final String saveState() {
        if (reachedTarget || ended) {
            clearSavedState();
            return null;
        }
        LevelBoard board = new LevelBoard(this);
        String text = board.toString();
        int size = history.size();
        ArrayList<String> items = new ArrayList<>();
        items.add(text);
        // Walks history from the newest entry and stops once the list holds 10 entries, the
        // current board included.
        for (int i = size - 1; i >= 0; i--) {
            items.add(history.get(i).toString());
            if (items.size() >= 10) {
                break;
            }
        }
        String json = GsonHolder.getGson().toJson(items);
        Prefs.putString(savedGridsKey(), json);

        // Also writes the board text under the level's board key and returns it.
        return serialize(board);
    }

    private void clearSavedState() {
        serialize(null);
        Prefs.putString(savedGridsKey(), "");
    }

    public String serialize(LevelBoard board) {
        // A null board stores and returns an empty string.
        String text = board != null ? board.toString() : "";
        Prefs.putString(savedGridKey(), text);
        return text;
    }

    public final void persist(String text) {
        Prefs.putString(savedGridKey(), text);
        // The undo list is emptied so startLevel does not pair the new board with old snapshots.
        Prefs.putString(savedGridsKey(), "");
    }

    private String savedGridKey() {
        // For example, level 3 gives "saved_grid3"; saveGridFor writes the same key format.
        return "saved_grid" + level;
    }

    private String savedGridsKey() {
        return "saved_grids" + level;
    }

    public static void saveGridFor(String text, int level) {
        // Writes only the board text for any level; that level's undo list is left as it is.
        Prefs.putString("saved_grid" + level, text);
    }

    private boolean hasMergeable() {
        // True as soon as any tile has an equal tile next to it in one of the four directions;
        // children are ignored.
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                Position pos = new Position(row, col);
                Tile tile = grid.getTile(pos);
                if (tile != null) {
                    for (int dir = 0; dir < 4; dir++) {
                        Position vector = getDirection(dir);
                        Position target = new Position(row + vector.getRow(), col + vector.getCol());
                        Tile other = grid.getTile(target);
                        if (other != null && other.getValue() == tile.getValue()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public int getHeartCount() {
        // Hearts live on HomeView; these two methods only forward.
        return homeView.heartCount;
    }

    public void setHeartCount(int hearts) {
        homeView.setHearts(hearts);
    }

    /**
     * Runs undo up to count times; once history is empty the remaining calls do nothing.
     */
    public final void undoMoves(int count) {
        // Switches the mode and stops animations once, before the undo loop runs.
        homeView.switchMode(level);
        stopAnimation();
        for (int i = 0; i < count; i++) {
            undo();
        }
    }

    public final void giveUp() {
        // Does the same steps as end.
        ended = true;
        stuck = false;
        reset();
        boardView.resetTimer();
        boardView.postInvalidate();
    }

    public final boolean isStuck() {
        return stuck;
    }

    public final void markStuck() {
        // Sets stuck without calling handleGameOver.
        stuck = true;
    }

    public final boolean isBlocked() {
        // Any one of the three flags makes move return false.
        return ended || reachedTarget || stuck;
    }

    public final void reorganizeBoard() {
        // The rebuilt board has no valid snapshots to undo to, so history is cleared first.
        clearHistory();

        Grid grid = this.grid;
        List<Integer> values = new ArrayList<>();
        for (int row = 0; row < grid.cells.length; row++) {
            for (int col = 0; col < grid.cells[0].length; col++) {
                if (grid.cells[row][col] != null) {
                    int value = grid.cells[row][col].getValue();
                    if (value > 1024) {
                        throw new RuntimeException();
                    }
                    // Keeps one tile per distinct value, and every cell it reads is emptied.
                    if (!values.contains(value)) {
                        values.add(value);
                    }
                    grid.cells[row][col] = null;
                }
            }
        }
        Collections.sort(values);
        // The list is sorted ascending and the smallest value is doubled up, so 2,2,4,8,8,16
        // becomes [2,2,4,8,16].
        values.add(0, values.get(0));

        // A snake path: down column 3 from (0,3), up column 2, down column 1, then up column 0.
        List<Position> positions = new ArrayList<>();
        positions.add(new Position(0, 3));
        positions.add(new Position(1, 3));
        positions.add(new Position(2, 3));
        positions.add(new Position(3, 3));
        positions.add(new Position(3, 2));
        positions.add(new Position(2, 2));
        positions.add(new Position(1, 2));
        positions.add(new Position(0, 2));
        positions.add(new Position(0, 1));
        positions.add(new Position(1, 1));
        positions.add(new Position(2, 1));
        positions.add(new Position(3, 1));
        positions.add(new Position(3, 0));
        positions.add(new Position(2, 0));
        positions.add(new Position(1, 0));
        positions.add(new Position(0, 0));

        for (int i = 0; i < values.size(); i++) {
            Position pos = positions.get(i);
            // Largest values go first along the path, so [2,2,4,8,16] puts 16 at (0,3), 8 at
            // (1,3), 4 at (2,3), 2 at (3,3) and 2 at (3,2).
            grid.setTile(new Tile(pos, values.get(values.size() - i - 1)));
        }

        stuck = false;
        refresh();

        // Setting this to 2 turns on the corner hints in move.
        Prefs.putLong("REORGANIZE_BOARD", 2L);
    }
}
