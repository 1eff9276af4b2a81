/*
 * Draws and animates a 4×4 number-tile board, and turns swipes and game events into moves and
 * sounds. Game owns the grid and an AnimationState. Each onDraw paints the background, then the
 * empty cells, then the tiles, with queued animations replacing static tiles, then overlays for an
 * ended or animating game. It then advances every animation by the nanoseconds since the last
 * frame and drops finished ones. While any animation is pending the view keeps invalidating
 * itself, plus one frame after the last one finishes. onSizeChanged computes the geometry and tile
 * drawables that onDraw reads.
 */
package org.zallatec.board;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import org.zallatec.move2048.HomeView;
import org.zallatec.move2048.R;

@SuppressLint("UseSparseArrays")
public class BoardView extends View {

    protected static final String TAG = "BoardView";
    private Resources resources;
    private Drawable backgroundDrawable;
    protected Context context;
    /**
     * Cleared by onDraw after one extra full redraw, once no animations remain and the game has
     * reached its target or ended.
     */
    public boolean dirty;
    /**
     * Nanosecond time of the previous animated frame; resetTimer sets it, and onDraw subtracts it
     * to know how far to advance animations.
     */
    private long lastFrameTime;
    /**
     * right and bottom are the far edges of the centered square board, set in onSizeChanged.
     */
    private int right;
    private int bottom;
    private Drawable gameOverDrawable;
    private Drawable gameRedDrawable;
    private float baseTextSize;
    private Paint paint;
    /**
     * Indexed by tile exponent: slot 0 is the empty cell and slot k draws the tile of value 2^k,
     * up to 23.
     */
    Drawable[] tileDrawables;
    private Drawable cellDrawable;
    private boolean paused;
    private long now;
    public int cellSize;
    public int offsetX;
    public int offsetY;
    public int cellGap;
    /**
     * Screen density, cached across instances; -1 means it has not been read yet.
     */
    public static float density = -1;
    public Game game;

    /**
     * Each start method below replaces game with a new Game tied to this view and the home screen,
     * so the old grid and its animations are dropped.
     */
    public final void startLevel(HomeView homeView, int level) {
        this.game = new Game(this.context, this, homeView);
        this.game.startLevel(level);
    }

    public final void startGame(HomeView homeView) {
        this.game = new Game(this.context, this, homeView);
        this.game.newGame();
    }

    private int streamId;

    public final void loadGame(HomeView homeView) {
        this.game = new Game(this.context, this, homeView);
        // A saved level of -1 means there is no level to resume, so play starts at level 0 instead
        // of restarting.
        if (Game.getSavedLevel() == -1) {
            game.startLevel(0);
            return;
        }
        this.game.restart();
    }


    /**
     * Loads the board drawables and turns on anti-aliased text. Prepares a pool of up to three
     * simultaneous music-stream sounds keyed by MOVE, MERGE and GOOD, and installs the swipe
     * listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.resources = context.getResources();
        this.backgroundDrawable = this.resources.getDrawable(R.drawable.bg_board2);
        this.cellDrawable = this.resources.getDrawable(R.drawable.bg_cell);
        this.paint = new Paint();
        this.context = context;
        setDrawingCacheEnabled(true);
        this.paint.setAntiAlias(true);

        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundIds  = new HashMap<>();

        soundIds.put(BoardView.MOVE, soundPool.load(this.context.getApplicationContext(), R.raw.move, 1));
        soundIds.put(BoardView.MERGE, soundPool.load(this.context.getApplicationContext(), R.raw.merge, 1));
        soundIds.put(BoardView.GOOD, soundPool.load(this.context.getApplicationContext(), R.raw.good, 1));

        // Every touch goes to SwipeListener, which calls game.move once per swipe.
        setOnTouchListener(new SwipeListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The board leaves its window only with its screen, so its sounds go with it.
        soundPool.release();
    }
    int measuredWidth;
    /**
     * Width is taken from the parent as is. Height becomes width × 0.7 ÷ the screen's
     * width-to-height ratio in dp, except at a ratio of exactly 0.7, where it stays equal to the
     * width. For width 1080 on a 400×800 dp screen the ratio is 0.5 and the height is 1512. Both
     * sizes are then forced EXACTLY.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = measuredWidth;

        Configuration cf = getResources().getConfiguration();
        float widthDp = cf.screenWidthDp;
        float heightDp = cf.screenHeightDp;
        float aspectRatio = widthDp * 1.0f / heightDp;

        if(aspectRatio > 0.7f) {
            measuredHeight = (int)(measuredHeight * 0.7f / aspectRatio);
        } else if(aspectRatio < 0.7f) {
            measuredHeight = (int)(measuredHeight * 0.7f / aspectRatio);
        }

        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Fits a square board into the view and derives the grid geometry. For a 1080×1512 view,
     * offsetY = 216, cellGap = 1080/64 = 16 and cellSize = (1080 − 5×16)/4 = 250, so four cells
     * and five gaps fill exactly 1080.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A real size change queues a relayout 10 ms later, after this callback has returned.
        if ( oldw != w || oldh != h) {
            postDelayed(new RelayoutTask(this), 10);
        }

        offsetX = offsetY = 0;
        int smallerDimension = w;

        if (w > h) {
            offsetX = (w - h) / 2;
            w = h;
            smallerDimension = h;
        } else if (w < h) {
            offsetY = (h - w) / 2;
            h = w;
        }

        right = offsetX + w;
        bottom = offsetY + h;

        this.cellGap = (smallerDimension / 64);
        this.cellSize = ((smallerDimension - this.cellGap * 5) / 4);

        this.paint.setTextAlign(Paint.Align.CENTER);

        this.paint.setTextSize(this.cellSize);
        // Sizes the text so four digits fit in a cell. At text size cellSize, base = cellSize² /
        // width of "0000", capped at cellSize. If "0000" measures 500 px at size 250, the base is
        // 125.
        this.baseTextSize = (this.cellSize * this.cellSize) / Math.max(this.cellSize, this.paint.measureText("0000"));

        Resources res = this.resources;
        this.gameOverDrawable = res.getDrawable(R.drawable.bg_gameover);
        this.gameRedDrawable = res.getDrawable(R.drawable.bg_gamered);

        this.tileDrawables = new Drawable[24];
        this.tileDrawables[0] = res.getDrawable(R.drawable.bg_cell);
        this.tileDrawables[1] = res.getDrawable(R.drawable.bg_2);
        this.tileDrawables[2] = res.getDrawable(R.drawable.bg_4);
        this.tileDrawables[3] = res.getDrawable(R.drawable.bg_8);
        this.tileDrawables[4] = res.getDrawable(R.drawable.bg_16);
        this.tileDrawables[5] = res.getDrawable(R.drawable.bg_32);
        this.tileDrawables[6] = res.getDrawable(R.drawable.bg_64);
        this.tileDrawables[7] = res.getDrawable(R.drawable.bg_128);
        this.tileDrawables[8] = res.getDrawable(R.drawable.bg_256);
        this.tileDrawables[9] = res.getDrawable(R.drawable.bg_512);

        this.tileDrawables[10] = res.getDrawable(R.drawable.bg_1024);
        this.tileDrawables[11] = res.getDrawable(R.drawable.bg_2048);
        this.tileDrawables[12] = res.getDrawable(R.drawable.bg_4096);
        this.tileDrawables[13] = res.getDrawable(R.drawable.bg_8192);
        this.tileDrawables[14] = res.getDrawable(R.drawable.bg_16384);
        this.tileDrawables[15] = res.getDrawable(R.drawable.bg_32768);
        this.tileDrawables[16] = res.getDrawable(R.drawable.bg_65536);
        this.tileDrawables[17] = res.getDrawable(R.drawable.bg_131072);
        this.tileDrawables[18] = res.getDrawable(R.drawable.bg_262144);
        this.tileDrawables[19] = res.getDrawable(R.drawable.bg_524288);

        this.tileDrawables[20] = res.getDrawable(R.drawable.bg_1048576);
        this.tileDrawables[21] = res.getDrawable(R.drawable.bg_2097152);
        // The two highest slots use gradients built in code instead of resource drawables.
        this.tileDrawables[22] = createGradient(Color.parseColor("#c0ed2ec2"), Color.parseColor("#c03410e8"));
        this.tileDrawables[23] = createGradient(Color.parseColor("#c0ed2ec2"), Color.parseColor("#c01420e8"));
    }

    /**
     * Builds a bottom-to-top two-colour gradient with 5 dp rounded corners; at density 3 the
     * radius is (int)(15.5) = 15 px.
     */
    private GradientDrawable createGradient(int startColor, int endColor) {
        int[] colors = new int[]{startColor, endColor};
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        if (density == -1) {
            density = this.context.getResources().getDisplayMetrics().density;
        }
        gradient.setCornerRadius((int) (5.0f * density + 0.5f));
        return gradient;
    }

    private static void drawDrawable(Canvas canvas, Drawable drawable, int x1, int y1, int x2, int y2) {
        drawable.setBounds(x1, y1, x2, y2);
        drawable.draw(canvas);
    }

    /**
     * Returns floor(log2 value) by counting leading zero bits: 8 has 28, giving 3. 12 also gives
     * 3, so only exact powers of two map back to their tile exponent.
     */
    public static int log2(int value) {
        if (value <= 0) {
            throw new IllegalArgumentException();
        }
        return 31 - Integer.numberOfLeadingZeros(value);
    }

    /**
     * value is an exponent, not the face value: it picks the background slot and the printed
     * number 2^value. Text size steps down as the number gains digits, then scales with the drawn
     * width, so tiles drawn smaller or larger by animations keep proportional text. For value 11
     * (2048) in a 125 px box with cellSize 250, the size is 0.8 × base × 125 / 250 = 0.4 × base.
     */
    private void drawTile(Canvas canvas, int value, int x1, int y1, int x2, int y2) {
        this.paint.setTextSize(this.baseTextSize);
        this.paint.setTextAlign(Paint.Align.CENTER);
        Drawable drawable = this.tileDrawables[value];
        drawDrawable(canvas, drawable, x1, y1, x2, y2);
        double faceValue = Math.pow(2.0D, value);

        float textSize;

        if (faceValue < 16.0D) {
            textSize = this.baseTextSize * 1.5f;
        } else if (faceValue < 128.0D) {
            textSize = this.baseTextSize * 1.2f;
        } else if (faceValue < 1000.0D) {
            textSize = this.baseTextSize;
        } else if (faceValue < 10000.0D) {
            textSize = this.baseTextSize * 0.8f;
        } else if (faceValue < 100000.0D) {
            textSize = this.baseTextSize * 0.7f;
        } else if (faceValue < 1000000.0D) {
            textSize = this.baseTextSize * 0.6f;
        } else if (faceValue < 10000000.0D) {
            textSize = this.baseTextSize * 0.5f;
        } else {
            textSize = this.baseTextSize * 0.45f;
        }
        float scaledTextSize = textSize * (x2 - x1) / this.cellSize;
        this.paint.setTextSize(scaledTextSize);
        // (x1 + x2) / 2 is integer division, so the center rounds down before it becomes a float.
        float centerX = (x1 + x2) / 2;
        float centerY = (y1 + y2) / 2;
        int number = (int) Math.pow(2.0D, value);

        // Exponent 12 and up (4096 and above) uses a fixed packed colour, 3 to 11 (8 to 2048)
        // white, and below 3 black.
        if (value >= 12) {
            this.paint.setColor(-520093697);
        } else if (value >= 3) {
            this.paint.setColor(Color.WHITE);
        } else {
            this.paint.setColor(Color.BLACK);
        }

        // Shifting the baseline by half of (descent + ascent) centers the glyphs vertically on
        // centerY.
        canvas.drawText(String.valueOf(number), centerX, centerY - (int) ((this.paint.descent() + this.paint.ascent()) / 2.0F), this.paint);
    }


    /**
     * Runs once per frame and also drives the animation clock, so animations advance only while
     * frames are drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawDrawable(canvas, this.backgroundDrawable, this.offsetX, this.offsetY, this.right, this.bottom);

        // The first pass paints every empty cell background, so moving tiles slide over it.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                // The first loop index is horizontal. cellLeft and cellRight hold the left and right
                // x, cellTop and cellBottom the top and bottom y.
                int cellLeft = this.offsetX + this.cellGap + (this.cellSize + this.cellGap) * i;
                int cellRight = cellLeft + this.cellSize;
                int cellTop = this.offsetY + this.cellGap + (this.cellSize + this.cellGap) * j;
                int cellBottom = cellTop + this.cellSize;
                drawDrawable(canvas, this.cellDrawable, cellLeft, cellTop, cellRight, cellBottom);

            }
        }

        // The second pass draws tiles with the same geometry, and grid.cells and tileAnimations
        // share the [i][j] indexing.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                int cellLeft = this.offsetX + this.cellGap + (this.cellSize + this.cellGap) * i;
                int cellRight = cellLeft + this.cellSize;
                int cellTop = this.offsetY + this.cellGap + (this.cellSize + this.cellGap) * j;
                int cellBottom = cellTop + this.cellSize;

                // Without a game or grid, only the empty cells are drawn.
                if (game == null || game.grid == null) continue;
                Grid grid = game.grid;
                boolean bool;
                Tile currTile = null;

                // The bounds check leaves cells beyond a smaller grid blank.
                if (i >= 0 && i < grid.cells.length && j >= 0 && j < grid.cells[0].length) {
                    bool = true;
                } else {
                    bool = false;
                }

                if (bool) {
                    currTile = grid.cells[i][j];
                }

                if (currTile == null) continue;

                // Tiles must hold positive values; log2 throws for zero or negative.
                int exponent = log2(currTile.getValue());
                bool = false;
                ArrayList<TileAnimation> animations = this.game.animator.tileAnimations[i][j];

                if (animations != null) {
                    for (TileAnimation animation : animations) {
                        // a pending animation also hides the static tile until it starts
                        bool = true;
                        if (!animation.isStarted()) continue;
                        // Type -1 grows a tile from its center. The inset falls from cellSize/4
                        // (integer division, 62 for 250) at progress 0 to 0 at progress 1, so the
                        // tile grows from about half size to full size.
                        if (animation.getType() == -1) {
                            float progress = (float) animation.getProgress();
                            float inset = this.cellSize / 4 * (1.0F - progress);
                            drawTile(canvas, exponent, (int) (cellLeft + inset), (int) (cellTop + inset), (int) (cellRight - inset), (int) (cellBottom - inset));
                        }
                        // Type 1 is a pulse that scales to 1.1 at progress 0.5 and back to 1. With
                        // cellSize 250 at 0.5, inset = 125 × −0.1 = −12.5, so the tile spills about
                        // 12 px past each edge.
                        if (animation.getType() == 1) {
                            double progress = animation.getProgress();
                            float scale = 0.0F;
                            if (progress < 0.5D) {
                                scale = (float) ((1.1D - 1.0D) * progress / 0.5D + 1.0D);
                            } else {
                                scale = (float) ((1.1D - 1.0D) * (progress - 0.5D) / 0.5D * -1.0D + 1.1D);
                            }
                            float inset = this.cellSize / 2 * (1.0F - scale);
                            drawTile(canvas, exponent, (int) (cellLeft + inset), (int) (cellTop + inset), (int) (cellRight - inset), (int) (cellBottom - inset));
                        }

                        // Type 0 slides a tile from origin to its current cell. For a tile now at
                        // row 3 that came from row 0, with cellSize 250 and gap 16, distanceX =
                        // 798. At progress 0.25, shiftX = (int)(−0.75 × 798) = −598, so the tile
                        // is drawn that far back toward its origin, and the shift shrinks to 0 at
                        // progress 1.
                        if (animation.getType() != 0) continue;
                        double progress = animation.getProgress();
                        int fromRow = animation.origin[0];
                        int fromCol = animation.origin[1];
                        int row = currTile.getRow();
                        int col = currTile.getCol();
                        int distanceX = (row - fromRow) * (this.cellSize + this.cellGap);
                        int distanceY = (col - fromCol) * (this.cellSize + this.cellGap);
                        int shiftX = (int) ((progress - 1.0D) * distanceX * 1.0D);
                        int shiftY = (int) ((progress - 1.0D) * distanceY * 1.0D);
                        drawTile(canvas, exponent, cellLeft + shiftX, cellTop + shiftY, cellRight + shiftX, cellBottom + shiftY);
                    }
                }

                if (bool) continue;
                drawTile(canvas, exponent, cellLeft, cellTop, cellRight, cellBottom);
            }
        }

        // floatProgress is the progress of the last floating animation, or 1 when there are
        // none.
        double floatProgress = 1.0D;

        for (TileAnimation animation : this.game.animator.floatingAnimations) {
            floatProgress = animation.getProgress();
        }

        if (this.game.ended) {
            // The overlay fades in to alpha 128 as floatProgress reaches 1. setAlpha stays on the
            // drawable, so it is reset afterwards.
            this.gameOverDrawable.setAlpha((int) (128.0D * floatProgress));
            drawDrawable(canvas, this.gameOverDrawable, this.offsetX, this.offsetY, this.right, this.bottom);
            this.gameOverDrawable.setAlpha(255);
        }

        if (this.game.animating) {
            // Red alpha rises to 90 at floatProgress = 0.9, then jumps to 125, peaks at 150 at 0.95
            // and falls back to 125 at 1.0.
            if (floatProgress < 0.9D) {
                this.gameRedDrawable.setAlpha((int) (100.0D * floatProgress));
            } else {
                this.gameRedDrawable.setAlpha((int) (50.0D * (1.0D - 10.0D * Math.abs(floatProgress - 0.95D)) + 100.0D));
            }
            drawDrawable(canvas, this.gameRedDrawable, this.offsetX, this.offsetY, this.right, this.bottom);
            this.gameRedDrawable.setAlpha(255);
        }
        AnimationState animationState = this.game.animator;
        boolean nextFrame = true;
        // pendingCount drives repainting: while it is nonzero, every frame requests the next. The
        // frame after it reaches zero runs once more and clears changed, so final positions are
        // drawn before the loop stops.
        if (animationState.pendingCount != 0) {
            animationState.changed = true;
        } else if (animationState.changed) {
            animationState.changed = false;
        } else {
            nextFrame = false;
        }

        if (nextFrame) {
            invalidate(this.offsetX, this.offsetY, this.right, this.bottom);
            // elapsed is the nanoseconds since the previous animated frame or since resetTimer,
            // and every animation is advanced by it, so durations and delays are in nanoseconds.
            this.now = System.nanoTime();
            long elapsed = this.now - this.lastFrameTime;
            // Finished finished are collected and removed after both loops, because removing
            // while iterating the same lists would throw ConcurrentModificationException.
            ArrayList<TileAnimation> finished = new ArrayList<>();

            for (TileAnimation animation : animationState.floatingAnimations) {
                animation.advance(elapsed);
                if (animation.isFinished()) {
                    finished.add(animation);
                    // pendingCount falls by one per finished animation, matching the increment in
                    // addAnimation.
                    animationState.pendingCount -= 1;
                }
            }

            for (int i = 0; i < animationState.tileAnimations.length; i++) {
                for (int j = 0; j < animationState.tileAnimations[0].length; j++) {
                    for (TileAnimation animation : animationState.tileAnimations[i][j]) {
                        animation.advance(elapsed);
                        if (animation.isFinished()) {
                            finished.add(animation);
                            animationState.pendingCount -= 1;
                        }
                    }
                }
            }

            for (TileAnimation animation : finished) {
                // Row and column -1 select the floating list, as in addAnimation.
                if (animation.getRow() == -1 && animation.getCol() == -1) {
                    animationState.floatingAnimations.remove(animation);
                } else {
                    animationState.tileAnimations[animation.getRow()][animation.getCol()].remove(animation);
                }
            }

            this.lastFrameTime = this.now;
        } else if ((this.game.reachedTarget) || (this.game.ended)) {
            if (this.dirty) {
                this.invalidate();
                this.dirty = false;
            }
        }
    }

    /**
     * Marks the start point for the next elapsed measurement in onDraw.
     */
    public final void resetTimer() {
        this.lastFrameTime = System.nanoTime();
    }

    public final void pauseAnimation() {
        this.paused = true;
    }

    public final void resumeAnimation() {
        this.paused = false;
    }

    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds;
    final private static int MOVE = 1;
    final private static int MERGE = 2;
    final private static int GOOD = 3;

    /**
     * Plays the sample loaded for id at the music stream's current volume as a fraction of its
     * maximum, on both channels, with priority 1, no loop and normal rate. Nothing plays while the
     * game is muted.
     */
    private void playSound(int id) {
        if(game.isMuted()) return;
        AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumeRatio = streamVolumeCurrent / streamVolumeMax;

        streamId = soundPool.play(soundIds.get(id), volumeRatio, volumeRatio, 1, 0, 1.0f);

    }

    public final void playMove() {
        playSound(MOVE);
    }

    public final void playMerge() {
        playSound(MERGE);
    }

    final void playGood() {
        playSound(GOOD);
    }

    /**
     * Largest tile value on the grid, or 0 when it is empty; game must first be set by one of the
     * start methods.
     */
    public final int getMaxTile() {
        return game.grid.getMaxValue();
    }

    public final void undoMoves(int count) {
        game.undoMoves(count);
    }

    /**
     * muted goes to the game's mute flag as is, and the paused field gets its inverse.
     */
    public final void setMuted(boolean muted) {
        game.setMuted(muted);
        if(!muted) {
            paused = true;
        } else {
            paused = false;
        }
    }
}
