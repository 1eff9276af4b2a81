/*
 * Routes a tap on a forum list row to the fragment's comment screen, taking the post from the
 * tapped row view rather than from the position or id arguments.
 */
package cn.elmeto.forum.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

final class ForumItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final ForumFrgment fragment;

    ForumItemClickListener(ForumFrgment forumfrgment)
    {
        fragment = forumfrgment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        fragment.openComments(ForumFrgment.PostAdapter.getPostOf(view));
    }
}
