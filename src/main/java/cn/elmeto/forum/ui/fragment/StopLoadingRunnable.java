package cn.elmeto.forum.ui.fragment;

final class StopLoadingRunnable
    implements Runnable
{
    final ForumFrgment fragment;

    StopLoadingRunnable(ForumFrgment forumfrgment)
    {
        fragment = forumfrgment;
    }

    @Override
    public final void run()
    {
        fragment.listView.startRefresh();
    }
}
