/*
 * A Picasso transformation that scales images to the screen width less a 20 dp margin while
 * keeping the aspect ratio.
 */
package cn.elmeto.forum.ui.fragment;

import android.graphics.Bitmap;

import cn.elmeto.forum.ForumUtils;
import cn.elmeto.forum.ui.ZrForumPageFragment;

import it.sephiroth.android.library.picasso.Transformation;

final class MaxWidthTransformation implements Transformation {
    final CommentFragment fragment;

    MaxWidthTransformation(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Bitmap transform(Bitmap source) {
        int targetWidth = (int)(ZrForumPageFragment.screenWidth - ForumUtils.dpToPx(fragment.getActivity(), 20));
        // An image already at the target width is returned untouched, with no recycle.
        if (source.getWidth() == targetWidth) {
            return source;
        }
        // Images narrower than half the screen are scaled to two thirds of the screen width
        // instead. On a 1080-pixel screen, a 400x300 source becomes 720x540.
        if (source.getWidth() < ZrForumPageFragment.screenWidth / 2)
            targetWidth = ZrForumPageFragment.screenWidth * 2 / 3;
        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
        int targetHeight = (int) (targetWidth * aspectRatio);
        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
        // The source is recycled once a new bitmap is made, as Picasso requires of transformations
        // that return a different bitmap.
        source.recycle();
        return result;
    }

    @Override
    public final String key() {
        // The fixed key tells Picasso's cache that every use of this transformation gives the same
        // result.
        return "maxWidth";
    }
}
