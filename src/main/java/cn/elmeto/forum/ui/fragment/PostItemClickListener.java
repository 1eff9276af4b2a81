/*
 * Opens the comments of the tapped post, using the click position directly as an index into the
 * fragment's posts list, so list positions must line up with that list.
 */
package cn.elmeto.forum.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

final class PostItemClickListener implements AdapterView.OnItemClickListener {
    final ForumFrgment.PostAdapter holder;

    PostItemClickListener(ForumFrgment.PostAdapter postAdapter) {
        holder = postAdapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        holder.fragment.openComments(holder.fragment.posts.get(position));
    }
}
