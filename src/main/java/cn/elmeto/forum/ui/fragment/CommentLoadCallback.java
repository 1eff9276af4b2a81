/*
 * Applies one page of comments loaded for CommentFragment, merging them in with mergeComments;
 * minId and maxId are the ids the request was built with.
 */
package cn.elmeto.forum.ui.fragment;

import java.util.List;

import cn.elmeto.forum.ForumUtils;
import cn.elmeto.forum.api.PostApi;
import cn.elmeto.forum.data.model.post.CommentInfo;

final class CommentLoadCallback implements PostApi.CommentListCallback {
    final CommentFragment fragment;
    final long minId;
    final long maxId;

    CommentLoadCallback(CommentFragment fragment, long minId, long maxId) {
        this.fragment = fragment;
        this.minId = minId;
        this.maxId = maxId;

    }

    @Override
    public final void onSuccess(Object o) {
        List<CommentInfo> result = (List<CommentInfo>)o;
        fragment.stopRefresh();
        // Both ids being zero marks a first load, and a non-empty result then enables
        // pull-to-load-more.
        if (result != null && !result.isEmpty()) {
            if (minId == 0 && maxId == 0)
                fragment.listView.setPullLoadEnable(true);
            fragment.mergeComments(result);
            fragment.adapter.notifyDataSetChanged();
        } else if (minId > 0) {
            fragment.showToastLong("没有更多内容了。");
            fragment.listView.setPullLoadEnable(false);
        }
        // The refresh time is stamped in epoch seconds on every success, whether the page was
        // empty or not.
        fragment.listView.setRefreshTime(ForumUtils.formatTime(System.currentTimeMillis() / 1000));
    }

    @Override
    public final void onError(int errno, String error) {
        fragment.stopRefresh();
        fragment.showToast(error);
    }
}
