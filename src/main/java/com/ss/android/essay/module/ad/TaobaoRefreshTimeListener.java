/*
 * Preferences callback that, on PrefsLoadTask's worker thread, copies the stored Taobao ad refresh
 * time into the owning manager's refreshTime.
 */
package com.ss.android.essay.module.ad;

import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaobaoRefreshTimeListener implements PrefsLoader.PrefsCallback {
    public static ChangeQuickRedirect quickRedirect;
    final TaobaoAdManager owner;

    TaobaoRefreshTimeListener(TaobaoAdManager adManager) {
        this.owner = adManager;
    }

    @Override
    public void onPrefsLoaded(SharedPreferences prefs) {
        if (PatchProxy.isSupport(new Object[]{prefs}, this, quickRedirect, false, 5141, new Class[]{SharedPreferences.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{prefs}, this, quickRedirect, false, 5141, new Class[]{SharedPreferences.class}, Void.TYPE);
        } else {
            // A missing key yields -1, matching the manager's initial value. The write is not
            // guarded by the manager's lock.
            this.owner.refreshTime = prefs.getLong("refresh_taobao_ad_time", -1L);
        }

    }
}
