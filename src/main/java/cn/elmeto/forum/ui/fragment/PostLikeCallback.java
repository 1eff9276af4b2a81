/*
 * Applies a like toggle to the local post once the server reports a result of 1, so the counter
 * and liker list change without a reload. The progress indicator is hidden in both outcomes, and
 * an error shows its message as a toast.
 */
package cn.elmeto.forum.ui.fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cn.elmeto.forum.ForumUtils;
import cn.elmeto.forum.api.PostApi;
import cn.elmeto.forum.api.Session;

final class PostLikeCallback implements PostApi.ActionResultCallback{
    final ForumFrgment.BasePostHolder holder;
    PostLikeCallback(ForumFrgment.BasePostHolder basePostHolder)
    {
        holder = basePostHolder;
    }
    @Override
    public void onSuccess(Object data) {
        Integer result = (Integer)data;
        holder.fragment.hideHomeProgress();
        if (result==1){
            // liked flips between 0 and 1; going to 1 raises like by one and going to 0 lowers it.
            holder.post.liked = (holder.post.liked+1)%2;
            if(holder.post.liked==1){
                holder.post.like++;
            }else
            holder.post.like--;
            if (holder.post.liked ==1 ){
                if (holder.post.likers == null)
                    holder.post.likers = new ArrayList();
                List list = holder.post.likers;
                data = Session.getInstance().getDisplayName();
                // The current user's display name is inserted at the front of likers.
                list.add(0,data);
            }else
            if (holder.post.likers != null){
                // Entries are compared by their first line only, so an entry that has more lines
                // after the name still matches and every match is removed.
                String name = Session.getInstance().getDisplayName();
                for (Iterator iterator = holder.post.likers.iterator(); iterator.hasNext();)
                    if (name.equals(ForumUtils.firstLine((String)iterator.next())))
                        iterator.remove();

            }
            // The post data is changed even while the fragment is inactive; only the redraw is
            // skipped.
            if (holder.fragment.active)
                holder.fragment.adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onError(int code, String msg) {
        holder.fragment.hideHomeProgress();
        holder.fragment.showToast(msg);
    }
}
