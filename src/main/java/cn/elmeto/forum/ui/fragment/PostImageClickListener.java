/*
 * Opens the photo viewer on a tapped picked image. The position indexes into selectedPaths, and
 * photoHandler is passed on as the viewer's clear listener.
 */
package cn.elmeto.forum.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.elmeto.forum.ui.widget.ZrPhotoView;

final class PostImageClickListener implements AdapterView.OnItemClickListener {
    final PostFragment fragment;
    final ZrPhotoView.OnClearListener photoHandler;

    PostImageClickListener(PostFragment fragment, ZrPhotoView.OnClearListener photoHandler) {
        this.fragment = fragment;
        this.photoHandler = photoHandler;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        fragment.openPhotoViewer(fragment.selectedPaths, position, photoHandler);
    }
}
