/*
 * Lets a SwipeRefreshLayout sit above a banner ViewPager by tracking each gesture itself and
 * declining to intercept once a move looks like a horizontal banner swipe. ACTION_DOWN records the
 * start point and pointer. Each ACTION_MOVE measures against lastX/lastY and then does one of two
 * things: it keeps the parent's refresh handling, or it marks the gesture as a drag and returns
 * false until the next down. Unless both viewPager and targetView are set, the parent's logic runs
 * unchanged.
 */
package com.ss.android.essay.baseview.feed.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BannerSwipeRefreshLayout extends SwipeRefreshLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Both views are assigned from outside; until then interception falls through to
     * SwipeRefreshLayout. Touches at or below targetView's bottom edge never count as banner
     * swipes.
     */
    View targetView;
    ViewPager viewPager;
    private int activePointerId;
    private float initialX;
    private float initialY;
    private boolean isDragging;
    private float lastX;
    private float lastY;
    private int touchSlop;

    public BannerSwipeRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public BannerSwipeRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        // When PatchProxy reports a registered replacement for this method number, the call is
        // dispatched to it and the body below is skipped; the same guard opens the other methods
        // here.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 5272, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 5272, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The paging slop from ViewConfiguration is the minimum horizontal travel that can count
        // as a banner swipe.
        this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
        this.isDragging = false;
    }

    /**
     * Leaves mostly horizontal swipes above the target view's bottom to the banner pager.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        float base;
        float offset;
        boolean result = false;
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, patchRedirect, false, 5273, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, patchRedirect, false, 5273, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            if (this.viewPager == null) {
                return super.onInterceptTouchEvent(motionEvent);
            } else if (this.targetView == null) {
                return super.onInterceptTouchEvent(motionEvent);
            } else {
                switch (motionEvent.getAction()) {
                    // 0 is ACTION_DOWN: a new gesture clears the drag flag, so an earlier banner
                    // swipe does not carry over.
                    case 0:
                        this.initialX = motionEvent.getX();
                        this.lastX = this.initialX;
                        this.initialY = motionEvent.getY();
                        this.lastY = this.initialY;
                        this.isDragging = false;
                        this.activePointerId = MotionEventCompat.getPointerId(motionEvent, 0);
                        break;
                    // 2 is ACTION_MOVE; once the gesture has gone to the banner, the layout stops
                    // intercepting until the next down.
                    case 2:
                        if (this.isDragging) {
                            return false;
                        }
                        int pointerIndex = MotionEventCompat.findPointerIndex(motionEvent, this.activePointerId);
                        float x = MotionEventCompat.getX(motionEvent, pointerIndex);
                        float deltaX = Math.abs(x - this.lastX);
                        float y = MotionEventCompat.getY(motionEvent, pointerIndex);
                        float deltaY = Math.abs(y - this.lastY);
                        // A rightward move on page 0 has no earlier page to reveal, so it stays
                        // with the refresh layout.
                        boolean pullingFirstPage = x - this.lastX > 0.0f && this.viewPager.getCurrentItem() == 0;
                        // The banner gets the gesture only if three things hold: horizontal travel
                        // exceeds touchSlop, it is more than twice the vertical travel, and the
                        // touch is above targetView's bottom. Example with touchSlop 16 and lastX
                        // 116: a move to x 140 with a y change of 5 gives deltaX 24 > 16 and 12 >
                        // 5, so isDragging is set.
                        if (pullingFirstPage || ((float) this.touchSlop) >= deltaX || 0.5f * deltaX <= deltaY || ((float) this.targetView.getBottom()) <= y) {
                            if (x - this.initialX > 0.0f) {
                                base = this.initialX;
                                offset = (float) this.touchSlop;
                            } else {
                                base = this.initialX;
                                offset = -((float) this.touchSlop);
                            }
                            // lastX is pinned one slop from the start on the side of travel, so
                            // the next move's deltaX measures how far the finger went past the
                            // slop. Example: down at 100, a move to 110 with slop 16 sets lastX to
                            // 116.
                            this.lastX = base + offset;
                            this.lastY = y;
                            break;
                        } else {
                            this.isDragging = true;
                            return false;
                        }
                    default:
                        return super.onInterceptTouchEvent(motionEvent);
                }
                return super.onInterceptTouchEvent(motionEvent);
            }
        } catch (IllegalArgumentException e) {
            return result;
        }
    }
}
