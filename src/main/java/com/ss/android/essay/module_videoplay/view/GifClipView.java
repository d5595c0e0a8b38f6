/*
 * Draws a horizontal progress bar: a background rectangle across the whole view, overlaid from the
 * left edge by a second rectangle whose width is proportional to a progress value on a 0 to 10000
 * scale. setColor stores both colors, setProgress clamps the value and requests a redraw, and
 * onLayout records the size that onDraw then fills. Both colors stay 0, which is transparent,
 * until setColor is called.
 */
package com.ss.android.essay.module_videoplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GifClipView extends View{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by both fills in onDraw; its color is switched before each rectangle is drawn.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgressColor;
    private int mBgColor;
    private int mProgress;
    /**
     * Taken from onLayout, so it stays 0 until the first layout pass and nothing visible is drawn
     * before that.
     */
    private int mWidth;
    private int mHeight;

    public GifClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the colors and does not call invalidate, so they appear on the next redraw, for
     * example one started by setProgress.
     */
    public void setColor(int progressColor, int bgColor){
        mProgressColor = progressColor;
        mBgColor = bgColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // When PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // the local drawing below is skipped.
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 4958, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 4958, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        if(canvas == null) {
            return;
        }
        mPaint.setColor(mBgColor);
        // The background is painted over the full size first, so the progress rectangle can be
        // painted on top of it.
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
        mPaint.setColor(mProgressColor);
        // The fill width is mWidth * mProgress / 10000: a 400px wide view at progress 2500 is
        // filled from 0 to 100px. The 1f factor makes the product a float, so it neither overflows
        // int nor truncates.
        canvas.drawRect(0, 0, 1f * mWidth * mProgress / 10000f, mHeight, mPaint);
    }

    public void setProgress(int progress){
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 4959, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 4959, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mProgress = progress;
        // Clamps to [0, 10000]: -5 becomes 0 and 12000 becomes 10000, so the fill never goes past
        // the view width.
        mProgress = Math.max(Math.min(10000, progress), 0);
        invalidate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 4960, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 4960, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Width and height come from the layout bounds, not from measurement, and are what onDraw
        // fills.
        mWidth = right - left;
        mHeight = bottom - top;
    }
}
