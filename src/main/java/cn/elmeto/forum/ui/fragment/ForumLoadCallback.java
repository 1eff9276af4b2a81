/*
 * Handles the result of a post list request for the range pageStart to pageEnd, merging any
 * returned posts into the fragment's list and updating the pull-to-load-more state.
 */
package cn.elmeto.forum.ui.fragment;

import java.util.List;

import cn.elmeto.forum.ForumUtils;
import cn.elmeto.forum.api.PostApi;

final class ForumLoadCallback
    implements PostApi.PostListCallback
{
    final ForumFrgment fragment;
    final long pageStart;
    final long pageEnd;

    ForumLoadCallback(ForumFrgment forumfrgment, long start, long end)
    {
        fragment = forumfrgment;
        pageStart = start;
        pageEnd = end;
    }

    @Override
    public final void onSuccess(Object data)
    {
        List list = (List)data;
        // Loading is stopped before the active check, so the spinner ends even when the fragment
        // is no longer active.
        fragment.stopLoading();
        if (!fragment.active)
            return;
        if (list != null && !list.isEmpty())
        {
            // A range of 0 to 0 is a fresh load, and only that case turns load-more back on.
            if (pageStart == 0L && pageEnd == 0L)
                fragment.listView.setPullLoadEnable(true);
            fragment.mergePosts(list);
            fragment.adapter.notifyDataSetChanged();
        } else
        if (pageStart > 0L)
        {
            // Reached when the result is null or empty and pageStart is above zero: a long toast
            // is shown and load-more is turned off, while an empty result with pageStart 0 changes
            // neither.
            fragment.showToastLong("\u6CA1\u6709\u66F4\u591A\u5185\u5BB9\u4E86\u3002");
            fragment.listView.setPullLoadEnable(false);
        }
        fragment.listView.setRefreshTime(ForumUtils.formatTime(System.currentTimeMillis() / 1000L));
    }

    @Override
    public final void onError(int code, String msg)
    {
        fragment.stopLoading();
        fragment.showToast(msg);
    }
}
