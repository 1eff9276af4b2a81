/*
 * Receives one page of likers for LikersFragment. Loading is stopped on every reply. Page "0"
 * replaces the list instead of appending to it, and an empty or null page turns off load-more and
 * shows a long toast.
 */
package cn.elmeto.forum.ui.fragment;

import java.util.List;

import cn.elmeto.forum.ForumUtils;
import cn.elmeto.forum.api.PostApi;

final class LoadCallback implements PostApi.LikersCallback {
    final LikersFragment fragment;

    final String page;
    LoadCallback(LikersFragment likersFragment, String sincePage) {
        fragment = likersFragment;
        page = sincePage;
    }

    @Override
    public final void onSuccess(Object data) {
        List likers = (List) data;

        // update status
        fragment.stopLoading();
        // Page "0" is a refresh from the start, so old likers are dropped before the new page is
        // added.
        if ("0".equals(page)) {
            fragment.likers.clear();
        }
        if (likers != null && !likers.isEmpty()) {
            fragment.likers.addAll(likers);
            fragment.listView.setPullLoadEnable(true);
        }
        else {
            fragment.listView.setPullLoadEnable(false);
            fragment.showToastLong("没有更多内容了。");
        }
        fragment.adapter.notifyDataSetChanged();
        // The refresh time is formatted from seconds, hence the millisecond clock divided by 1000.
        fragment.listView.setRefreshTime(ForumUtils.formatTime(System.currentTimeMillis() / 1000));
    }

    @Override
    public final void onError(int statusCode, String errorMessage) {
        fragment.stopLoading();
        fragment.showToast(errorMessage);
    }
}
