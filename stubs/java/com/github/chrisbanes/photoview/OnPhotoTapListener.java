package com.github.chrisbanes.photoview;

/** Stand-in for PhotoView's photo-tap listener (JitPack-only library): a tap on the image. */
public interface OnPhotoTapListener {
    void onPhotoTap();
}
