/*
 * Turns a JSON response text into a batch of parsed local push items. parse returns null for empty
 * text, malformed JSON or a nonzero "status". Otherwise each entry of the "data" array goes
 * through LocalPushItem.parse, and entries that yield null are dropped. A batch with no usable
 * entries holds null rather than an empty list, so callers should test it with hasItems.
 */
package com.ss.android.newmedia.message.localpush;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalPushBatch {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final List<LocalPushItem> items;

    public LocalPushBatch(List<LocalPushItem> items) {
        this.items = items;
    }

    /**
     * True only for a non-null, non-empty list; a batch from parse with no usable entries gives
     * false.
     */
    public boolean hasItems() {
        // When changeQuickRedirect supports this method, PatchProxy supplies the result instead of
        // the body below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.items != null && this.items.size() > 0;
    }

    public static LocalPushBatch parse(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, true, 49, new Class[]{String.class}, LocalPushBatch.class)) {
            return (LocalPushBatch) PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, true, 49, new Class[]{String.class}, LocalPushBatch.class);
        } else if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            // The Throwable catch turns any failure, from JSON parsing or from an item parser,
            // into a null result instead of an exception.
            try {
                JSONObject json = new JSONObject(content);
                if (!isStatusOk(json)) {
                    return null;
                }
                // items stays null when "data" is missing or empty; that still gives a non-null
                // batch, unlike a status failure, which gives null.
                List<LocalPushItem> items = null;
                JSONArray data = json.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    items = new ArrayList(data.length());
                    int n = data.length();
                    for (int i = 0; i < n; i++) {
                        // Each element is passed as text, so an object element arrives as its JSON
                        // string.
                        LocalPushItem item = LocalPushItem.parse(data.optString(i));
                        if (item != null) {
                            items.add(item);
                        }
                    }
                    // For example, three entries that all parse to null leave an empty list, which
                    // is reset to null here.
                    if (items.size() <= 0) {
                        items = null;
                    }
                }
                return new LocalPushBatch(items);
            } catch (Throwable th) {
                return null;
            }
        }
    }

    private static boolean isStatusOk(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 50, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 50, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        } else if (json.optInt("status") != 0) {
            return false;
        } else {
            return true;
        }
    }
}
