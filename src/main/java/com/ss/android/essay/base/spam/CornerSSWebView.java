/*
 * Gives a web view rounded corners by erasing its corner pixels after the normal drawing.
 * onSizeChanged stores the view size, and setRadius sets the corner radius in pixels. onDraw then
 * draws an inverse-filled rounded rectangle with a CLEAR paint over the visible area.
 */
package com.ss.android.essay.base.spam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.ui.webview.SSWebView;

/**
 * 圆角的webview
 */
public class CornerSSWebView extends SSWebView {
	public static ChangeQuickRedirect patchRedirect;
	private int radius;

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public CornerSSWebView(Context context) {
		super(context);
	}

	public CornerSSWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CornerSSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Zero until the first onSizeChanged call; onDraw uses them as the rectangle size.
	 */
	private int width;
	private int height;

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, patchRedirect, false, 4076, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, patchRedirect, false, 4076, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, 4077, new Class[]{Canvas.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, 4077, new Class[]{Canvas.class}, Void.TYPE);
			return;
		}
		super.onDraw(canvas);
		//画圆角
		Path pRound = new Path();
		// Inverse fill covers everything outside the rounded rectangle, which inside the view
		// leaves only the four corner areas to be cleared.
		pRound.setFillType(Path.FillType.INVERSE_WINDING);
		// The canvas uses scrolled content coordinates, so the rectangle starts at scrollY. With
		// scrollY 300 and height 800, it spans 300 to 1100, which is the part on screen.
		pRound.addRoundRect(new RectF(0f, getScrollY(), width, getScrollY() + height), radius, radius, Path.Direction.CW);
		canvas.drawPath(pRound, buildClearPaint());
	}

	private Paint buildClearPaint() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4078, new Class[0], Paint.class)) {
			return (Paint) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4078, new Class[0], Paint.class);
		}
		// CLEAR mode makes covered pixels transparent whatever the colour, and a new Paint is
		// built on each draw.
		Paint mClearPaint = new Paint();
		mClearPaint.setColor(Color.TRANSPARENT);
		mClearPaint.setStyle(Paint.Style.FILL);
		mClearPaint.setAntiAlias(true);
		mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		return mClearPaint;
	}
}
