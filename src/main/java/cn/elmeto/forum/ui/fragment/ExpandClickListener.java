/*
 * Flips the top-posts adapter between expanded and collapsed on each click, spins the clicked view
 * half a turn, then refits the top-posts list height and redraws its rows.
 */
package cn.elmeto.forum.ui.fragment;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import cn.elmeto.forum.ForumUtils;

final class ExpandClickListener implements View.OnClickListener {
    final ForumFrgment.TopPostsAdapter holder;

    ExpandClickListener(ForumFrgment.TopPostsAdapter topPostsAdapter) {
        holder = topPostsAdapter;
    }

    @Override
    public final void onClick(View view) {
        float fromDegrees, toDegrees;
        // The mode is flipped first so the branches below read the new state: entering top mode
        // rotates from 0 to -180 degrees, and leaving rotates back from -180 to 0.
        holder.inTopMode = !holder.inTopMode;
        if (!holder.inTopMode) {
            fromDegrees = -180f;
            toDegrees = 0f;
        }
        else {
            fromDegrees = 0f;
            toDegrees = -180f;
        }
        RotateAnimation rotate = new RotateAnimation(
                fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(200);
        // Keeps the final angle after the 200 ms animation ends, so the view stays turned until
        // the next click turns it back.
        rotate.setFillAfter(true);
        rotate.setInterpolator(new AccelerateInterpolator());

        view.startAnimation(rotate);

        ForumUtils.fitListViewHeight(holder.fragment.topPostsList);
        holder.notifyDataSetChanged();
    }
}
