/*
 * Finishes deleting a top-level comment, reached through DeleteCommentTask's owner chain. A result
 * of 1 removes the comment and lowers the post's reply count.
 */
package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.api.PostApi;

final class DeleteCommentCallback implements PostApi.ActionResultCallback{
    final DeleteCommentTask owner;

    DeleteCommentCallback(DeleteCommentTask deletecommenttask){
        owner = deletecommenttask;
    }
    @Override
    public void onSuccess(Object data) {
        Integer result = (Integer)data;
        owner.owner.fragment.hideHomeProgress();
        // Any result other than 1 only hides progress, with no message.
        if (result == 1){
            // The post loses the comment plus all its replies. For example, a post with 10 replies
            // that deletes a comment holding 3 replies drops to 10 - 3 - 1 = 6.
            owner.owner.fragment.post.replyNum = owner.owner.fragment.post.replyNum - owner.owner.comment.replyNum - 1;
            owner.owner.fragment.removeComment(owner.owner.comment);
            owner.owner.fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int code, String msg) {
        owner.owner.fragment.hideHomeProgress();
        owner.owner.fragment.showToast(msg);
    }
}
