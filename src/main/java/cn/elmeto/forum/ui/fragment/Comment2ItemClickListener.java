package cn.elmeto.forum.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.elmeto.forum.data.model.post.CommentReplyInfo;
import cn.elmeto.forum.data.model.post.WriterInfo;

final class Comment2ItemClickListener implements AdapterView.OnItemClickListener {
    final Comment2Fragment fragment;

    Comment2ItemClickListener(Comment2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The comment comes from the tapped view, not position. A view with no comment is
        // ignored. A reply is written under the parent pid.
        CommentReplyInfo reply = fragment.adapter.getCommentOf(view);
        if (reply != null) {
            WriterInfo writer = new WriterInfo(fragment.comment.pid, reply);
            fragment.notifyHost("post", writer);
        }
    }
}
