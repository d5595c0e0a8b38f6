/*
 * Implemented by each tab page. The argument is the other page of the switch or null, so both
 * methods must handle null.
 */
package com.ss.android.essay.base.app;

/**
 * A page of the main tabs that owns part of the shared top bar: when the tab changes, the page
 * left hides its bar and the page shown shows its own, each told which page is on the other side
 * (null when that one has no bar).
 */
public interface TabFragmentCallback {
    void showTopBar(TabFragmentCallback callback);

    void hideTopBar(TabFragmentCallback callback);
}
