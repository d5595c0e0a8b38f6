/*
 * Selection callbacks keyed by list id, so the host can tell its pages apart.
 */
package com.ss.android.essay.baseview.feed.callback;

/**
 * The screen hosting feed pages, told which page (by list id) was selected or left.
 */
public interface PageSelectionListener {
    void onPageSelected(int listId);

    void onPageUnselected(int listId);
}
