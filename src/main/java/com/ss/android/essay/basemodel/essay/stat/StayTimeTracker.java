/*
 * Measures how long an essay, a tab, a detail item or a comment stays shown and reports each stay
 * as an analytics event through MobClickCombiner. Each track* method is called twice per stay.
 * With enter true it stores the current time in that kind's map under the id. With enter false it
 * removes the stored time, computes the elapsed milliseconds and reports only stays longer than
 * 1000 ms. An exit with no stored enter reports nothing, and a second enter for the same id
 * overwrites the first time.
 */
package com.ss.android.essay.basemodel.essay.stat;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.sdk.SpipeItem;

import org.json.JSONException;
import org.json.JSONObject;

public class StayTimeTracker {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily on the first getInstance call and then reused, so the four maps below are
     * shared by all callers.
     */
    private static StayTimeTracker sInstance;
    /**
     * mTrackAll and mCategory only gate trackEssayImpression.
     */
    private boolean mTrackAll;
    private String mCategory;
    /**
     * Each map holds id to enter time in milliseconds. Entries leave a map only when an exit call
     * for the same id finds them.
     */
    private LongSparseArray<Long> mEssayEnterTimes = new LongSparseArray<>();
    private LongSparseArray<Long> mTabEnterTimes = new LongSparseArray<>();
    private LongSparseArray<Long> mDetailEnterTimes = new LongSparseArray<>();
    private LongSparseArray<Long> mCommentEnterTimes = new LongSparseArray<>();

    public static StayTimeTracker getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5407, new Class[0], StayTimeTracker.class)) {
            return (StayTimeTracker) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5407, new Class[0], StayTimeTracker.class);
        }
        if (sInstance == null) {
            sInstance = new StayTimeTracker();
        }
        return sInstance;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public void setTrackAll(boolean trackAll) {
        this.mTrackAll = trackAll;
    }

    public void trackEssayImpression(Context context, Essay essay, String label, String source, int bar, boolean enter) {
        if (PatchProxy.isSupport(new Object[]{context, essay, label, source, new Integer(bar), new Byte(enter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5408, new Class[]{Context.class, Essay.class, String.class, String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, essay, label, source, new Integer(bar), new Byte(enter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5408, new Class[]{Context.class, Essay.class, String.class, String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Source "bar" is always tracked. Any other source is tracked only when mTrackAll is set
        // or the source equals mCategory. Example: with mCategory "hot", mTrackAll false and
        // source "new", the call does nothing.
        boolean shouldTrack = true;
        if (!TextUtils.equals(source, "bar")) {
            if (this.mTrackAll || TextUtils.equals(this.mCategory, source)) {
                shouldTrack = true;
            } else {
                shouldTrack = false;
            }
        }
        // The filter and the null checks apply to enter and exit alike. If enter passes but exit
        // is filtered out, the stored time stays in the map until a later exit for that id passes.
        if (essay != null && context != null && shouldTrack) {
            boolean debug = Logger.debug();
            long itemId = essay.mItemId;
            if (debug) {
                if (enter) {
                    Logger.d("impression", "group id enter " + itemId + " user name " + essay.mUserName);
                } else {
                    Logger.d("impression", "group id exit " + itemId + " user name " + essay.mUserName);
                }
            }
            long currentTimeMillis = System.currentTimeMillis();
            if (enter) {
                this.mEssayEnterTimes.put(itemId, Long.valueOf(currentTimeMillis));
                return;
            }
            Long enterTime = this.mEssayEnterTimes.get(itemId);
            if (enterTime != null) {
                this.mEssayEnterTimes.remove(itemId);
                long duration = currentTimeMillis - enterTime.longValue();
                // Example: enter at 10000 and exit at 11500 gives 1500, which is reported. An exit
                // at 10800 gives 800; the entry is still removed, but no event is sent.
                if (duration > 1000) {
                    if (Logger.debug()) {
                        Logger.d("impression", "group id " + itemId + " user name " + essay.mUserName + " stay duration " + duration);
                    }
                    JSONObject jSONObject = new JSONObject();
                    // source is always included, and bar only when positive. If put throws, the
                    // object is kept as built so far and the event is still sent.
                    try {
                        jSONObject.put("source", source);
                        if (bar > 0) {
                            jSONObject.put("bar", bar);
                        }
                    } catch (JSONException e) {
                    }
                    MobClickCombiner.onEvent(context, "stay_time", label, itemId, duration, jSONObject);
                }
            }
        }
    }

    /**
     * No null or empty checks are made. The int tab is widened to a long key, so tabs are told
     * apart only by number.
     */
    public void trackTabStay(Context context, int tab, String label, boolean enter) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(tab), label, new Byte(enter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5409, new Class[]{Context.class, Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(tab), label, new Byte(enter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5409, new Class[]{Context.class, Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (enter) {
            this.mTabEnterTimes.put(tab, Long.valueOf(currentTimeMillis));
            return;
        }
        Long enterTime = this.mTabEnterTimes.get(tab);
        if (enterTime != null) {
            this.mTabEnterTimes.remove(tab);
            long duration = currentTimeMillis - enterTime.longValue();
            if (duration > 1000) {
                // No extra JSON is attached. The event carries only the label and the duration.
                MobClickCombiner.onEvent(context, "tab_stay_time", label, duration, 0L);
            }
        }
    }

    public void trackDetailStay(Context context, SpipeItem spipeItem, String source, boolean enter) {
        if (PatchProxy.isSupport(new Object[]{context, spipeItem, source, new Byte(enter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5410, new Class[]{Context.class, SpipeItem.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, spipeItem, source, new Byte(enter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5410, new Class[]{Context.class, SpipeItem.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A null item or an empty source makes both enter and exit calls do nothing, so an enter
        // with an empty source never gets an exit that counts.
        if (spipeItem != null && !TextUtils.isEmpty(source)) {
            long currentTimeMillis = System.currentTimeMillis();
            long itemId = spipeItem.mItemId;
            if (enter) {
                this.mDetailEnterTimes.put(itemId, Long.valueOf(currentTimeMillis));
                return;
            }
            Long enterTime = this.mDetailEnterTimes.get(itemId);
            if (enterTime != null) {
                this.mDetailEnterTimes.remove(itemId);
                long duration = currentTimeMillis - enterTime.longValue();
                if (duration > 1000) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("source", source);
                    } catch (JSONException e) {
                    }
                    MobClickCombiner.onEvent(context, "detail", "stay_time", itemId, duration, jSONObject);
                }
            }
        }
    }

    public void trackCommentStay(Context context, long commentId, boolean enter) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(commentId), new Byte(enter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5411, new Class[]{Context.class, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(commentId), new Byte(enter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5411, new Class[]{Context.class, Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A commentId of 0 is treated as no comment, and the call is ignored.
        if (commentId != 0) {
            long currentTimeMillis = System.currentTimeMillis();
            if (enter) {
                this.mCommentEnterTimes.put(commentId, Long.valueOf(currentTimeMillis));
                return;
            }
            Long enterTime = this.mCommentEnterTimes.get(commentId);
            if (enterTime != null) {
                this.mCommentEnterTimes.remove(commentId);
                long duration = currentTimeMillis - enterTime.longValue();
                if (duration > 1000) {
                    MobClickCombiner.onEvent(context, "comment_detail", "stay_time", commentId, duration);
                }
            }
        }
    }
}
