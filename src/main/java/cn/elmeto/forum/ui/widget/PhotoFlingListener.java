/*
 * Turns a horizontal fling on the photo into paging through the viewer's list, stopping at the
 * first and last photo instead of wrapping.
 */
package cn.elmeto.forum.ui.widget;

import com.github.chrisbanes.photoview.OnSingleFlingListener;

import cn.elmeto.forum.ForumUtils;

final class PhotoFlingListener
    implements OnSingleFlingListener
{
    final ZrPhotoView photoView;

    PhotoFlingListener(ZrPhotoView zrphotoview)
    {
        photoView = zrphotoview;
    }

    @Override
    public final boolean onFling(float velocityX, float velocityY)
    {
        if (photoView.photoUrls == null || photoView.photoUrls.isEmpty())
            return false;
        // Only flings that are more horizontal than vertical and faster than the pixel equivalent
        // of 20 dp count; other flings return false and are not consumed.
        if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > ForumUtils.dpToPx(photoView.getContext(), 20F))
        {
            // A positive velocity, a rightward swipe, moves back to the previous photo.
            if (velocityX > 0.0F)
            {
                if (photoView.currentIndex > 0)
                    photoView.currentIndex--;
            } else
            if (photoView.currentIndex < photoView.photoUrls.size() - 1)
                photoView.currentIndex++;
            photoView.refreshView();
            return true;
        } else
        {
            return false;
        }
    }
}
