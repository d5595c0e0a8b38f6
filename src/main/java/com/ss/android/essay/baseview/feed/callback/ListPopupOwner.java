/*
 * A one-method interface for list pages that reopen their list in a popup at a saved scroll place.
 */
package com.ss.android.essay.baseview.feed.callback;

/**
 * A list page that can show its list in a popup, scrolled to row scrollIndex at scrollY.
 */
public interface ListPopupOwner {
    void showListPopup(int scrollIndex, int scrollY);
}
