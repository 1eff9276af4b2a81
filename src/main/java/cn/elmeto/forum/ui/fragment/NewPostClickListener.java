/*
 * Forwards a click to the fragment's notifyHost with the key "post" and a new, empty WriterInfo,
 * so no writer data is passed along.
 */
package cn.elmeto.forum.ui.fragment;

import android.view.View;

import cn.elmeto.forum.data.model.post.WriterInfo;

final class NewPostClickListener
    implements android.view.View.OnClickListener
{
    final ForumFrgment fragment;

    NewPostClickListener(ForumFrgment forumfrgment)
    {
        fragment = forumfrgment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.notifyHost("post", new WriterInfo());
    }
}
