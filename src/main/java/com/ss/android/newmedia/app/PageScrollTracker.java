/*
 * Page-change listener that detects a repeated scroll against the start of the first page of a
 * ViewPager and then calls onEdgeReached. Two edge scroll events, less than 800 ms apart, are
 * needed to fire. Triggers are limited to one per 2000 ms. The hook is empty here; subclasses can
 * override it.
 */
package com.ss.android.newmedia.app;

import android.support.v4.view.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageScrollTracker extends ViewPager.SimpleOnPageChangeListener {
    public static ChangeQuickRedirect patchRedirect;
    
    /**
     * Time of the last onEdgeReached call; used for the 2000 ms gap between triggers.
     */
    protected long lastTriggerTime = 0L;
    /**
     * Time of the last scroll event at the edge; a gap of more than 800 ms clears pendingEdge.
     */
    protected long lastScrollTime = 0L;
    
    /**
     * Set by a first edge event; the next edge event within 800 ms may trigger.
     */
    protected boolean pendingEdge = false;
    
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //5601
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)}, this, patchRedirect, false, 5601, new Class[]{int.class, float.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)}, this, patchRedirect, false, 5601, new Class[]{int.class, float.class, int.class}, void.class);
            return;
        }
        // Example: edge events at 0, 100 and 200 ms. The first sets pendingEdge, the second
        // triggers, and the third is within 2000 ms of that trigger, so nothing fires. Any event
        // off page 0, or with a positive pixel offset, clears pendingEdge.
        if ((position == 0) && (positionOffsetPixels <= 0)) {
            long now = System.currentTimeMillis();
            if (now - this.lastScrollTime > 800L) {
                this.pendingEdge = false;
            }
            this.lastScrollTime = now;
            if (this.pendingEdge) {
                if (now - this.lastTriggerTime > 2000L) {
                    this.lastTriggerTime = now;
                    onEdgeReached();
                }
            } else {
                this.pendingEdge = true;
            }
        } else {
            this.pendingEdge = false;
        }
    }
    
    /**
     * Empty hook, called only from onPageScrolled when an edge trigger passes both time checks.
     */
    public void onEdgeReached() {}
}
