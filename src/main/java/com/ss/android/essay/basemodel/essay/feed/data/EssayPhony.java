/*
 * Marks feed rows that have no real essay as phony, while still keeping an item id and a sub type
 * for each row.
 */
package com.ss.android.essay.basemodel.essay.feed.data;

/**
 * A placeholder essay for feed rows that show no real essay (ads, headers, refresh rows); the feed
 * id (the sub type) tells such rows apart.
 */
public class EssayPhony extends Essay {
    public final int mFeedId;

    public EssayPhony(long itemId) {
        // The sub type is 0 when none is given.
        this(itemId, 0);
    }

    public EssayPhony(long itemId, int subType) {
        super(itemId);
        this.mFeedId = subType;
    }

    @Override
    public boolean isPhony() {
        // Always true, which lets callers tell these rows apart from real essays.
        return true;
    }
}
