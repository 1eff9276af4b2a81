/*
 * Shows progress and sends a ban for the holder's post uuid, leaving the reply and the hiding of
 * progress to MuteCallback.
 */
package cn.elmeto.forum.ui.fragment;

final class MuteTask implements Runnable {
    final ForumFrgment.BasePostHolder holder;

    MuteTask(ForumFrgment.BasePostHolder basePostHolder) {
        holder = basePostHolder;
    }

    @Override
    public final void run() {
        holder.fragment.showHomeProgress();
        holder.fragment.postService.banPost(holder.post.uuid, new MuteCallback(this));
    }
}
