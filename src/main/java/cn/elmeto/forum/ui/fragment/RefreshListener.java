package cn.elmeto.forum.ui.fragment;

import me.maxwin.view.XListView;

/**
 * Maps the list's refresh callback to refresh and its load-more callback to loadMore.
 */
final class RefreshListener implements XListView.IXListViewListener {
    final LikersFragment fragment;

    RefreshListener(LikersFragment likersFragment) {
        fragment = likersFragment;
    }

    @Override
    public final void onRefresh() {
        fragment.refresh();
    }

    @Override
    public final void onLoadMore() {
        fragment.loadMore();
    }
}
