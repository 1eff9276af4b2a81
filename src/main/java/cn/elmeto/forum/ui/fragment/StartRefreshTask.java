/*
 * When run, starts the likers list's pull-to-refresh; wrapping the call in a Runnable lets it be
 * deferred.
 */
package cn.elmeto.forum.ui.fragment;

final class StartRefreshTask implements Runnable {
    final LikersFragment fragment;

    StartRefreshTask(LikersFragment likersFragment) {
        fragment = likersFragment;
    }

    @Override
    public final void run() {
        fragment.listView.startRefresh();
    }
}
