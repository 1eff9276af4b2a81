/*
 * Removes the photo at the viewer's current index, along with its caption and cached bitmap, then
 * tells the clear listener and shows a neighbouring photo, or closes the viewer when the list is
 * empty.
 */
package cn.elmeto.forum.ui.widget;

import android.view.View;

final class DeletePhotoClickListener
    implements android.view.View.OnClickListener
{
    final ZrPhotoView photoView;

    DeletePhotoClickListener(ZrPhotoView zrphotoview)
    {
        photoView = zrphotoview;
    }

    @Override
    public final void onClick(View view)
    {
        // Only locally decoded images (loadMode not 0) are put in the cache, so only those can
        // have an entry to drop.
        if (photoView.loadMode != 0 && photoView.bitmapCache.containsKey(photoView.photoUrls.get(photoView.currentIndex)))
            photoView.bitmapCache.remove(photoView.photoUrls.get(photoView.currentIndex));
        photoView.photoUrls.remove(photoView.currentIndex);
        if (photoView.captions != null && photoView.currentIndex < photoView.captions.size())
            photoView.captions.remove(photoView.currentIndex);
        if (photoView.listener != null)
            photoView.listener.onClear();
        // Deleting the last item leaves the index one past the end, so it steps back: three photos
        // at index 2 leave two photos at index 1, and deleting the only photo gives -1 and a
        // reset.
        if (photoView.photoUrls.size() == photoView.currentIndex)
            photoView.currentIndex--;
        if (photoView.currentIndex < 0)
        {
            photoView.reset();
            return;
        } else
        {
            photoView.refreshView();
            return;
        }
    }
}
