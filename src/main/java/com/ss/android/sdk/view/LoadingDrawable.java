/*
 * Draws two child drawables centred in its bounds and rotates only the circle, by an angle taken
 * from the uptime clock. After each frame it asks for another redraw while visible, so the spin
 * continues. Alpha and the colour filter are forwarded to both children, and either child may be
 * null.
 */
package com.ss.android.sdk.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * The placeholder of an image still loading: a still centre picture inside a circle that turns
 * one round every ROUND_MILLIS while the drawable is shown.
 */
public class LoadingDrawable extends Drawable {
    static final long ROUND_MILLIS = 1000L;

    private final Drawable circle;
    private final Drawable center;

    public LoadingDrawable(Drawable circle, Drawable center) {
        this.circle = circle;
        this.center = center;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The children get their bounds here rather than in draw, so draw only has to rotate and
        // paint.
        place(circle, bounds);
        place(center, bounds);
    }

    /** Centres the drawable in the bounds at its own size (or the bounds' size when it has none). */
    private static void place(Drawable d, Rect bounds) {
        if (d == null) {
            return;
        }
        // A child with no intrinsic size (-1) fills the bounds in that dimension.
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : bounds.width();
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : bounds.height();
        // For example, bounds 0,0 to 100,100 and a 40-pixel child give left = 50 - 20 = 30, so the
        // child spans 30 to 70.
        int left = bounds.centerX() - w / 2;
        int top = bounds.centerY() - h / 2;
        d.setBounds(left, top, left + w, top + h);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (circle != null) {
            // The angle follows the clock rather than a frame count, so the speed stays at one
            // turn per ROUND_MILLIS at any frame rate. For example, uptime 12345 gives 345/1000 of
            // 360, about 124 degrees.
            float degrees = 360f * (SystemClock.uptimeMillis() % ROUND_MILLIS) / ROUND_MILLIS;
            // Saving and restoring the canvas keeps the rotation off the centre picture drawn
            // next.
            int save = canvas.save();
            canvas.rotate(degrees, bounds.exactCenterX(), bounds.exactCenterY());
            circle.draw(canvas);
            canvas.restoreToCount(save);
        }
        if (center != null) {
            center.draw(canvas);
        }
        // Redraw requests stop while the drawable is hidden, so a hidden placeholder does not keep
        // redrawing itself.
        if (isVisible()) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (circle != null) {
            circle.setAlpha(alpha);
        }
        if (center != null) {
            center.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (circle != null) {
            circle.setColorFilter(colorFilter);
        }
        if (center != null) {
            center.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // Reported as translucent regardless of the children's own opacity.
        return PixelFormat.TRANSLUCENT;
    }
}
