/*
 * Chains highlight animations across a list of cells. When the animation at index ends and the
 * view is still visible, the activity highlights the next index. After the last cell the view is
 * hidden unless keepVisible is set.
 */
package org.zallatec.board.guide;

import android.view.View;
import android.view.animation.Animation;

import org.zallatec.board.Position;

final class GuideChainAnimationListener implements Animation.AnimationListener {

    final GuideGameActivity activity;
    final View view;
    final Position[] cells;
    final int index;
    final boolean keepVisible;

    GuideChainAnimationListener(GuideGameActivity activity, View view, Position[] cells, int index, boolean keepVisible) {
        this.activity = activity;
        this.view = view;
        this.cells = cells;
        this.index = index;
        this.keepVisible = keepVisible;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // ignore
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // A view hidden in the meantime stops the chain. E.g. with three cells, index 2 is the
        // last.
        if (view.getVisibility() != View.VISIBLE) return;
        if (cells.length > index + 1) {
            activity.highlightCell(cells, index + 1, keepVisible);
        } else if (!keepVisible) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // ignore
    }
}
