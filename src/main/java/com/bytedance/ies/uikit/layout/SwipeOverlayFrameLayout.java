/*
 * Detects one horizontal swipe per gesture along two paths that share the down point and the
 * tracking flag. onInterceptTouchEvent watches touches headed for children and takes over the
 * gesture only when the listener accepts the swipe. onTouchEvent handles gestures that no child
 * claimed. With swipes disabled or no listener, both paths defer to FrameLayout unchanged.
 */
package com.bytedance.ies.uikit.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A frame that watches its touches for a horizontal swipe: a fast, mostly horizontal move of
 * more than a minimum distance is reported to the listener as a swipe left or right. A swipe
 * that the listener takes is kept from the children.
 */
public class SwipeOverlayFrameLayout extends FrameLayout {

    /** Hears the swipes; returns true when it acted on the swipe. */
    public interface OnSwipeListener {
        boolean onSwipeLeft();

        boolean onSwipeRight();
    }

    static final int MIN_DISTANCE_DP = 80;

    private OnSwipeListener listener;
    private boolean swipeEnabled = true;
    private final int touchSlop;
    private final float minDistance;
    private float downX;
    private float downY;
    private boolean tracking;

    public SwipeOverlayFrameLayout(Context context) {
        this(context, null);
    }

    public SwipeOverlayFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The minimum distance in pixels is fixed at construction: at density 3 it is 240 px.
        minDistance = MIN_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || listener == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tracking = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true makes the children receive a cancel and sends the rest of the
                // gesture to onTouchEvent, where tracking is already false. A refused swipe keeps
                // tracking on, so each further qualifying move asks the listener again.
                if (tracking && isSwipe(ev) && report(ev)) {
                    tracking = false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** Touches that no child took: the swipe is watched here. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || listener == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tracking = true;
                // Claiming the down is what brings the following moves to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking && isSwipe(ev)) {
                    tracking = false;
                    // On this path the swipe is reported once, whatever the listener returns.
                    report(ev);
                }
                return true;
            default:
                // Up, cancel and any other action, including extra fingers, end tracking.
                tracking = false;
                return true;
        }
    }

    /** Horizontal move past the minimum distance and at least twice the vertical move. */
    private boolean isSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Once the distance is reached, dx 250 with dy 100 passes because 250 > 200, but dy 130
        // fails.
        return dx > touchSlop && dx >= minDistance && dx > 2 * dy;
    }

    private boolean report(MotionEvent ev) {
        // The direction comes from the current x against the down x: further right means a right
        // swipe.
        return ev.getX() > downX ? listener.onSwipeRight() : listener.onSwipeLeft();
    }
}
