/*
 * Sequences two animations: when the first ends, the TextView receives the new text in white, then
 * the next view starts nextAnimation. The text therefore changes between the two animations.
 */
package org.zallatec.board.guide;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

final class GuideTextSwapListener implements Animation.AnimationListener {

    final GuideGameActivity activity;
    final TextView textView;
    final String text;
    final int textColor;
    final View nextView;
    final FlipAnimation nextAnimation;

    GuideTextSwapListener(GuideGameActivity activity, TextView textView, String text, View nextView, FlipAnimation nextAnimation) {
        this.activity = activity;
        this.textView = textView;
        this.text = text;
        // The color is fixed to white here rather than passed in.
        this.textColor = Color.WHITE;
        this.nextView = nextView;
        this.nextAnimation = nextAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // ignore
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // ignore
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Text and color are set before the second animation starts, so it runs on the updated
        // text.
        textView.setText(text);
        textView.setTextColor(textColor);
        nextView.startAnimation(nextAnimation);
    }
}
