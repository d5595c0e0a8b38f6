package com.ss.android.newmedia.app;

import android.support.v4.view.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Calls onEdgeReached when the user keeps dragging past the first page: a second overscroll within
 * 800 ms fires it, at most once every 2000 ms.
 */
public class PageScrollTracker extends ViewPager.SimpleOnPageChangeListener {
    public static ChangeQuickRedirect patchRedirect;
    
    protected long lastTriggerTime = 0L;
    protected long lastScrollTime = 0L;
    
    protected boolean pendingEdge = false;
    
    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
        //5601
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(paramInt1), Float.valueOf(paramFloat), Integer.valueOf(paramInt2)}, this, patchRedirect, false, 5601, new Class[]{int.class, float.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(paramInt1), Float.valueOf(paramFloat), Integer.valueOf(paramInt2)}, this, patchRedirect, false, 5601, new Class[]{int.class, float.class, int.class}, void.class);
            return;
        }
        // Only page 0 with no positive pixel offset counts as pulling against the start edge.
        if ((paramInt1 == 0) && (paramInt2 <= 0)) {
            long l = System.currentTimeMillis();
            // A gap over 800 ms since the last edge scroll starts a new gesture, so the first
            // event only arms the trigger.
            if (l - this.lastScrollTime > 800L) {
                this.pendingEdge = false;
            }
            this.lastScrollTime = l;
            if (this.pendingEdge) {
                // Example: edge events at 0, 100 and 500 ms fire once at 100 ms; the event at 500
                // ms is within 2000 ms and is skipped.
                if (l - this.lastTriggerTime > 2000L) {
                    this.lastTriggerTime = l;
                    onEdgeReached();
                }
            } else {
                this.pendingEdge = true;
            }
        } else {
            // Any scroll away from the edge disarms the trigger.
            this.pendingEdge = false;
        }
    }
    
    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onEdgeReached() {}
}
