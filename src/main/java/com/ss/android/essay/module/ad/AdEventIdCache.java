/*
 * Builds the "ad_extra_data" object attached to ad events and remembers event ids between calls.
 * buildAdExtraData folds ad types 5 and 6 into type 1 and asks buildExtra for a new digest-based
 * event id. Unless the call comes from a loader, it also adds the cached id for that type and ad
 * as "super_id". Loader calls then store the new id through cacheEventId, which first runs
 * trimCache. A single shared instance holds the two-level id map.
 */
package com.ss.android.essay.module.ad;

import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEventIdCache {
    /**
     * Hook read by PatchProxy.isSupport at the start of every method. When it claims a method,
     * accessDispatch supplies the result and the body below is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    private static AdEventIdCache instance;
    /**
     * Outer key is the normalized ad type and inner key is the ad id; the value is the last event
     * id cached for that pair. Both levels are concurrent maps, so callers on different threads
     * can read and write without a lock.
     */
    private Map<Integer, Map<Long, String>> eventIds = new ConcurrentHashMap();

    public static AdEventIdCache getInstance() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, quickRedirect, true, 5016, new Class[0], AdEventIdCache.class)) {
            return (AdEventIdCache) PatchProxy.accessDispatch(new Object[0], (Object) null, quickRedirect, true, 5016, new Class[0], AdEventIdCache.class);
        } else {
            // The check outside the lock skips locking once the instance exists. The second check
            // inside the lock stops two racing first callers from each creating an instance.
            if (instance == null) {
                synchronized (AdEventIdCache.class) {
                    if (instance == null) {
                        instance = new AdEventIdCache();
                    }
                }
            }

            return instance;
        }
    }

    private AdEventIdCache() {
    }

    /**
     * Bounds a type's group by clearing it whole once it holds more than 5 ids, instead of
     * evicting single entries. For example, a group with 6 ids is emptied, and after the insert
     * that follows it holds 1.
     */
    private void trimCache(int type) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type)}, this, quickRedirect, false, 5017, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type)}, this, quickRedirect, false, 5017, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            Map idsGroup = (Map) this.eventIds.get(type);
            if (idsGroup != null && idsGroup.size() > 5) {
                idsGroup.clear();
            }

        }
    }

    /**
     * Stores the "event_id" found in extra under type and adId, replacing any earlier id for that
     * ad. A null extra stores nothing. tag and label do not affect what is stored.
     */
    private void cacheEventId(int type, long adId, String tag, String label, JSONObject extra, boolean deleteOldData) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), Long.valueOf(adId), tag, label, extra, Byte.valueOf(deleteOldData ? (byte) 1 : 0)}, this, quickRedirect, false, 5018, new Class[]{Integer.TYPE, Long.TYPE, String.class, String.class, JSONObject.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), Long.valueOf(adId), tag, label, extra, Byte.valueOf(deleteOldData ? (byte) 1 : 0)}, this, quickRedirect, false, 5018, new Class[]{Integer.TYPE, Long.TYPE, String.class, String.class, JSONObject.class, Boolean.TYPE}, Void.TYPE);
        } else if (extra != null) {
            // Trimming runs before the insert, so the new id always survives the clear.
            if (deleteOldData) {
                this.trimCache(type);
            }

            Map idsGroup = (Map) this.eventIds.get(type);
            // The group for a type is created on its first cached id.
            if (idsGroup == null) {
                idsGroup = new ConcurrentHashMap();
                this.eventIds.put(type, idsGroup);
            }

            String eventId = extra.optString("event_id");
            idsGroup.put(adId, eventId);
        }

    }

    /**
     * Returns a new object whose "event_id" is a digest of logExtra, adId, the device id, the
     * current time in milliseconds, label and tag, concatenated in that order. Because the time is
     * part of the input, repeated calls with equal arguments normally yield different ids.
     * "super_id" is added only when superId is non-empty.
     */
    private JSONObject buildExtra(long adId, String superId, String tag, String label, String logExtra) {
        if (PatchProxy.isSupport(new Object[]{adId, superId, tag, label, logExtra}, this, quickRedirect, false, 5019, new Class[]{Long.TYPE, String.class, String.class, String.class, String.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{adId, superId, tag, label, logExtra}, this, quickRedirect, false, 5019, new Class[]{Long.TYPE, String.class, String.class, String.class, String.class}, JSONObject.class);
        } else {
            String key = StringUtils2.digest(logExtra + adId + AppLog.getDeviceId() + System.currentTimeMillis() + label + tag);
            JSONObject extra = new JSONObject();

            try {
                extra.put("event_id", key);
                if (!TextUtils.isEmpty(superId)) {
                    extra.put("super_id", superId);
                }
            } catch (JSONException e) {
                ;
            }

            return extra;
        }
    }

    /**
     * Returns null when the type has no group yet or the ad has no cached id, so buildExtra then
     * leaves out "super_id".
     */
    private String getCachedEventId(int type, long adId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), Long.valueOf(adId)}, this, quickRedirect, false, 5021, new Class[]{Integer.TYPE, Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), Long.valueOf(adId)}, this, quickRedirect, false, 5021, new Class[]{Integer.TYPE, Long.TYPE}, String.class);
        } else {
            Map idsGroup = (Map) this.eventIds.get(type);
            return idsGroup != null ? (String) idsGroup.get(adId) : null;
        }
    }

    /**
     * Adds the new ad_extra_data to the caller's extra object and returns that same object, or a
     * new one when extra is null. Example: a loader call for type 6, ad 42 caches event id E under
     * type 1; a later non-loader call for type 5, ad 42 gets super_id E.
     */
    public JSONObject buildAdExtraData(int adType, long adId, String tag, String label, JSONObject extra, boolean fromLoader) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(adType), Long.valueOf(adId), tag, label, extra, Byte.valueOf(fromLoader ? (byte) 1 : 0)}, this, quickRedirect, false, 5022, new Class[]{Integer.TYPE, Long.TYPE, String.class, String.class, JSONObject.class, Boolean.TYPE}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(adType), Long.valueOf(adId), tag, label, extra, Byte.valueOf(fromLoader ? (byte) 1 : 0)}, this, quickRedirect, false, 5022, new Class[]{Integer.TYPE, Long.TYPE, String.class, String.class, JSONObject.class, Boolean.TYPE}, JSONObject.class);
        } else {
            // Types 5 and 6 share the cache group of type 1, so ids cached under one are found by
            // the others.
            if (adType == 6 || adType == 5) {
                adType = 1;
            }

            JSONObject mm = extra;
            if (extra == null) {
                mm = new JSONObject();
            }

            // When not loading, the previously cached event id becomes the super id
            JSONObject ex = this.buildExtra(adId, fromLoader ? null : this.getCachedEventId(adType, adId), tag, label, mm.optString("log_extra"));

            try {
                // Any existing "ad_extra_data" value in the object is replaced.
                mm.put("ad_extra_data", ex);
            } catch (JSONException e) {
                ;
            }

            // Only loader calls cache their new id, so non-loader calls keep pointing at the last
            // loader event.
            if (fromLoader) {
                this.cacheEventId(adType, adId, tag, label, ex, true);
            }

            return mm;
        }
    }
}
