/*
 * Applies a pin toggle to the local post after the server returns 1, then re-sorts the fragment's
 * posts by their natural ordering and redraws. The progress indicator is hidden in both outcomes,
 * and an error is shown as a toast.
 */
package cn.elmeto.forum.ui.fragment;

import java.util.Collections;

import cn.elmeto.forum.ForumUtils;
import cn.elmeto.forum.api.PostApi;

final class TopCallback implements PostApi.ActionResultCallback{
    final ForumFrgment.BasePostHolder holder;
    TopCallback(ForumFrgment.BasePostHolder basepostholder){
        holder = basepostholder;
    }
    @Override
    public void onSuccess(Object data) {
        Integer result = (Integer)data;
        holder.fragment.hideHomeProgress();
        if (result == 1){
            // top flips between 0 and 1.
            holder.post.top  = (holder.post.top+1)%2;
            Collections.sort(holder.fragment.posts);
            if (holder.fragment.active)
                holder.fragment.adapter.notifyDataSetChanged();
            // The top list is resized to fit its rows only when it exists and is shown.
            if (holder.fragment.topPostsList != null &&  holder.fragment.topPostsList.isShown())
                ForumUtils.fitListViewHeight(holder.fragment.topPostsList);
        }
    }
    @Override
    public void onError(int code, String msg) {
        holder.fragment.hideHomeProgress();
        holder.fragment.showToast(msg);
    }


}
