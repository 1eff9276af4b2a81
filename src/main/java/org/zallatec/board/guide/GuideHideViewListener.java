/*
 * Animation listener that acts only when the animation ends, setting the ImageView to GONE so it
 * disappears and takes no layout space. Start and repeat events are ignored.
 */
package org.zallatec.board.guide;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class GuideHideViewListener implements Animation.AnimationListener {

    final GuideGameActivity activity;
    final ImageView imageView;

    GuideHideViewListener(GuideGameActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // ignore
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // ignore
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        imageView.setVisibility(View.GONE);
    }
}
