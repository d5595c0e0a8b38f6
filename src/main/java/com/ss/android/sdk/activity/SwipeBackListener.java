package com.ss.android.sdk.activity;

import com.bytedance.ies.uikit.layout.SwipeOverlayFrameLayout;

/**
 * Closes the activity when the user swipes across its swipe overlay: a right swipe when the
 * activity allows right swipes, a left swipe otherwise.
 */
public class SwipeBackListener implements SwipeOverlayFrameLayout.OnSwipeListener {
    final BaseActivity activity;

    SwipeBackListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSwipeLeft() {
        if (activity.useSwipeRight()) {
            return false;
        }
        activity.onBackPressed();
        return true;
    }

    @Override
    public boolean onSwipeRight() {
        if (!activity.useSwipeRight()) {
            return false;
        }
        activity.onBackPressed();
        return true;
    }
}
