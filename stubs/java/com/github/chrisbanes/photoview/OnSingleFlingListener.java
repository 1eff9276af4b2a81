package com.github.chrisbanes.photoview;

/** Stand-in for PhotoView's fling listener: velocities in px/s; returns whether it was consumed. */
public interface OnSingleFlingListener {
    boolean onFling(float velocityX, float velocityY);
}
