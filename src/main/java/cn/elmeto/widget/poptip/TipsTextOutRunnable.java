/*
 * Posted by TipsHoldListener after the hold time; starts the text-out animation unless the
 * activity is finishing.
 */
package cn.elmeto.widget.poptip;

final class TipsTextOutRunnable implements Runnable {
    final TipsPopup owner;

    TipsTextOutRunnable(TipsPopup tips) {
        owner = tips;
    }

    public final void run() {
        if (!owner.activity.isFinishing()) {
            owner.tipsText.startAnimation(owner.textOutAnim);
        }
    }
}
