package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.api.PostApi;
import cn.elmeto.forum.api.Session;
import cn.elmeto.forum.data.model.post.PostInfo;

/**
 * After a post is published, fills the local PostInfo with the returned id and the session's
 * author data, then adds it through onPublished.
 */
final class PostPublishCallback implements PostApi.PidCallback {
    final PostFragment fragment;
    final PostInfo info;

    PostPublishCallback(PostFragment fragment, PostInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public final void onSuccess(Object o) {
        String pid = (String)o;
        fragment.hideHomeProgress();
        fragment.showToastLong("成功发表一个话题");
        info.id = pid;
        info.author = Session.getInstance().getDisplayName();
        info.avatar = Session.getInstance().getAvatar();
        info.uuid = Session.getInstance().getUuid();
        // ctime is in seconds, not milliseconds; last_reply starts equal to ctime because the new
        // post has no replies yet.
        info.ctime = System.currentTimeMillis() / 1000;
        info.last_reply = info.ctime;
        info.localCreated = true;
        fragment.onPublished(info);
    }

    @Override
    public final void onError(int errno, String error) {
        fragment.hideHomeProgress();
        fragment.showToast(error);
    }
}
