/*
 * This is the decline action of the bonus dialog. It sends read_reward and then ignore_reward to
 * the host and refreshes the list without claiming anything.
 */
package cn.elmeto.forum.ui.fragment;

final class IgnoreRewardRunnable implements Runnable {
    final SignBonusCallback parent;

    IgnoreRewardRunnable(SignBonusCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.fragment.notifyHostText("read_reward");
        parent.fragment.notifyHostText("ignore_reward");
        parent.fragment.adapter.notifyDataSetChanged();
    }
}
