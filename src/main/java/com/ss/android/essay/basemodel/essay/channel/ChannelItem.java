/*
 * Holds the data of one channel. extractFileds fills it from a server JSON object, updateFields
 * copies most of those values from another instance, and compareTo orders instances for sorting.
 * The four allow* methods test single bits of rule_id, which extractFileds builds from four JSON
 * flags using the ALLOW_* bit values. Until extractFileds runs, rule_id keeps its initial value of
 * 1, so only allowText is true.
 */
package com.ss.android.essay.basemodel.essay.channel;

import android.text.SpannableString;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;

import java.io.Serializable;

import org.json.JSONObject;

public class ChannelItem implements Serializable, Comparable<ChannelItem> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int ALLOW_TEXT = 1;
    public static final int ALLOW_TEXT_PIC = 2;
    public static final int ALLOW_GIF = 4;
    public static final int ALLOW_VIDEO = 8;
    public static final int ALLOW_TYPE_MASK = 15;
    public String event_tag;
    public boolean hasEnter;
    public int id;
    public String icon;
    public String intro;
    public int isActivity;
    public boolean isRecommend;
    public boolean isVisible;
    public long mActivityEndTime;
    public long mActivityStartTime;
    public String mActivityText;
    public int mShowRanking;
    public String name;
    public SpannableString nameSpan;
    public int order;
    public String place_holder;
    public String preset_text;
    public String smallIcon;
    public int subscribe_count;
    public int today_update_count;
    public String topic_background;
    public int total_essay_count;
    public static final int TOPIC_OTHER = 2;
    public static final int TOPIC_PUBLISH = 1;
    public boolean is_subscribed;
    public long subscribe_time;
    public int topic_type;

    /**
     * report_id and rule_id start at 1 rather than 0. An item that was never parsed therefore
     * reports only ALLOW_TEXT, since bit 1 is the only bit set.
     */
    public int report_id = 1;
    public int rule_id = 1;
    public String hot_topic;
    public boolean is_discovery;
    public boolean isSubscribing;
    public long insertTime;

    /**
     * Only id is set here. Every other field keeps its Java default, or the initializer above,
     * until extractFileds or updateFields runs.
     */
    public ChannelItem(int i) {
        this.id = i;
    }

    public void extractFileds(JSONObject jSONObject) {
        boolean videoAllowed;
        // When a patch is installed in changeQuickRedirect, the call is forwarded to it and the
        // body below is skipped. The other methods that start this way behave the same.
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, 5346, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, 5346, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null object leaves every field untouched. A missing key falls back to the default
        // given in its call: empty string, 0 or false, -1 for isActivity and mShowRanking, and 1
        // for report_id.
        if (jSONObject != null) {
            this.topic_background = jSONObject.optString("background_image", "");
            this.name = jSONObject.optString("name", "");
            this.icon = jSONObject.optString("icon", "");
            this.smallIcon = jSONObject.optString("small_icon", "");
            this.intro = jSONObject.optString("intro");
            this.subscribe_count = jSONObject.optInt("subscribe_count");
            this.event_tag = jSONObject.optString("tag", "");
            this.report_id = jSONObject.optInt("report_option_id", 1);
            this.place_holder = jSONObject.optString("placeholder");
            this.preset_text = jSONObject.optString("presettext");
            this.hot_topic = jSONObject.optString("hot_topic");
            this.isVisible = jSONObject.optBoolean("visible");
            this.isRecommend = jSONObject.optBoolean("is_recommend");
            this.today_update_count = jSONObject.optInt("today_updates");
            this.total_essay_count = jSONObject.optInt("total_updates");
            this.is_subscribed = jSONObject.optBoolean("is_my_subscription", false);
            this.isActivity = jSONObject.optInt("is_activity", -1);
            this.mActivityText = jSONObject.optString("activity_text", "");
            this.mActivityStartTime = jSONObject.optLong("activity_start_time", 0L);
            this.mActivityEndTime = jSONObject.optLong("activity_end_time", 0L);
            this.mShowRanking = jSONObject.optInt("show_ranking", -1);
            // Each post-type flag is false when its key is absent.
            boolean textAllowed = JsonResponseThread.optFlag(jSONObject, "allow_text", false);
            boolean textAndPicAllowed = JsonResponseThread.optFlag(jSONObject, "allow_text_and_pic", false);
            // rule_id is a bit mask of the allowed post types (see ALLOW_*)
            int allowMask = (JsonResponseThread.optFlag(jSONObject, "allow_gif", false) ? 4 : 0) | (textAllowed ? 1 : 0) | (textAndPicAllowed ? 2 : 0);
            if (JsonResponseThread.optFlag(jSONObject, "allow_video", false)) {
                videoAllowed = true;
            } else {
                videoAllowed = false;
            }
            // Example: with allow_text and allow_video set and the other two flags absent,
            // allowMask is 1 and rule_id becomes 1 | 8 = 9. allowText and allowVideo then return
            // true, and the other two return false. With no flags set, rule_id becomes 0 and
            // replaces the initial 1.
            this.rule_id = allowMask | (videoAllowed ? 8 : 0);
        }
    }

    /**
     * Copies id, the parsed text, icon and count fields, rule_id, report_id, order, the
     * subscription state and topic_type. It does not copy isActivity, the activity text and times,
     * mShowRanking, nameSpan, hasEnter, isSubscribing, is_discovery or insertTime, so those keep
     * this instance's values. A null argument throws NullPointerException.
     */
    public void updateFields(ChannelItem channelItem) {
        this.id = channelItem.id;
        this.topic_background = channelItem.topic_background;
        this.name = channelItem.name;
        this.icon = channelItem.icon;
        this.smallIcon = channelItem.smallIcon;
        this.intro = channelItem.intro;
        this.subscribe_count = channelItem.subscribe_count;
        this.event_tag = channelItem.event_tag;
        this.report_id = channelItem.report_id;
        this.place_holder = channelItem.place_holder;
        this.preset_text = channelItem.preset_text;
        this.hot_topic = channelItem.hot_topic;
        this.rule_id = channelItem.rule_id;
        this.isVisible = channelItem.isVisible;
        this.isRecommend = channelItem.isRecommend;
        this.today_update_count = channelItem.today_update_count;
        this.total_essay_count = channelItem.total_essay_count;
        this.order = channelItem.order;
        this.is_subscribed = channelItem.is_subscribed;
        this.subscribe_time = channelItem.subscribe_time;
        this.topic_type = channelItem.topic_type;
    }

    // Newest subscription first, then ascending order
    @Override // java.lang.Comparable
    public int compareTo(ChannelItem channelItem) {
        // Example: subscribe_time 200 against 100 returns -1, so the later subscription sorts
        // first. Two items both at time 0 with order 3 and 5 return -1, so order 3 comes first. 0
        // means both keys are equal, even when ids differ.
        if (this.subscribe_time > channelItem.subscribe_time) {
            return -1;
        }
        if (this.subscribe_time < channelItem.subscribe_time) {
            return 1;
        }
        if (this.order < channelItem.order) {
            return -1;
        }
        return this.order > channelItem.order ? 1 : 0;
    }

    /**
     * Each check masks one bit and compares it with that bit. For example, rule_id 6 (2 | 4) makes
     * allowImagePic and allowImageGif true and allowText and allowVideo false.
     */
    public boolean allowText() {
        return 1 == (this.rule_id & 1);
    }

    public boolean allowImagePic() {
        return 2 == (this.rule_id & 2);
    }

    public boolean allowImageGif() {
        return 4 == (this.rule_id & 4);
    }

    public boolean allowVideo() {
        return 8 == (this.rule_id & 8);
    }
}
