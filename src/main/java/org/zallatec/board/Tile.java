/*
 * A game piece: a Position carrying a tile value, plus an optional copy of its earlier place
 * (markOrigin) and child tiles; moveTo changes its own row and column in place.
 */
package org.zallatec.board;

/**
 * A class to represent the game pieces.
 */
public class Tile extends Position {
	private int value;

	private Position origin = null;

  private Tile[] children = null;

	public Tile(Position pos, int value) {
		super(pos.getRow(), pos.getCol());
		this.value = value;
	}


  public final Tile[] getChildren() {
    return children;
  }


	public final int getValue() {
		return this.value;
	}


	public final void markOrigin() {
		this.origin = new Position(getRow(), getCol());
	}

	public final void setChildren(Tile[] tiles) {
		this.children = tiles;
	}


	public final void moveTo(Position pos) {
		setRow(pos.getRow());
		setCol(pos.getCol());
	}
}
