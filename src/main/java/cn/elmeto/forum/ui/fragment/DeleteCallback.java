/*
 * Handles the server reply to a post delete started by DeleteTask. Either way it hides the
 * progress the task showed. Only a result of 1 removes the holder's post and redraws the list, and
 * an error shows its message as a toast.
 */
package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.api.PostApi;

final class DeleteCallback implements PostApi.ActionResultCallback {
    final DeleteTask task;

    DeleteCallback(DeleteTask deleteTask) {
        task = deleteTask;
    }

    @Override
    public final void onSuccess(Object o) {
        Integer result = (Integer) o;
        task.holder.fragment.hideHomeProgress();
        if (result == 1) {
            task.holder.fragment.removePost(task.holder.post);
            task.holder.fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onError(int statusCode, String errorMessage){
        task.holder.fragment.hideHomeProgress();
        task.holder.fragment.showToast(errorMessage);
    }
}
