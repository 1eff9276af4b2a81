/*
 * Holds every queued tile animation for a 4×4 board: one list per cell plus one list of floating
 * animations that belong to no cell. addAnimation files each new animation by its row and column
 * and raises pendingCount, which BoardView lowers as animations finish and are removed.
 */
package org.zallatec.board;

import java.lang.reflect.Array;
import java.util.ArrayList;

public final class AnimationState {
    int pendingCount;
    boolean changed;
    public ArrayList<TileAnimation> floatingAnimations;
    public ArrayList<TileAnimation>[][] tileAnimations;

    public final void addAnimation(int row, int col, int type, long duration, long delay, int[] origin) {
        TileAnimation tileAnimation = new TileAnimation(row, col, type, duration, delay, origin);
        // Row and column both -1 mark a floating animation; any other pair must lie in 0..3 or the
        // indexing throws.
        if (row == -1 && col == -1) {
            this.floatingAnimations.add(tileAnimation);
        } else {
            this.tileAnimations[row][col].add(tileAnimation);
        }
        this.pendingCount += 1;
    }

    public AnimationState() {
        this.pendingCount = 0;
        this.changed = false;
        this.floatingAnimations = new ArrayList<>();
        int[] dimensions = new int[]{4, 4};
        // Java cannot create a generic array directly, so Array.newInstance builds the 4×4 array
        // of lists and the loop fills every slot so no cell list is null.
        this.tileAnimations = (ArrayList[][]) Array.newInstance(ArrayList.class, dimensions);
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                this.tileAnimations[i][j] = new ArrayList<>();
            }
        }
    }
}
