/*
 * Paired callbacks that a feed holder gets as its row shows and hides.
 */
package com.ss.android.essay.baseview.feed.action;

/**
 * A feed holder told when its row comes into view and leaves it (impression logs).
 */
public interface EssayActionCallback {
    void onVisible();

    void onInvisible();
}
