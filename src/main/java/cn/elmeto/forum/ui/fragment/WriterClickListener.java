/*
 * On click, sends a "post" message to the fragment's host carrying a WriterInfo built from the
 * fragment's current comment.
 */
package cn.elmeto.forum.ui.fragment;

import android.view.View;

import cn.elmeto.forum.data.model.post.WriterInfo;

final class WriterClickListener implements View.OnClickListener {
    final Comment2Fragment fragment;

    WriterClickListener(Comment2Fragment comment2Fragment) {
        fragment = comment2Fragment;
    }

    @Override
    public final void onClick(View view){
        fragment.notifyHost("post", new WriterInfo(fragment.comment));
    }
}
