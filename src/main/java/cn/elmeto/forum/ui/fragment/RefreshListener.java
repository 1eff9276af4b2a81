package cn.elmeto.forum.ui.fragment;

import me.maxwin.view.XListView;

/**
 * Maps the list's refresh callback to refreshLikers and its load-more callback to loadMoreLikers.
 */
final class RefreshListener implements XListView.a_2 {
    final LikersFragment fragment;

    RefreshListener(LikersFragment likersFragment) {
        fragment = likersFragment;
    }

    @Override
    public final void a() {
        LikersFragment.refreshLikers(fragment);
    }

    @Override
    public final void b() {
        LikersFragment.loadMoreLikers(fragment);
    }
}
