/*
 * Bans the author of the comment held by the view holder after showing progress; the reply goes to
 * a MuteResultCallback built on this runnable.
 */
package cn.elmeto.forum.ui.fragment;

final class UserBlockRunnable implements Runnable {
    final CommentFragment.CommentViewHolder parent;

    UserBlockRunnable(CommentFragment.CommentViewHolder parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.fragment.showHomeProgress();
        parent.fragment.commentApi.banPost(parent.comment.uuid, new MuteResultCallback(this));
    }
}
