/*
 * Starts a reply to the whole post by building a WriterInfo from fragment.post and sending it to
 * the host under the post action.
 */
package cn.elmeto.forum.ui.fragment;

import android.view.View;

import cn.elmeto.forum.data.model.post.WriterInfo;

final class PostReplyClickListener implements View.OnClickListener {
    final CommentFragment fragment;

    PostReplyClickListener(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        WriterInfo writer = new WriterInfo(fragment.post);
        fragment.notifyHost("post", writer);
    }
}
