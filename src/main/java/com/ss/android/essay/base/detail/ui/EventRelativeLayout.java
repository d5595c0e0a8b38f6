/*
 * RelativeLayout whose touch handling can be taken over by two pluggable TouchHandler objects, one
 * for dispatch and one for interception. When a handler is set, its handleTouchEvent result
 * replaces the default behaviour of that step; when it is null, the stock RelativeLayout logic
 * runs.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EventRelativeLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TouchHandler dispatchHandler;
    private TouchHandler interceptHandler;

    public EventRelativeLayout(Context context) {
        super(context);
    }

    public EventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 1114, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 1114, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // With a dispatch handler set, super.dispatchTouchEvent is not called here, so children
        // get the event only if the handler passes it on itself.
        if (this.dispatchHandler != null) {
            return this.dispatchHandler.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 1115, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 1115, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // As with any onInterceptTouchEvent, a true result from the intercept handler makes this
        // layout take the gesture away from its children.
        if (this.interceptHandler != null) {
            return this.interceptHandler.handleTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Passing null restores the default dispatch.
     */
    public void setDispatchHandler(TouchHandler dispatchHandler) {
        this.dispatchHandler = dispatchHandler;
    }

    public void setInterceptHandler(TouchHandler interceptHandler) {
        this.interceptHandler = interceptHandler;
    }
}
