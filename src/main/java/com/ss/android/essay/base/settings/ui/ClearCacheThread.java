/*
 * Deletes the video preload cache files on a ThreadPlus thread, away from the caller. run fetches
 * IVideoPreloadService from ServiceLocator and calls clearCacheFile on it. If PatchProxy.isSupport
 * returns true, run hands off to accessDispatch instead.
 */
package com.ss.android.essay.base.settings.ui;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.ies.sm.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.mi_videoplay.service.IVideoPreloadService;

public class ClearCacheThread extends ThreadPlus {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SettingFragment owner;

    ClearCacheThread(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // com.bytedance.common.utility.concurrent.ThreadPlus, java.lang.Runnable
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3907, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3907, new Class[0], Void.TYPE);
            // The early return makes the redirected call and the cache clearing below mutually
            // exclusive.
            return;
        }
        IVideoPreloadService iVideoPreloadService = ServiceLocator.getService(IVideoPreloadService.class);
        // If ServiceLocator has no service registered, the thread ends without deleting anything
        // rather than failing.
        if (iVideoPreloadService != null) {
            iVideoPreloadService.clearCacheFile();
        }
    }
}
