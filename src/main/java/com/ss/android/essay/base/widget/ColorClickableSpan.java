/*
 * A clickable text span that paints its text in a fixed color with no underline and passes clicks
 * to an optional View.OnClickListener. The color and listener are set once at construction, and
 * each overridden method offers the call to PatchProxy first, running its own body only when no
 * redirect is reported.
 */
package com.ss.android.essay.base.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ColorClickableSpan extends ClickableSpan {
    
    /**
     * Static redirect slot that PatchProxy.isSupport checks in each method below; while it reports
     * no redirect, the method's own body runs.
     */
    public static ChangeQuickRedirect patchRedirect;
	private View.OnClickListener listener;

	private int color;

	public ColorClickableSpan(int color, View.OnClickListener listener) {
		this.listener = listener;
		this.color = color;
	}

	@Override
	public void onClick(View widget) {
        if (PatchProxy.isSupport(new Object[]{widget}, this, patchRedirect, false, 4579, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widget}, this, patchRedirect, false, 4579, new Class[]{View.class}, Void.TYPE);
        } else if (listener != null) {
			listener.onClick(widget);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		
        if (PatchProxy.isSupport(new Object[]{ds}, this, patchRedirect, false, 4580, new Class[]{TextPaint.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ds}, this, patchRedirect, false, 4580, new Class[]{TextPaint.class}, Void.TYPE);
        } else {
            // super is not called, so the paint's link color and underline are never applied; only
            // the given color is set, and the underline is turned off explicitly.
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
