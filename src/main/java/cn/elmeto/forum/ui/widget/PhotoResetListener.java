package cn.elmeto.forum.ui.widget;

import com.github.chrisbanes.photoview.k;

final class PhotoResetListener
    implements k
{
    final ZrPhotoView photoView;

    PhotoResetListener(ZrPhotoView zrphotoview)
    {
        photoView = zrphotoview;
    }

    @Override
    public final void a()
    {
        // This callback also resets the viewer, recycling cached bitmaps and hiding it.
        photoView.reset();
    }
}
