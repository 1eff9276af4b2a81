/*
 * Last step of the hide sequence: when the frame-out animation ends, the tip frame is set to GONE;
 * unlike the other listeners it does not check whether the activity is finishing.
 */
package cn.elmeto.widget.poptip;

import android.view.View;
import android.view.animation.Animation;

final class TipsHiddenListener implements Animation.AnimationListener {
    final TipsPopup owner;

    TipsHiddenListener(TipsPopup tips) {
        owner = tips;
    }

    public final void onAnimationEnd(Animation animation) {
        owner.tipsFrame.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
