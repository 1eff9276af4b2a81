/*
 * Connects the list's pull gestures to the fragment: pulling down calls loadNewPosts and pulling
 * up at the end calls loadMorePosts.
 */
package cn.elmeto.forum.ui.fragment;

import me.maxwin.view.XListView;

final class ForumRefreshListener
    implements XListView.IXListViewListener
{
    final ForumFrgment fragment;

    ForumRefreshListener(ForumFrgment forumfrgment)
    {
        fragment = forumfrgment;
    }

    @Override
    public final void onRefresh()
    {
        fragment.loadNewPosts();
    }

    @Override
    public final void onLoadMore()
    {
        fragment.loadMorePosts();
    }
}
