/*
 * A text span that sends taps to an optional listener and draws its text in the paint's link color
 * with no underline. Each overridden method first asks PatchProxy whether a redirect installed in
 * quickRedirect should take the call, and runs its own body only when none does.
 */
package com.ss.android.essay.base.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClickableLinkSpan extends ClickableSpan {
    
    /**
     * May be null, in which case a tap does nothing.
     */
    private OnSpanClickListener listener;
    public static ChangeQuickRedirect quickRedirect;
    
    public ClickableLinkSpan(OnSpanClickListener onSpanClickListener) {
        listener = onSpanClickListener;
    }
    
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, 4678, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, 4678, new Class[]{View.class}, Void.TYPE);
        } else if (listener != null) {
            listener.onSpanClick();
        }
    }
    
    @Override
    public void updateDrawState(TextPaint textPaint) {
        if (PatchProxy.isSupport(new Object[]{textPaint}, this, quickRedirect, false, 4679, new Class[]{TextPaint.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textPaint}, this, quickRedirect, false, 4679, new Class[]{TextPaint.class}, Void.TYPE);
        } else {
            // The paint's own linkColor is used, so the span follows the link color of the
            // TextView it sits in, and the default underline is then turned off.
            textPaint.setColor(textPaint.linkColor);
            textPaint.setUnderlineText(false);
        }
    }
    
    public interface OnSpanClickListener {
        void onSpanClick();
    }
}
