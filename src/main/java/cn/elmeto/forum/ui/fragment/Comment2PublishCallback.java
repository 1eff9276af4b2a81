/*
 * Completes a second-level reply for PostFragment once the server accepts it, then hands it to
 * onPublished. Errors only hide progress and show the server message.
 */
package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.api.PostApi;
import cn.elmeto.forum.api.Session;
import cn.elmeto.forum.data.model.post.CommentReplyInfo;

/**
 * Same flow for a second-level reply; unlike CommentPublishCallback it sets no avatar on the
 * CommentReplyInfo.
 */
final class Comment2PublishCallback implements PostApi.IdCallback {
    final PostFragment fragment;
    final CommentReplyInfo info;

    Comment2PublishCallback(PostFragment fragment, CommentReplyInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public final void onSuccess(Object o) {
        String pid = (String)o;
        fragment.hideHomeProgress();
        fragment.showToastLong("评论成功");
        // The server's pid becomes the reply id, and the author name and uuid come from the
        // current Session.
        info.id = pid;
        info.author = Session.getInstance().getDisplayName();
        info.uuid = Session.getInstance().getUuid();
        // ctime is stored in epoch seconds, not milliseconds.
        info.ctime = System.currentTimeMillis() / 1000;
        // localCreated marks the reply as built on this device rather than loaded from the list
        // API.
        info.localCreated = true;
        fragment.onPublished(info);
    }

    @Override
    public final void onError(int errno, String error) {
        fragment.hideHomeProgress();
        fragment.showToast(error);
    }
}
