/*
 * Mutable row and column pair, used as a grid coordinate and as the base of TileAnimation, where
 * row and column -1 mark a floating animation.
 */
package org.zallatec.board;

public class Position {
    private int row;
    private int col;

    public Position(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public final int getRow() {
        return this.row;
    }

    public final int getCol() {
        return this.col;
    }

    public final void setRow(int row) {
        this.row = row;
    }

    public final void setCol(int col) {
        this.col = col;
    }
}
