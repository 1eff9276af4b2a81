/*
 * Adds timing to a grid position. elapsed grows by whatever advance is given (BoardView passes
 * nanoseconds); the animation starts once elapsed passes delay and is finished once it passes
 * delay + duration.
 */
package org.zallatec.board;

public final class TileAnimation extends Position {
    private long delay;
    private long elapsed;
    private long duration;
    private int type;
    public int[] origin;

    public TileAnimation(int row, int col, int type, long duration, long delay, int[] origin) {
        super(row, col);

        this.type = type;
        this.duration = duration;
        this.delay = delay;

        this.origin = origin;
    }

    public final boolean isFinished() {
        return (duration + delay < elapsed);
    }

    public final int getType() {
        return type;
    }

    /**
     * Progress is (elapsed − delay) / duration, clamped at 0 below but not at 1 above. With delay
     * 100 and duration 200, elapsed 200 gives 0.5, and elapsed 310 gives 1.05 until the animation
     * is removed.
     */
    public final double getProgress() {
        return Math.max(0, (elapsed - delay) * 1.0 / duration);
    }

    public final boolean isStarted() {
        return elapsed > delay;
    }

    public final void advance(long delta) {
        elapsed += delta;
    }
}
