/*
 * Keeps all zoom and pan in one Matrix and draws the ordinary drawee content through it. Pinch and
 * double tap go through zoomBy(), and drags go through postTranslate; both end in keepInBounds(),
 * which corrects the matrix against the image's fitted rectangle and redraws. setImageSize()
 * supplies that rectangle's source size and clears the matrix.
 */
package com.ss.android.image.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee view whose image can be zoomed (pinch, or double tap between 1x and 2x) and moved
 * while zoomed, within the image's fitted bounds. A single tap goes to the OnTapListener.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch array for getValues, shared by getScale() and keepInBounds(), so both must run on
     * one thread, as the touch and draw callbacks do.
     */
    private final float[] values = new float[9];
    private int imageWidth;
    private int imageHeight;
    private OnTapListener tapListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the gesture detector report the rest of the gesture
                // to this view.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onTap(PhotoDraweeView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Above 1.01 it zooms back to 1x, otherwise to 2x, around the tap: at scale 1 the
                // factor is 2/1 = 2; at 2.4 it is 1/2.4.
                zoomBy(scale > 1.01f ? 1f / scale : DOUBLE_TAP_SCALE / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x the drag isn't consumed, which leaves it to the parent; the 0.01 margin
                // absorbs float rounding.
                if (getScale() <= 1.01f) {
                    return false;
                }
                // GestureDetector's distances are previous minus current position, hence the
                // negation.
                matrix.postTranslate(-dx, -dy);
                keepInBounds();
                return true;
            }
        });
    }

    /** The decoded image's size, which the view fits in itself: resets the zoom. */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        matrix.reset();
        invalidate();
    }

    public void setOnViewTapListener(OnTapListener listener) {
        tapListener = listener;
    }

    public float getScale() {
        matrix.getValues(values);
        // postScale always gets equal factors, so MSCALE_X stands for both axes.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = getScale() * factor;
        // For example, at 2.5 a factor of 1.5 would give 3.75, so the factor becomes 3/2.5 = 1.2
        // and the scale ends at exactly 3.
        if (target < 1f) {
            factor = 1f / getScale();
        } else if (target > MAX_SCALE) {
            factor = MAX_SCALE / getScale();
        }
        matrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
    }

    /** Keeps the zoomed image over the view: no gap at an edge it could cover. */
    private void keepInBounds() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float contentWidth = viewWidth;
        float contentHeight = viewHeight;
        if (imageWidth > 0 && imageHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            // Fit-centre: a 1000x500 view and a 2000x2000 image give fit 0.25, content 500x500,
            // left 250, top 0. Without known sizes, the whole view is treated as the content.
            float fit = Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
            contentWidth = imageWidth * fit;
            contentHeight = imageHeight * fit;
        }
        float left = (viewWidth - contentWidth) / 2;
        float top = (viewHeight - contentHeight) / 2;
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        // Maps the content's corner through the matrix: zooming to 2 around (500,250) gives
        // translation (-500,-250), so x = -500 + 250*2 = 0 and y = -250.
        float x = values[Matrix.MTRANS_X] + left * scale;
        float y = values[Matrix.MTRANS_Y] + top * scale;
        float width = contentWidth * scale;
        float height = contentHeight * scale;
        // In that example, width 1000 just fills the view, so dx is 0; height 1000 spans -250 to
        // 750 over a 500 view, so dy is 0.
        float dx = offset(x, width, viewWidth);
        float dy = offset(y, height, viewHeight);
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    /** Shift that centres a span smaller than the view, or closes a gap at either edge. */
    private static float offset(float start, float size, int viewSize) {
        if (size <= viewSize) {
            // A span that fits is centred: size 400 at start 100 in a view of 1000 shifts by 300 -
            // 100 = 200.
            return (viewSize - size) / 2 - start;
        }
        // A larger span has its near edge pulled back to 0 or its far edge pushed out to the
        // view's end; otherwise it stays where it is.
        if (start > 0) {
            return -start;
        }
        return start + size < viewSize ? viewSize - (start + size) : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        // While zoomed, parent interception is blocked for each event until ACTION_UP, which lifts
        // the block.
        if (getScale() > 1.01f && getParent() != null) {
            // While zoomed the image moves, not the pager around it.
            getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the saved count keeps the matrix off anything drawn on the canvas after the
        // image.
        int count = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
