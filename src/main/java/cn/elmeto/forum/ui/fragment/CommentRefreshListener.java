package cn.elmeto.forum.ui.fragment;

import me.maxwin.view.XListView;

/**
 * Routes onRefresh() to refreshComments and onLoadMore() to loadMoreComments for the comment list.
 */
final class CommentRefreshListener implements XListView.IXListViewListener {
    final CommentFragment fragment;

    CommentRefreshListener(CommentFragment fragment) {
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
