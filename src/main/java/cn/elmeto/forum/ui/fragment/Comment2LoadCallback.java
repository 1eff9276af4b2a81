/*
 * Applies one page of replies loaded for Comment2Fragment, where minId and maxId are the ids the
 * request was built with.
 */
package cn.elmeto.forum.ui.fragment;

import java.util.List;

import cn.elmeto.forum.ForumUtils;
import cn.elmeto.forum.api.PostApi;
import cn.elmeto.forum.data.model.post.CommentReplyInfo;

final class Comment2LoadCallback implements PostApi.ReplyListCallback {
    final Comment2Fragment fragment;
    final long minId;
    final long maxId;

    Comment2LoadCallback(Comment2Fragment fragment, long minId, long maxId) {
        this.fragment = fragment;
        this.minId = minId;
        this.maxId = maxId;
    }

    @Override
    public final void onSuccess(Object o) {
        List<CommentReplyInfo> result = (List<CommentReplyInfo>)o;
        fragment.stopLoading();
        if (result != null && !result.isEmpty()) {
            // Both ids being zero marks a first load, and a non-empty result then turns
            // pull-to-load-more on.
            if (minId == 0 && maxId == 0)
                fragment.listView.setPullLoadEnable(true);
            fragment.appendComments(result);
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
        fragment.stopLoading();
        fragment.showToast(error);
    }
}
