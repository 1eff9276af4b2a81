/*
 * Stores a 4×4 board of Tile references in cells, where null marks an empty cell. Tiles carry
 * their own row and column, so setTile and removeTile write to the slot the tile names, which must
 * lie inside 0..3. getEmptyPositions scans in row order and feeds both hasEmptyCell and
 * randomEmptyPosition, which picks any empty cell with equal chance.
 */
package org.zallatec.board;

import java.util.ArrayList;

public final class Grid {
    int rows;
    int cols;
    public Tile[][] cells;

    public Grid() {
        this.rows = 4;
        this.cols = 4;
        this.cells = new Tile[4][4];

        if (this.cells.length <= 0) return;

        for (int i = 0; i < this.cells[0].length; i++) {
            this.cells[0][i] = null;
        }
    }


    /**
     * Returns 0 when every cell is empty.
     */
    public final int getMaxValue() {
        int maxValue = 0;

        for (int i = 0; i < this.cells.length; i++) {
            for (int j = 0; j < this.cells[0].length; j++) {
                if(this.cells[i][j] != null) {
                    int value = this.cells[i][j].getValue();
                    if(value > maxValue) {
                        maxValue = value;
                    }
                }
            }
        }
        return maxValue;
    }

    private ArrayList<Position> getEmptyPositions() {
        ArrayList<Position> emptyPositions = new ArrayList<>();

        for (int row = 0; row < this.cells.length; row++) {
            for (int col = 0; col < this.cells[0].length; col++) {
                if (this.cells[row][col] == null) {
                    emptyPositions.add(new Position(row, col));
                }
            }
        }

        return emptyPositions;
    }

    /**
     * Returns null for a null position, a position outside the grid or an empty cell, so callers
     * can probe neighbours past the edge without bounds checks.
     */
    public final Tile getTile(Position pos) {
        if (pos != null && isInside(pos)) {
             return this.cells[pos.getRow()][pos.getCol()];
        } else {
            return null;
        }
    }

    public final void setTile(Tile tile) {
        this.cells[tile.getRow()][tile.getCol()] = tile;
    }

    public final boolean hasTile(Position pos) {
        return getTile(pos) != null;
    }

    public final boolean isInside(Position pos) {
        // The column bound uses the first row's length, which every row shares because the array
        // is built 4×4.
        return !(pos.getRow() < 0 || pos.getRow() >= this.cells.length || pos.getCol() < 0 || pos.getCol() >= this.cells[0].length);
    }

    public final boolean hasEmptyCell() {
        return getEmptyPositions().size() > 0;
    }

    public final Position randomEmptyPosition() {
        ArrayList<Position> emptyPositions = getEmptyPositions();
        int index = 0;

        if (emptyPositions.size() == 0) {
            return null;
        }

        // Math.random() lies in [0, 1), so floor(random × size) is always a valid index: with 3
        // empty cells and 0.7, 2.1 floors to 2.
        double scaled = Math.random() * emptyPositions.size();
        index = (int) Math.floor(scaled);
        return emptyPositions.get(index);
    }

    public final void removeTile(Tile tile) {
        this.cells[tile.getRow()][tile.getCol()] = null;
    }
}
