/*
 * Closes the photo viewer when the picture itself is tapped, using reset, which also clears its
 * list and cache.
 */
package cn.elmeto.forum.ui.widget;

import com.github.chrisbanes.photoview.OnPhotoTapListener;

final class PhotoCloseListener
    implements OnPhotoTapListener
{
    final ZrPhotoView photoView;

    PhotoCloseListener(ZrPhotoView zrphotoview)
    {
        photoView = zrphotoview;
    }

    @Override
    public final void onPhotoTap()
    {
        photoView.reset();
    }
}
