/*
 * Extends ItemIdInfo with the item id used as both ids and adds public fields that extractFields
 * fills from server JSON. Each key falls back to the field's current value, so a partial JSON
 * updates only what it carries, while mStatsTimestamp is always reset to now. getItemKey and
 * isPhony are the hooks a subclass may override.
 */
package com.ss.android.sdk;

import org.json.JSONObject;

/**
 * Base of every content item (essay, activity): its type and id, its counters and the current
 * user's actions on it (digg, bury, repin, dislike), read from the server's JSON and kept in the
 * database.
 */
public abstract class SpipeItem extends ItemIdInfo implements java.io.Serializable {
    /**
     * Fixed at construction, unlike the other fields.
     */
    public final ItemType mItemType;
    public String mTag;
    public int mLevel;
    public long mBehotTime;
    public String mShareUrl;

    public int mDiggCount;
    public int mBuryCount;
    public int mRepinCount;
    public int mCommentCount;
    public int mLikeCount;

    public boolean mUserDigg;
    public boolean mUserBury;
    public boolean mUserRepin;
    public boolean mUserDislike;
    public long mUserRepinTime;

    /** When the counters were last refreshed, in milliseconds. */
    public long mStatsTimestamp;

    public SpipeItem(ItemType itemType, long itemId) {
        // One id serves as both group and item id.
        super(itemId);
        mItemType = itemType;
    }

    /** Key that tells this item apart in caches and lists: its id, unless a kind of item says otherwise. */
    public String getItemKey() {
        return String.valueOf(mItemId);
    }

    /** A phony item stands in for one that has not been loaded. */
    public boolean isPhony() {
        return false;
    }

    /** Reads the fields that every item shares from the server's JSON of the item. */
    public void extractFields(JSONObject json) {
        // Each opt call uses the current value as its fallback, so missing keys leave fields
        // unchanged rather than reset.
        mTag = json.optString("tag", mTag);
        mBehotTime = json.optLong("behot_time", mBehotTime);
        mShareUrl = json.optString("share_url", mShareUrl);
        mDiggCount = json.optInt("digg_count", mDiggCount);
        mBuryCount = json.optInt("bury_count", mBuryCount);
        mRepinCount = json.optInt("repin_count", mRepinCount);
        mCommentCount = json.optInt("comment_count", mCommentCount);
        mLikeCount = json.optInt("like_count", mLikeCount);
        mUserDigg = optFlag(json, "user_digg", mUserDigg);
        mUserBury = optFlag(json, "user_bury", mUserBury);
        mUserRepin = optFlag(json, "user_repin", mUserRepin);
        mUserRepinTime = json.optLong("user_repin_time", mUserRepinTime);
        // Set on every call, even when the JSON carried no counters.
        mStatsTimestamp = System.currentTimeMillis();
    }

    /** Reads a flag that the server sends as 0/1 or as a boolean. */
    private static boolean optFlag(JSONObject json, String key, boolean fallback) {
        // e.g. true gives true, 2 gives true, 0 gives false, and a string or a missing key keeps
        // the fallback.
        Object value = json.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() > 0;
        }
        return fallback;
    }

    /**
     * State of an item carried by BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED events (see
     * ItemStateEventFilter).
     */
    public static class ItemState {
    }
}
