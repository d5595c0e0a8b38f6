/*
 * Preferences callback that reads the stored place-hold map string and, when it is non-empty,
 * replaces the owning TaobaoAdManager's placeHoldMap with its parsed form. It runs on
 * PrefsLoadTask's worker thread.
 */
package com.ss.android.essay.module.ad;

import android.content.SharedPreferences;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlaceHoldMapListener implements PrefsLoader.PrefsCallback {
    public static ChangeQuickRedirect quickRedirect;
    final TaobaoAdManager owner;

    PlaceHoldMapListener(TaobaoAdManager adManager) {
        this.owner = adManager;
    }

    @Override
    public void onPrefsLoaded(SharedPreferences prefs) {
        if (PatchProxy.isSupport(new Object[]{prefs}, this, quickRedirect, false, 5143, new Class[]{SharedPreferences.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{prefs}, this, quickRedirect, false, 5143, new Class[]{SharedPreferences.class}, Void.TYPE);
        } else {
            String jsonStr = prefs.getString("taobao_place_hold_map_str", (String) null);
            // A missing or empty string leaves the current map in place. A string that fails to
            // parse still replaces the map, with null.
            if (!StringUtils.isEmpty(jsonStr)) {
                // This locks the manager, which stays the same while the field is reassigned
                // to a new map inside.
                synchronized (this.owner) {
                    this.owner.placeHoldMap = this.owner.parsePlaceHoldMap(jsonStr);
                }
            }

        }
    }
}
