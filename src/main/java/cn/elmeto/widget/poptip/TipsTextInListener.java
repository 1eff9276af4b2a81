/*
 * When the frame-in animation ends, shows the tip text and starts the text-in animation, whose end
 * TipsHoldListener handles; skipped while the activity is finishing.
 */
package cn.elmeto.widget.poptip;

import android.view.View;
import android.view.animation.Animation;

final class TipsTextInListener implements Animation.AnimationListener {
    final TipsPopup owner;

    TipsTextInListener(TipsPopup popup) {
        owner = popup;
    }

    public final void onAnimationEnd(Animation animation) {
        if (!owner.activity.isFinishing()) {
            owner.tipsText.setVisibility(View.VISIBLE);
            owner.tipsText.startAnimation(owner.textInAnim);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
