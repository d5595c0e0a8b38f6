/*
 * Only switching swipe off is declared; nothing here turns it back on.
 */
package com.ss.android.newmedia.app;

/**
 * A screen whose swipe-to-close a web page may switch off.
 */
public interface SwipeLockable {
    void disableSwipe();
}
