package cn.elmeto.forum.ui.fragment;

import me.maxwin.view.XListView;

/**
 * Routes onRefresh() to refreshComments and onLoadMore() to loadMoreComments for the reply list.
 */
final class Comment2RefreshListener implements XListView.IXListViewListener {
    final Comment2Fragment fragment;

    Comment2RefreshListener(Comment2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.refreshComments();
    }

    @Override
    public final void onLoadMore() {
        fragment.loadMoreComments();
    }
}
