/*
 * Horizontal progress bar view. It fills its area with a background color and draws a
 * progress-colored rectangle from the left edge, whose width is progress/10000 of the view width.
 * setColors picks the two colors, setProgress clamps the value and requests a redraw, and onLayout
 * records the size that onDraw uses. Width and height start at 0, so nothing visible is drawn
 * before the first layout.
 */
package com.ss.android.essay.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * gif 进度条，进度范围 0~10000
 */
public class GifClipView extends View {

    public static ChangeQuickRedirect patchRedirect;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int width;
	private int height;
	private int progress;
	private int progressColor;
	private int backgroundColor;

	public GifClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * No invalidate here, so new colors appear on the next redraw, for example after setProgress.
	 */
	public void setColors(int progressColor, int backgroundColor) {
		this.progressColor = progressColor;
		this.backgroundColor = backgroundColor;
	}

	@Override
	public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, 4618, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, 4618, new Class[]{Canvas.class}, Void.TYPE);
        } else if (canvas != null) {
            paint.setColor(backgroundColor);
            canvas.drawRect(0, 0, width, height, paint);
            paint.setColor(progressColor);
            // Width scales linearly: with width 300 and progress 2500 the bar is 1f*300*2500/10000
            // = 75 px. The 1f makes the arithmetic float, so fractional pixels are kept.
            canvas.drawRect(0, 0, 1f * width * progress / 10000, height, paint);
        }
	}

	public void setProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, patchRedirect, false, 4619, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, patchRedirect, false, 4619, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.progress = progress;
        // Clamped to 0..10000: -5 becomes 0 and 12000 becomes 10000.
        this.progress = Math.max(Math.min(10000, progress), 0);
        invalidate();
    }

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, 4620, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, 4620, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
		super.onLayout(changed, left, top, right, bottom);
		// The size comes from the layout bounds; these are the only values onDraw uses for the
		// rectangles.
		this.width = right - left;
		this.height = bottom - top;
	}

}
