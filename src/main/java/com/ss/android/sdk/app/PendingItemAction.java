/*
 * A value object whose three final fields are set once in the constructor: the item's ids, the
 * action code and the time of the action.
 */
package com.ss.android.sdk.app;

import com.ss.android.sdk.ItemIdInfo;

/**
 * A user action on an item (digg, bury, repin, ...) stored in item_action until the server has
 * confirmed it.
 */
public class PendingItemAction {
    public final ItemIdInfo itemIdInfo;
    public final int action;
    public final long timestamp;

    public PendingItemAction(ItemIdInfo itemIdInfo, int action, long timestamp) {
        this.itemIdInfo = itemIdInfo;
        this.action = action;
        this.timestamp = timestamp;
    }
}
