/*
 * Only trackVisibleItems must be implemented; showToast has an empty default, so a host that skips
 * it drops the toast silently.
 */
package com.ss.android.newmedia.app;

/**
 * The screen that hosts a list of messages or comments: told which items are on screen, and asked
 * to show a toast (an icon and a text resource) for the list's items.
 */
public interface MessageItemListenerHost {
    void trackVisibleItems(int first, int last);

    /** Hosts that show toasts for their list override this; by default the toast is not shown. */
    default void showToast(int iconResId, int textResId) {
    }
}
