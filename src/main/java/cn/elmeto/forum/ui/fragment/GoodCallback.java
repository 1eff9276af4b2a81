/*
 * Completes a good-flag request for one post holder: progress is hidden on every reply, and errors
 * become a toast.
 */
package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.api.PostApi;

/**
 * Toggles the good flag of a post after the server reports success.
 */
final class GoodCallback implements PostApi.ActionResultCallback {
    final ForumFrgment.BasePostHolder holder;

    GoodCallback(ForumFrgment.BasePostHolder basePostHolder) {
        holder = basePostHolder;
    }

    @Override
    public final void onSuccess(Object data) {
        Integer result = (Integer) data;
        holder.fragment.hideHomeProgress();
        if (result == 1) {
            // Flips between 0 and 1: good 0 gives (0+1)%2 = 1, and good 1 gives 2%2 = 0.
            holder.post.good = (holder.post.good + 1) % 2;
            // The flag changes even when inactive, but rows are redrawn only while the fragment is
            // marked active.
            if (holder.fragment.active) {
                holder.fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onError(int statusCode, String errorMessage){
        holder.fragment.hideHomeProgress();
        holder.fragment.showToast(errorMessage);
    }
}
