/*
 * Completes a top-level comment for PostFragment. On success it hides progress, shows a toast,
 * stamps the CommentInfo and passes it on. On error it hides progress and shows the server
 * message.
 */
package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.api.PostApi;
import cn.elmeto.forum.api.Session;
import cn.elmeto.forum.data.model.post.CommentInfo;

/**
 * After a comment is accepted, stamps the local CommentInfo with the returned id, current user and
 * time, then adds it through onPublished.
 */
final class CommentPublishCallback implements PostApi.IdCallback {
    final PostFragment fragment;
    final CommentInfo info;

    CommentPublishCallback(PostFragment fragment, CommentInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public final void onSuccess(Object o) {
        String pid = (String)o;
        fragment.hideHomeProgress();
        fragment.showToastLong("评论成功");
        info.id = pid;
        info.author = Session.getInstance().getDisplayName();
        // Unlike the second-level reply, the avatar is copied from the Session as well.
        info.avatar = Session.getInstance().getAvatar();
        info.uuid = Session.getInstance().getUuid();
        // ctime is stored in epoch seconds; localCreated then flags the comment as made on this
        // device.
        info.ctime = System.currentTimeMillis() / 1000;
        info.localCreated = true;
        fragment.onPublished(info);
    }

    @Override
    public final void onError(int errno, String error) {
        fragment.hideHomeProgress();
        fragment.showToast(error);
    }
}
