package com.github.chrisbanes.photoview;

/** Stand-in for PhotoView's outside-photo-tap listener: a tap beside the image. */
public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap();
}
