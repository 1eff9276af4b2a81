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
 * {@link #a()} turned zooming on, and reports long presses, taps ({@link f} on the image, {@link k} beside it)
 * and flings ({@link i}).
 */
public class PhotoView extends ImageView {
    private f photoTap;
    private k outsideTap;
    private i fling;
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
                return fling != null && scale <= 1f && fling.a(vx, vy);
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
    public void a() {
        zoomable = true;
    }

    public void a(f listener) {
        photoTap = listener;
    }

    public void a(k listener) {
        outsideTap = listener;
    }

    public void a(i listener) {
        fling = listener;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // a tap with an image shown lands on the photo; without one it lands beside it
        if (getDrawable() != null && photoTap != null)
            photoTap.a();
        else if (outsideTap != null)
            outsideTap.a();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomable)
            scaler.onTouchEvent(event);
        return gestures.onTouchEvent(event);
    }
}
