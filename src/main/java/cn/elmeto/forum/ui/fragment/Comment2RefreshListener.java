package cn.elmeto.forum.ui.fragment;

import me.maxwin.view.XListView;

/**
 * Routes a() to refreshComments and b() to loadMoreComments for the reply list.
 */
final class Comment2RefreshListener implements XListView.IXListViewListener {
    final Comment2Fragment fragment;

    Comment2RefreshListener(Comment2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.refreshComments();
    }

    @Override
    public final void b() {
        fragment.loadMoreComments();
    }
}
