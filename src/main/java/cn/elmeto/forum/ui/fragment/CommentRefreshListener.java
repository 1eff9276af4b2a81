package cn.elmeto.forum.ui.fragment;

import me.maxwin.view.XListView;

/**
 * Routes a() to refreshComments and b() to loadMoreComments for the comment list.
 */
final class CommentRefreshListener implements XListView.IXListViewListener {
    final CommentFragment fragment;

    CommentRefreshListener(CommentFragment fragment) {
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
