/*
 * Handles the ban reply for MuteUserRunnable, reaching the reply fragment through parent.parent.
 * Code 1 shows a success toast, other codes only hide progress, and errors show the server
 * message.
 */
package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.api.PostApi;

final class MuteUserCallback implements PostApi.BanResultCallback {
    final MuteUserRunnable parent;

    MuteUserCallback(MuteUserRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(Object o) {
        Integer code = (Integer)o;
        parent.parent.fragment.hideHomeProgress();
        if (code == 1)
            parent.parent.fragment.showToastLong("禁言成功");
    }

    @Override
    public final void onError(int errno, String error) {
        parent.parent.fragment.hideHomeProgress();
        parent.parent.fragment.showToast(error);
    }
}
