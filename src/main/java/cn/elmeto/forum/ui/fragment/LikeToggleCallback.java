/*
 * Applies a confirmed like toggle to a post. It flips liked between 0 and 1, moves the like count
 * with it, and adds or removes the current user's display name in likers.
 */
package cn.elmeto.forum.ui.fragment;

import java.util.ArrayList;
import java.util.Iterator;

import cn.elmeto.forum.ForumUtils;
import cn.elmeto.forum.api.PostApi;
import cn.elmeto.forum.api.Session;
import cn.elmeto.forum.data.model.post.PostInfoBase;

final class LikeToggleCallback implements PostApi.ActionResultCallback {
    final CommentFragment fragment;
    final PostInfoBase postInfo;

    LikeToggleCallback(CommentFragment fragment, PostInfoBase postInfo) {
        this.fragment = fragment;
        this.postInfo = postInfo;
    }

    @Override
    public final void onSuccess(Object o) {
        Integer code = (Integer)o;
        fragment.hideHomeProgress();
        if (code == 1) {
            // (liked + 1) % 2 maps 0 to 1 and 1 to 0. For example, liked 1 becomes 0, and like
            // then drops by one.
            postInfo.liked = (postInfo.liked + 1) % 2;
            if (postInfo.liked == 1)
                postInfo.like++;
            else
                postInfo.like--;
            if (postInfo.liked == 1) {
                if (postInfo.likers == null)
                    postInfo.likers = new ArrayList<String>();
                // The new liker goes to the front of the list, and the list is created first if it
                // is null.
                postInfo.likers.add(0, Session.getInstance().getDisplayName());
            } else {
                if (postInfo.likers != null) {
                    String me = Session.getInstance().getDisplayName();
                    // Entries are removed through the iterator while looping. Every entry whose
                    // first line equals the display name is dropped, so duplicates go too.
                    for (Iterator it = postInfo.likers.iterator(); it.hasNext(); ) {
                        String liker = (String) it.next();
                        if (me.equals(ForumUtils.firstLine(liker)))
                            it.remove();
                    }
                }
            }
        }
        // The list is refreshed after any success code, but only while the fragment is active.
        if (fragment.active)
            fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(int errno, String error) {
        fragment.hideHomeProgress();
        fragment.showToast(error);
    }
}
