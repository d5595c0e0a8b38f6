package com.ss.android.newmedia.app;

/**
 * Another name of {@link SwipeLockable}: a browser screen whose swipe-to-close the JS bridge may
 * switch off.
 */
public interface SwipeController extends SwipeLockable {
}
