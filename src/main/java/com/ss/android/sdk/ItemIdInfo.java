/*
 * Two public mutable ids; the one-argument constructor copies the group id into the item id, e.g.
 * 42 gives group 42 and item 42.
 */
package com.ss.android.sdk;

/**
 * Identity of a content item: its group id and item id. Items of this app have one id for both.
 */
public class ItemIdInfo {
    public long mGroupId;
    public long mItemId;

    public ItemIdInfo(long groupId) {
        this(groupId, groupId);
    }

    public ItemIdInfo(long groupId, long itemId) {
        mGroupId = groupId;
        mItemId = itemId;
    }
}
