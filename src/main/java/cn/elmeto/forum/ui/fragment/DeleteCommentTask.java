package cn.elmeto.forum.ui.fragment;

final class DeleteCommentTask
    implements Runnable
{
    final CommentFragment.CommentViewHolder owner;

    DeleteCommentTask(CommentFragment.CommentViewHolder commentviewholder)
    {
        owner = commentviewholder;
    }

    @Override
    public final void run()
    {
        // The progress shown here is hidden by DeleteCommentCallback on both success and error.
        owner.fragment.showHomeProgress();
        owner.fragment.commentApi.deletePost(owner.comment.id, owner.comment.getPostType(), new DeleteCommentCallback(this));
    }
}
