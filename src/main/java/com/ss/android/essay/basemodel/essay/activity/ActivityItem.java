/*
 * Holds one activity entry built from a server JSON object. extractFields fills in the title,
 * timing, counts and status, passes the nested "user" object to extractUser and the "image" object
 * to extractImageInfo, and isExpire later compares the parsed end time with the clock. Each method
 * first asks PatchProxy whether a patch is registered for it; if one is, that patch runs instead
 * of the method body.
 */
package com.ss.android.essay.basemodel.essay.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.ImageInfo;
import com.ss.android.sdk.ItemType;
import com.ss.android.sdk.SpipeItem;

import org.json.JSONObject;

public class ActivityItem extends SpipeItem {
    public static final int ACTIVITY_ON_LINE = 2;
    public static final int ACTIVITY_OFF_LINE = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mContent;
    public long mCreaterId;
    public String mCreaterStr;
    public String mCreaterName;
    public String mCreaterAvatar;
    public int mCreaterVerified;
    public int mContentCount;
    public long mEndTime;
    public long mStartTime;
    public ImageInfo mBannerInfo;
    public String mBannerStr;
    public int mUserCount;
    public int mStatus;// 1 活动下线，2 正常
    public String mTitle;
    public int mCategoryId;


    /**
     * The id is passed to the parent under ItemType.ACTIVITY, and the parsed fields stay at their
     * Java defaults until extractFields runs.
     */
    public ActivityItem(long id) {
        super(ItemType.ACTIVITY, id);
    }

    @Override
    public void extractFields(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 5334, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 5334, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // The parent reads its own fields first. A null data still reaches the parent, and only
        // the block below is skipped, so every field here keeps its earlier value.
        super.extractFields(data);
        if (data != null) {
            this.mTitle = data.optString("title");
            // Missing keys fall back to org.json defaults: 0 for numbers, an empty string for
            // title and text, and a null user or image object. For a null object, extractUser does
            // nothing and extractImageInfo returns a null banner.
            this.extractUser(data.optJSONObject("user"));
            this.mCategoryId = data.optInt("category_id");
            this.mStartTime = data.optLong("start_time");
            this.mEndTime = data.optLong("end_time");
            this.mContent = data.optString("text");
            this.mContentCount = data.optInt("group_count");
            this.mUserCount = data.optInt("user_count");
            this.mStatus = data.optInt("status");
            this.mBannerInfo = this.extractImageInfo(data.optJSONObject("image"));
        }
    }

    public void extractUser(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 5335, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 5335, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (data != null) {
            // The whole user object is also kept as text, next to the parsed fields.
            this.mCreaterStr = data.toString();
            this.mCreaterId = data.optLong("user_id");
            this.mCreaterName = data.optString("name");
            this.mCreaterAvatar = data.optString("avatar_url");
            this.mCreaterVerified = data.optInt("user_verified");
        }
    }

    public ImageInfo extractImageInfo(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 5336, new Class[]{JSONObject.class}, ImageInfo.class)) {
            return (ImageInfo) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 5336, new Class[]{JSONObject.class}, ImageInfo.class);
        }
        if (json == null) {
            return null;
        } else {
            // When json is null, the method returns before this line, so mBannerStr keeps its
            // earlier text while mBannerInfo becomes null.
            this.mBannerStr = json.toString();
            return ImageInfo.fromJson(json, true);
        }
    }

    public boolean isExpire() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5337, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5337, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // end_time is read as seconds and the clock as milliseconds. With mEndTime 1000 the
        // deadline is 1,000,000 ms, and once currentTimeMillis reaches it, counttime is 0 or less
        // and the item counts as expired. An unset end time of 0 always reads as expired.
        long counttime = this.mEndTime * 1000L - System.currentTimeMillis();
        return counttime <= 0L;
    }
}
