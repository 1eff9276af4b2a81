/*
 * Finishes deleting one reply, reached through DeleteReplyRunnable's parent. On result 1 it
 * removes the reply and lowers the shown comment's replyNum by one.
 */
package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.api.PostApi;

final class DeleteReplyCallback implements PostApi.ActionResultCallback {
    final DeleteReplyRunnable parent;

    DeleteReplyCallback(DeleteReplyRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(Object o) {
        Integer code = (Integer)o;
        parent.parent.fragment.hideHomeProgress();
        // Other results only hide progress; errors also show the server message.
        if (code == 1) {
            parent.parent.fragment.removeComment(parent.parent.comment);
            parent.parent.fragment.comment.replyNum--;
            parent.parent.fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onError(int errno, String error) {
        parent.parent.fragment.hideHomeProgress();
        parent.parent.fragment.showToast(error);
    }
}
