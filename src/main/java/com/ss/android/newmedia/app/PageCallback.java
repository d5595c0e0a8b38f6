/*
 * Every method is abstract, so a page must answer all eight; the getters identify it and the rest
 * return nothing.
 */
package com.ss.android.newmedia.app;

/**
 * A page of a paged screen: its id, index and tag, and what it is told when shown, hidden, reset or
 * refreshed, or when an action is done on an item of it.
 */
public interface PageCallback {
    int getPageId();

    int getPageIndex();

    String getPageTag();

    void onPageShown();

    void onPageHidden();

    void onPageReset();

    void onPageRefresh();

    void onAction(String groupId);
}
