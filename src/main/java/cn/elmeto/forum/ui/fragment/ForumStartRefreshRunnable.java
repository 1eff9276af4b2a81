/*
 * Calls startRefresh on the forum fragment's list view, which must be assigned before this runs.
 */
package cn.elmeto.forum.ui.fragment;

final class ForumStartRefreshRunnable
    implements Runnable
{
    final ForumFrgment fragment;

    ForumStartRefreshRunnable(ForumFrgment forumfrgment)
    {
        fragment = forumfrgment;
    }

    @Override
    public final void run()
    {
        fragment.listView.startRefresh();
    }
}
