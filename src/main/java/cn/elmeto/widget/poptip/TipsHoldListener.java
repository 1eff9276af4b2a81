/*
 * When the text-in animation ends, the fully shown tip is held for displayMillis before
 * hideRunnable starts the text-out animation; with a finishing activity no hide is scheduled.
 */
package cn.elmeto.widget.poptip;

import android.view.animation.Animation;

final class TipsHoldListener implements Animation.AnimationListener {
    final TipsPopup owner;

    TipsHoldListener(TipsPopup tips) {
        owner = tips;
    }

    public final void onAnimationEnd(Animation animation) {
        if (owner.activity.isFinishing()) {
            return;
        } else {
            owner.handler.postDelayed(owner.hideRunnable, owner.displayMillis);
            return;
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
