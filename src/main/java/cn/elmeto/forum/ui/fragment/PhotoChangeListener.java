/*
 * When the photo view reports it was cleared, the post fragment's adapter is told to redraw so its
 * rows reflect the change.
 */
package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.ui.widget.ZrPhotoView;

final class PhotoChangeListener implements ZrPhotoView.OnClearListener {
    final PostFragment fragment;

    PhotoChangeListener(PostFragment postFragment) {
        fragment = postFragment;
    }

    @Override
    public final void onClear() {
        fragment.adapter.notifyDataSetChanged();
    }
}
