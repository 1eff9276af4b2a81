package cn.elmeto.forum.ui.fragment;

/**
 * Deletes the holder's comment by id and its own post type, reporting to DeleteCommentCallback.
 */
final class DeleteCommentRunnable implements Runnable {
    final Comment2Fragment.CommentViewHolder parent;

    DeleteCommentRunnable(Comment2Fragment.CommentViewHolder holder) {
        parent = holder;
    }

    @Override
    public final void run() {
        parent.fragment.showHomeProgress();
        parent.fragment.commentApi.deletePost(parent.comment.id, parent.comment.getPostType(), new DeleteCommentCallback(this));
    }
}
