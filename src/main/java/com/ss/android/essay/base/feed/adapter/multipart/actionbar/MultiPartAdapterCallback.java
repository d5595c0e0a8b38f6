/*
 * Two read-only getters; a part never changes the adapter's font size or list flag through this
 * interface.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

/**
 * What the parts of a feed row read from the adapter that built them: the font size of the feed
 * text, and whether the list is in its special (select / two-column) mode.
 */
public interface MultiPartAdapterCallback {
    int getFontSize();

    boolean hasListFlag();
}
