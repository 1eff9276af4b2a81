/*
 * This is the confirm action of the bonus dialog. It shows progress and requests the read bonus
 * with argument 1; ClaimRewardResultCallback handles the reply and hides the progress.
 */
package cn.elmeto.forum.ui.fragment;

final class ClaimRewardRunnable implements Runnable {
    final SignBonusCallback parent;

    ClaimRewardRunnable(SignBonusCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.fragment.showHomeProgress();
        parent.fragment.signApi.getReadBonus(1, new ClaimRewardResultCallback(this));
    }
}
