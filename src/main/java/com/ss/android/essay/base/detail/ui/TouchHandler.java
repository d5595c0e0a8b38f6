/*
 * Implementations receive raw MotionEvents and report through the return value whether they
 * consumed each one.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.MotionEvent;

/**
 * Takes over a touch event of an EventRelativeLayout; true when it used the event.
 */
public interface TouchHandler {
    boolean handleTouchEvent(MotionEvent event);
}
