package cn.elmeto.forum.ui.fragment;

/**
 * Posted runnable that calls listView.startRefresh() on the reply fragment's list.
 */
final class Comment2StartRefreshRunnable implements Runnable {
    final Comment2Fragment fragment;

    Comment2StartRefreshRunnable(Comment2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.listView.startRefresh();
    }
}
