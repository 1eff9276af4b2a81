package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.api.PostApi;

final class DeleteCommentCallback implements PostApi.ActionResultCallback {
    final DeleteCommentRunnable parent;

    DeleteCommentCallback(DeleteCommentRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(Object o) {
        Integer code = (Integer)o;
        parent.parent.fragment.hideProgress();
        // Only code 1 removes the comment and lowers the parent's replyNum by one, keeping the
        // shown count in step. Other codes change nothing.
        if (code == 1) {
            Comment2Fragment.removeComment(parent.parent.fragment, parent.parent.comment);
            parent.parent.fragment.comment.replyNum--;
            parent.parent.fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onError(int errno, String error) {
        parent.parent.fragment.hideProgress();
        parent.parent.fragment.showToast(error);
    }
}
