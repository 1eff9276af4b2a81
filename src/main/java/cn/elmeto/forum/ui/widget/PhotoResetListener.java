/*
 * Closes the photo viewer when a tap lands outside the picture, calling reset to hide it and
 * recycle cached bitmaps.
 */
package cn.elmeto.forum.ui.widget;

import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;

final class PhotoResetListener
    implements OnOutsidePhotoTapListener
{
    final ZrPhotoView photoView;

    PhotoResetListener(ZrPhotoView zrphotoview)
    {
        photoView = zrphotoview;
    }

    @Override
    public final void onOutsidePhotoTap()
    {
        photoView.reset();
    }
}
