/*
 * Each constant carries a fixed int; getValue and fromValue map between the two.
 */
package com.ss.android.sdk;

/**
 * Kind of a content item. The value is the one the server sends as a group's "type" and the one
 * stored with queued database ops (op_item_type).
 */
public enum ItemType {
    ARTICLE(1), IMAGE(2), ESSAY(3), ACTIVITY(4);

    private final int mValue;

    ItemType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /** Returns the type with this value, or null when none has it. */
    public static ItemType fromValue(int value) {
        // A linear scan over the four types; e.g. 3 gives ESSAY and 5 gives null, so callers must
        // handle null.
        for (ItemType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return null;
    }
}
