/*
 * A one-method interface a holder implements to let go of its content when recycled.
 */
package com.ss.android.essay.baseview.feed.holder;

/**
 * A holder that lets go of what it shows when its row is recycled.
 */
public interface RecyclableHolder {
    void recycle();
}
