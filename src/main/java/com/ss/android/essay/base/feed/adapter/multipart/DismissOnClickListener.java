/*
 * The clicked view removes itself from its parent; no state is kept, so one instance can serve any
 * tip.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.view.View;
import android.view.ViewGroup;

/**
 * Tap on the dimmed background of the mobile-network video tip: the tip is taken off the window.
 */
public final class DismissOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // A view that was already removed has a null parent and fails the instanceof test, so a
        // second tap does nothing.
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
