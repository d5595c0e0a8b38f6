/*
 * A touch listener that consumes all touches on its view and does nothing else.
 */
package com.ss.android.essay.base.user;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the gender editor's blank area from reaching the account page underneath.
 */
public class GenderTouchListener implements View.OnTouchListener {
    final GenderFragment fragment;

    GenderTouchListener(GenderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // True marks each event as handled, so it never passes through to the views below.
        return true;
    }
}
