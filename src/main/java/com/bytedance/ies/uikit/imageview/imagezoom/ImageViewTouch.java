/*
 * Draws a drawable through two matrices: a base matrix that fits and centres the picture,
 * recomputed on each new drawable or size change, and a user matrix holding zoom and pan in view
 * pixels. Touches go to a pinch detector and, when no pinch is running, to a tap-and-scroll
 * detector. Every gesture edits the user matrix and ends in apply(), which combines both matrices
 * into the image matrix.
 */
package com.bytedance.ies.uikit.imageview.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that fits its picture to the view and lets the user zoom it: a double tap
 * zooms in to DOUBLE_TAP_SCALE at the tap (or back to fit), two fingers pinch between 1 and
 * MAX_SCALE, and one finger moves a zoomed picture. The listener hears each zoom in.
 */
public class ImageViewTouch extends ImageView {

    /** Told when the user zooms the image in. */
    public interface OnZoomInListener {
        void onZoomIn();
    }

    static final float MAX_SCALE = 4f;
    static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnZoomInListener zoomInListener;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed picture returns to fit, because factor 1/scale gives a target of 1,
                // which resets the user matrix. Otherwise the zoom doubles at the tap point.
                float scale = getScale();
                if (scale > 1f) {
                    zoomBy(1f / scale, e.getX(), e.getY());
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() > 1f) {
                    // Scroll distances are old position minus new, so negating them moves the
                    // picture with the finger; an unzoomed picture does not pan.
                    userMatrix.postTranslate(-dx, -dy);
                    apply();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    public void setOnZoomInListener(OnZoomInListener listener) {
        this.zoomInListener = listener;
    }

    /** The zoom over the fitted picture; 1 when not zoomed. */
    float getScale() {
        // The user matrix only ever scales uniformly, so its x scale is the zoom level.
        userMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets a layout's src before this class's fields exist.
        if (userMatrix != null) {
            userMatrix.reset();
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Tap and scroll gestures are skipped during a pinch so finger movement is not also read
        // as a pan; returning true keeps every touch for this view.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /** Zooms by factor around (x, y), kept between 1 and MAX_SCALE. */
    void zoomBy(float factor, float x, float y) {
        float scale = getScale();
        // The target is clamped: at scale 3.5, a pinch factor of 1.5 asks for 5.25, so the target
        // is 4 and the post-scale is 4 / 3.5.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (target == scale) {
            return;
        }
        userMatrix.postScale(target / scale, target / scale, x, y);
        // Reaching 1 drops any pan along with the zoom, so the picture sits exactly at its fitted
        // place again.
        if (target <= 1f) {
            userMatrix.reset();
        }
        apply();
        // Only a growing zoom is reported; zooming out or returning to fit stays silent.
        if (target > scale && zoomInListener != null) {
            zoomInListener.onZoomIn();
        }
    }

    /** The base matrix fits the picture in the view, centred. */
    private void fit() {
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        baseMatrix.reset();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio: a 1000x500 picture in a 500x500 view is scaled by 0.5
            // to 500x250 and moved 125 px down.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the user matrix after the base, so zoom focus points and pan
        // distances are in view pixels.
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }
}
