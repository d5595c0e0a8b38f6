package com.ss.android.essay.baseview.feed.callback;

/**
 * Another name of {@link com.ss.android.essay.baseview.feed.action.EssayActionCallback}.
 */
public interface EssayActionCallback extends com.ss.android.essay.baseview.feed.action.EssayActionCallback {
}
