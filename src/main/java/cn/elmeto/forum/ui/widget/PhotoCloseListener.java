package cn.elmeto.forum.ui.widget;

import com.github.chrisbanes.photoview.f;

final class PhotoCloseListener
    implements f
{
    final ZrPhotoView photoView;

    PhotoCloseListener(ZrPhotoView zrphotoview)
    {
        photoView = zrphotoview;
    }

    @Override
    public final void a()
    {
        // This callback from the photo view closes and resets the whole viewer.
        photoView.reset();
    }
}
