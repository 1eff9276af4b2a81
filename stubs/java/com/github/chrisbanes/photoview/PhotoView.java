package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Stand-in for PhotoView (JitPack-only library): an ImageView that zooms with two fingers once
 * {@link #enableZoom()} turned zooming on, and reports long presses, taps ({@link OnPhotoTapListener}
 * on the image, {@link OnOutsidePhotoTapListener} beside it) and flings ({@link OnSingleFlingListener}).
 */
public class PhotoView extends ImageView {
    private OnPhotoTapListener photoTap;
    private OnOutsidePhotoTapListener outsideTap;
    private OnSingleFlingListener fling;
    /**
     * Zooming stays off here until enableZoom is called, unlike PhotoView, where it is on by
     * default.
     */
    private boolean zoomable;
    private float scale = 1f;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                return fling != null && scale <= 1f && fling.onFling(vx, vy);
            }
        });
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(3f, scale * detector.getScaleFactor()));
                Matrix m = new Matrix();
                m.setScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(m);
                return true;
            }
        });
    }

    /** Turns zooming on. */
    public void enableZoom() {
        zoomable = true;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTap = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        outsideTap = listener;
    }

    public void setOnSingleFlingListener(OnSingleFlingListener listener) {
        fling = listener;
    }

    /**
     * A tap reaches the photo listener whenever an image is set, wherever it lands, unlike
     * PhotoView, which checks whether the tap's point falls inside the displayed image.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        // a tap with an image shown lands on the photo; without one it lands beside it
        if (getDrawable() != null && photoTap != null)
            photoTap.onPhotoTap();
        else if (outsideTap != null)
            outsideTap.onOutsidePhotoTap();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomable)
            scaler.onTouchEvent(event);
        return gestures.onTouchEvent(event);
    }
}
