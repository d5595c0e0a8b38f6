/*
 * SSViewPager that keeps a copy of the last disallow-intercept request and still lets the pager
 * see multi-finger touches while that flag is set. For each such event it clears the flag,
 * dispatches the event on the normal path, then sets the flag again.
 */
package com.ss.android.essay.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bytedance.ies.uikit.viewpager.SSViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiTouchViewPager extends SSViewPager {

    public static ChangeQuickRedirect patchRedirect;
    private boolean disallowIntercept = false;

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (PatchProxy.isSupport(new Object[]{new Byte(disallowIntercept ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4676, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(disallowIntercept ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4676, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Stored before passing on so that dispatchTouchEvent knows whether a child has asked not
        // to be intercepted.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 4677, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 4677, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }

        //非单指操作且拦截时，先清除拦截标志，并放行本次touch事件
        if (event.getPointerCount() > 1 && disallowIntercept) {
            // Lifting the flag for this one dispatch lets the pager's intercept logic run, and
            // setting it again afterward keeps the child's request for later single-finger events.
            // These calls go through this override, so the field and the parents receive the same
            // requests.
            requestDisallowInterceptTouchEvent(false);
            boolean result = super.dispatchTouchEvent(event);
            requestDisallowInterceptTouchEvent(true);
            return result;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }
}
