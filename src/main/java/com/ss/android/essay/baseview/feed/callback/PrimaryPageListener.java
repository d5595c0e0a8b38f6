package com.ss.android.essay.baseview.feed.callback;

/**
 * Another name of {@link com.ss.android.essay.baseview.feed.listener.PrimaryPageListener}.
 */
public interface PrimaryPageListener extends com.ss.android.essay.baseview.feed.listener.PrimaryPageListener {
}
