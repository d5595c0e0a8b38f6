/*
 * A touch listener that consumes every touch on its view and hides the fragment's keyboard when a
 * gesture starts.
 */
package com.ss.android.essay.base.user;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on a text editor's blank area from reaching the account page underneath, and puts
 * the keyboard away.
 */
public class ChangeTextTouchListener implements View.OnTouchListener {
    final ChangeTextFragment fragment;

    ChangeTextTouchListener(ChangeTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the first touch of a gesture hides the keyboard, so the moves and lifts that follow
        // do not repeat the call.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.hideKeyboard();
        }
        // Returning true consumes every event, whatever its action.
        return true;
    }
}
