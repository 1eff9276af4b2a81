/*
 * When the text-out animation ends, hides the tip text and starts the frame-out animation, whose
 * end TipsHiddenListener handles by hiding the frame; nothing happens while the activity is
 * finishing.
 */
package cn.elmeto.widget.poptip;

import android.view.View;
import android.view.animation.Animation;

final class TipsFrameOutListener implements Animation.AnimationListener {
    final TipsPopup owner;

    TipsFrameOutListener(TipsPopup popup) {
        owner = popup;
    }

    public final void onAnimationEnd(Animation animation) {
        if (!owner.activity.isFinishing()) {
            owner.tipsText.setVisibility(View.GONE);
            owner.tipsFrame.startAnimation(owner.frameOutAnim);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
