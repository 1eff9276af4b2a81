/*
 * A LinearLayout that animates its children in on first layout and out on hide(), with the effect
 * and per-child stagger read from XML attributes. An int state tracks the phase: 0 until shown, 1
 * shown, 2 while the exit runs, 3 hidden. When animations are off or the effect is 0, onLayout and
 * hide skip animating and send a message to the handler at once; otherwise the shared listener
 * goes on the child whose animation starts last.
 */
package org.zallatec.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import java.util.Random;

import org.zallatec.move2048.R;

public class LqLinearLayout extends LinearLayout {
    /**
     * Attached to only one child per run, the one with the greatest start offset, so it is
     * notified for a single animation each run.
     */
    Animation.AnimationListener animationListener = new LayoutAnimationListener(this);
    /**
     * Milliseconds added to a child's start offset per index; 100 unless index 0 of the styled
     * attributes gives a number.
     */
    private int itemDelay = 100;
    /**
     * Effect codes: 0 none, 1 fade, 2 cascade, 3 slide, 4 expand, 20 picks one of 1 to 4 at random
     * per run.
     */
    private int exitAnimation = 0;
    private int entranceAnimation = 0;
    private boolean animationsEnabled = true;
    int state = 0;
    /**
     * When null the animation keeps its default interpolator; the fade effect never applies either
     * interpolator.
     */
    public Interpolator entranceInterpolator = null;
    public Interpolator exitInterpolator = null;
    /**
     * Used without a null check when an effect is skipped, so setHandler must run before the first
     * layout or hide in that case.
     */
    Handler handler;


    public LqLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.layoutAnimation);
        // Index 2 gives the entrance effect, 1 the exit effect and 0 the stagger delay, all as
        // strings.
        String entranceAux = ta.getString(2);
        String exitAux = ta.getString(1);
        String delayText = ta.getString(0);
        // Text other than the five known names falls to 0, the same as none.
        if (!entranceAux.contentEquals("none")) {
            if (entranceAux.contentEquals("fade"))
                entranceAnimation = 1;
            else if (entranceAux.contentEquals("cascade"))
                entranceAnimation = 2;
            else if (entranceAux.contentEquals("slide"))
                entranceAnimation = 3;
            else if (entranceAux.contentEquals("expand"))
                entranceAnimation = 4;
            else if (entranceAux.contentEquals("random"))
                entranceAnimation = 20;
            else
                entranceAnimation = 0;

        } else {
            entranceAnimation = 0;
        }

        if (!exitAux.contentEquals("none")) {
            if (exitAux.contentEquals("fade"))
                exitAnimation = 1;
            else if (exitAux.contentEquals("cascade"))
                exitAnimation = 2;
            else if (exitAux.contentEquals("slide"))
                exitAnimation = 3;
            else if (exitAux.contentEquals("expand"))
                exitAnimation = 4;
            else if (exitAux.contentEquals("random"))
                exitAnimation = 20;
            else
                exitAnimation = 0;

        } else {
            exitAnimation = 0;
        }
        // A missing delay keeps 100; text that is not an integer after trim makes parseInt throw
        // NumberFormatException.
        if (delayText != null) {
            itemDelay = Integer.parseInt(delayText.trim());
        }

        ta.recycle();
    }

    /**
     * Marks the layout as shown and re-enables its children; while the exit
     * animation runs, marks it as hidden instead
     */
    public final void reveal() {
        // States 1 and 3 fall through unchanged, so a second call has no effect.
        if (state == 2) {
            state = 3;
        } else if (state == 0) {

            state = 1;
            int i;
            int current = getChildCount();
            for (i = 0; i < current; i++) {
                View v = getChildAt(i);
                v.setEnabled(true);
            }
        }
    }

    /**
     * Only acts from state 1; calls in any other state are ignored.
     */
    public final void hide() {
        if (state != 1)
            return;
        // With no effect the hidden state is reached at once and MSG_LOAD_LAYER is sent without
        // waiting for an animation.
        if ((exitAnimation == 0 || !animationsEnabled)) {
            handler.sendMessage(handler.obtainMessage(PopLayerManager.MSG_LOAD_LAYER));
            state = 3;
            return;
        }

        state = 2;
        int i;
        short l;
        short t;
        short w;
        short h;

        int anim = exitAnimation;
        if (exitAnimation == 20) {
            Random r = new Random();
            anim = r.nextInt(4) + 1;
        }

        int current = getChildCount();
        int sh = getHeight();
        for (i = 0; i < current; i++) {
            View v = getChildAt(i);
            l = (short) v.getLeft();
            t = (short) v.getTop();
            w = (short) v.getWidth();
            h = (short) v.getHeight();
            Animation a = null;

            if (anim == 2) {

                // Cascade moves every child down by the whole layout height.
                a = new TranslateAnimation(0, 0, 0, sh);
                a.setDuration(500);
                // Offsets run in reverse index order: with 3 children and a 100 ms delay, child 2
                // starts at 0, child 1 at 100 and child 0 at 200, which is why the listener goes
                // on child 0.
                a.setStartOffset((current - i - 1) * itemDelay);
                // fillAfter keeps each child at its end position, moved away or transparent, after
                // its exit ends.
                a.setFillAfter(true);
                if (this.exitInterpolator != null) {
                    a.setInterpolator(this.exitInterpolator);
                }
                if (i == 0) {
                    a.setAnimationListener(animationListener);
                }

            } else if (anim == 1) {
                a = new AlphaAnimation(1.0f, 0.0f);
                a.setDuration(500);
                a.setStartOffset(itemDelay * (i));
                a.setFillAfter(true);

                if (i == current - 1) {
                    a.setAnimationListener(animationListener);
                }

            } else if (anim == 3) {

                if (i == 0) {
                    // Slide: the first child moves up by its top plus height, the last down by the
                    // same, odd-index children left by left plus width and even ones right; with
                    // two children the first goes up and the second down, as the first and last
                    // checks come before parity.
                    a = new TranslateAnimation(0, 0, 0, -t - h);
                    a.setDuration(400);

                } else if (i == current - 1) {
                    a = new TranslateAnimation(0, 0, 0, t + h);
                    a.setDuration(800);

                } else if (i % 2 == 1) {
                    a = new TranslateAnimation(0, -l - w, 0, 0);
                    a.setDuration(800);

                } else {
                    a = new TranslateAnimation(0, l + w, 0, 0);
                    a.setDuration(800);

                }

                a.setStartOffset(itemDelay * (i));
                a.setFillAfter(true);
                if (this.exitInterpolator != null) {
                    a.setInterpolator(this.exitInterpolator);
                }
                if (i == current - 1) {
                    a.setAnimationListener(animationListener);
                }

            } else if (anim == 4) {
                // Shrinks each child to zero about its centre, the pivot being pixel offsets w/2,
                // h/2 inside the child; for example w=101 gives pivot x 50.
                a = new ScaleAnimation(1, 0, 1, 0, w / 2, h / 2);
                a.setDuration(500);

                a.setStartOffset(itemDelay * (i));
                a.setFillAfter(true);
                if (this.exitInterpolator != null) {
                    a.setInterpolator(this.exitInterpolator);
                }
                if (i == current - 1) {
                    a.setAnimationListener(animationListener);
                }

            }

            if (a != null) {

                v.startAnimation(a);
                // Children are disabled as their exit starts; only the state-0 path of reveal
                // turns them back on.
                v.setEnabled(false);

            }
        }
    }

    public final boolean isRevealed() {
        return state == 1;
    }

    /**
     * Runs the entrance animation on all child views the first time the layout
     * is laid out
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Only a layout pass in state 0 animates; passes in any other state return here.
        if (state != 0)
            return;
        // Without an effect the layout counts as shown right away and MSG_LOAD_LAYER_DONE goes to
        // the handler.
        if ((entranceAnimation == 0 || !animationsEnabled)) {
            handler.sendMessage(handler.obtainMessage(PopLayerManager.MSG_LOAD_LAYER_DONE));
            state = 1;
            return;
        }

        int anim = entranceAnimation;
        if (entranceAnimation == 20) {
            Random r = new Random();
            anim = r.nextInt(4) + 1;
        }

        int i;
        short l;
        short t;
        short w;
        short h;

        int current = getChildCount();
        for (i = 0; i < current; i++) {
            View v = getChildAt(i);
            l = (short) v.getLeft();
            t = (short) v.getTop();
            w = (short) v.getWidth();
            h = (short) v.getHeight();
            Animation a = null;

            if (anim == 2) {

                // Each child starts above the layout, shifted up by its top plus height, and falls
                // into place, one itemDelay apart by index.
                a = new TranslateAnimation(0, 0, -t - h, 0);
                a.setDuration(500);

                if (this.entranceInterpolator != null) {
                    a.setInterpolator(this.entranceInterpolator);
                }
                a.setStartOffset(itemDelay * (i));

            } else if (anim == 1) {
                a = new AlphaAnimation(0.0f, 1.0f);
                a.setDuration(500);
                a.setStartOffset(itemDelay * (i));
            } else if (anim == 3) {

                if (i == 0) {
                    a = new TranslateAnimation(0, 0, -t - h, 0);
                    a.setDuration(400);
                } else if (i == current - 1) {
                    a = new TranslateAnimation(0, 0, t + h, 0);
                    a.setDuration(800);
                } else if (i % 2 == 1) {
                    // Slide entrance mirrors the exit: each child starts where hide would send it
                    // and moves back to its laid-out place.
                    a = new TranslateAnimation(-l - w, 0, 0, 0);
                    a.setDuration(800);
                } else {
                    a = new TranslateAnimation(l + w, 0, 0, 0);
                    a.setDuration(800);
                }

                if (this.entranceInterpolator != null) {
                    a.setInterpolator(this.entranceInterpolator);
                }
                a.setStartOffset(itemDelay * (i));

            } else if (anim == 4) {
                a = new ScaleAnimation(0, 1, 0, 1, w / 2, h / 2);
                a.setDuration(500);

                if (this.entranceInterpolator != null) {
                    a.setInterpolator(this.entranceInterpolator);
                }
                a.setStartOffset(itemDelay * (i));
            }
            if (a != null) {

                // The last child has the largest offset, so its animation is the one given the
                // listener.
                if (i == current - 1) {
                    a.setAnimationListener(animationListener);
                }

                // Disabled before starting so children take no input while entering; reveal
                // enables them again from state 0.
                v.setEnabled(false);
                v.startAnimation(a);
            }
        }
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void setAnimationsEnabled(boolean enable) {
        animationsEnabled = enable;
    }
}
