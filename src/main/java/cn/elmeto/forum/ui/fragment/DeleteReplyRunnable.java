package cn.elmeto.forum.ui.fragment;

/**
 * Deletes the holder's comment by id and its own post type, reporting to DeleteReplyCallback.
 */
final class DeleteReplyRunnable implements Runnable {
    final Comment2Fragment.CommentViewHolder parent;

    DeleteReplyRunnable(Comment2Fragment.CommentViewHolder holder) {
        parent = holder;
    }

    @Override
    public final void run() {
        parent.fragment.showHomeProgress();
        parent.fragment.commentApi.deletePost(parent.comment.id, parent.comment.getPostType(), new DeleteReplyCallback(this));
    }
}
