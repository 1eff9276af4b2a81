/*
 * Runs a post delete: it shows the fragment's progress indicator, then asks postService to delete
 * the holder's post by id as a POST target, with DeleteCallback taking the reply.
 */
package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.api.PostApi;

final class DeleteTask implements Runnable {
    final ForumFrgment.BasePostHolder holder;

    DeleteTask(ForumFrgment.BasePostHolder basePostHolder) {
        holder = basePostHolder;
    }

    @Override
    public final void run(){
        holder.fragment.showHomeProgress();
        holder.fragment.postService.deletePost(holder.post.id, PostApi.TargetType.POST, new DeleteCallback(this));
    }
}
