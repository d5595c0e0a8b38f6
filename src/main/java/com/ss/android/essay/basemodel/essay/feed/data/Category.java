/*
 * Builds immutable categories from server JSON in two shapes. fromJson reads a numeric "id", a
 * "type" and a "title" as the name. fromNameJson reads a string "id" into key and "name" as the
 * name. Each factory leaves the other shape's fields at fixed defaults, so the caller has to pick
 * the factory that matches the fields it later reads.
 */
package com.ss.android.essay.basemodel.essay.feed.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class Category {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final long id;
    public final String key;
    public final String name;
    public final int type;

    private Category(long id, int type, String name, String key) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.key = key;
    }

    public static Category fromJson(JSONObject json) {
        // When PatchProxy reports a patch for this method, the patched result is returned and the
        // body below is skipped; the same guard opens most methods in these files.
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 5347, new Class[]{JSONObject.class}, Category.class)) {
            return (Category) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 5347, new Class[]{JSONObject.class}, Category.class);
        }
        long id = json.optLong("id", 0L);
        int type = json.optInt("type", 0);
        String name = json.optString("title", "");
        // Missing fields give id 0, type 0 and an empty name, and key stays null in this shape.
        return new Category(id, type, name, null);
    }

    public static Category fromNameJson(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 5348, new Class[]{JSONObject.class}, Category.class)) {
            return (Category) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 5348, new Class[]{JSONObject.class}, Category.class);
        }
        String key = json.optString("id");
        String name = json.optString("name");
        // id and type are always 0 here, so only key and name carry data.
        return new Category(0L, 0, name, key);
    }
}
