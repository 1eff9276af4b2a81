/*
 * Completes a ban request from MuteTask: progress is hidden on every reply, a result of 1 shows a
 * long success toast, other results show nothing, and errors show their message.
 */
package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.api.PostApi;

final class MuteCallback implements PostApi.BanResultCallback {
    final MuteTask task;

    MuteCallback(MuteTask muteTask) {
        task = muteTask;
    }

    @Override
    public final void onSuccess(Object data) {
        Integer result = (Integer) data;
        task.holder.fragment.hideHomeProgress();
        if (result == 1) {
            task.holder.fragment.showToastLong("禁言成功");
        }
    }

    @Override
    public final void onError(int statusCode, String errorMessage){
        task.holder.fragment.hideHomeProgress();
        task.holder.fragment.showToast(errorMessage);
    }
}
