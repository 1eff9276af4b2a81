package cn.elmeto.forum.ui.fragment;

/**
 * Posted runnable that calls listView.startRefresh() on the comment fragment's list.
 */
final class CommentStartRefreshRunnable implements Runnable {
    final CommentFragment fragment;

    CommentStartRefreshRunnable(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.listView.startRefresh();
    }
}
