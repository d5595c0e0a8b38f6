/*
 * Holds one user action on a feed item and unpacks its JSON extra string at construction. The
 * constructor stores the tag and action type before calling parseExtra, which relies on isDislike
 * and isCoreType to decide which keys to read. isValid then checks that the tag and both group ids
 * are usable.
 */
package com.ss.android.newmedia.app;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.sdk.ItemIdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final long groupId;
    public final ItemIdInfo itemIdInfo;
    public final String tag;
    public int actionType;
    public String extraJson;
    public String extra;
    public long adId;
    public boolean clicked;
    public JSONArray filterWords;

    public ItemAction(String tag, ItemIdInfo mItemIdInfo, int actionType, long groupId, String extra) {
        this.tag = tag;
        this.groupId = groupId;
        this.itemIdInfo = mItemIdInfo;
        this.actionType = actionType;
        this.extraJson = extra;
        this.parseExtra();
    }

    /**
     * Does nothing for a null or empty extra. Keys are read in order, and any parse failure is
     * caught and logged, so every field not yet assigned keeps its default. For example, a dislike
     * extra with no filter_words yields an empty string, new JSONArray fails on it, and ad_id and
     * clicked are never read.
     */
    private void parseExtra() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5524, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5524, new Class[0], Void.TYPE);
        }else if (!StringUtils.isEmpty(this.extraJson)) {
            try {
                JSONObject json = new JSONObject(this.extraJson);
                String filterWordsStr;
                if (this.isDislike()) {
                    filterWordsStr = json.optString("filter_words");
                    this.filterWords = new JSONArray(filterWordsStr);
                }

                if (this.isCoreType()) {
                    this.extra = json.optString("extra");
                }

                if (json.has("ad_id")) {
                    this.adId = json.optLong("ad_id");
                }

                if (json.has("clicked")) {
                    this.clicked = json.optBoolean("clicked");
                    return;
                }
            } catch (Exception e) {
                Logger.e("ItemActionV3", "exception in extractExtra : " + e.toString());
            }
        }

    }

    /**
     * True only when the tag is non-empty and both the id info's mGroupId and this action's
     * groupId are positive; a group id of 0 in either place makes the action invalid.
     */
    public boolean isValid() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5525, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5525, new Class[0], Boolean.TYPE)).booleanValue();
        }else {
            return !StringUtils.isEmpty(this.tag) && this.itemIdInfo.mGroupId > 0L && this.groupId > 0L;
        }
    }

    public boolean isDislike() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5526, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5526, new Class[0], Boolean.TYPE)).booleanValue();
        }else {
            return "dislike".equals(this.tag);
        }
    }

    public boolean isCoreType() {
        return this.actionType == 1 || this.actionType == 2;
    }
}
