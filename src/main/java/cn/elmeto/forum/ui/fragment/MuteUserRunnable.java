/*
 * Bans the author of the held reply by uuid through banPost after showing progress;
 * MuteUserCallback hides the progress again.
 */
package cn.elmeto.forum.ui.fragment;

final class MuteUserRunnable implements Runnable {
    final Comment2Fragment.CommentViewHolder parent;

    MuteUserRunnable(Comment2Fragment.CommentViewHolder holder) {
        parent = holder;
    }

    @Override
    public final void run() {
        parent.fragment.showHomeProgress();
        parent.fragment.commentApi.banPost(parent.comment.uuid, new MuteUserCallback(this));
    }
}
