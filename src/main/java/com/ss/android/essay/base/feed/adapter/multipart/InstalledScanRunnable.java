/*
 * Rebuilds PreferDiversionManager's shared list of installed packages. While holding the write
 * lock, it creates the list if it is null, empties it, then adds each entry of diversionPackages
 * that openSchemeUrl reports, in array order. Because the whole rebuild happens under the write
 * lock, a reader holding the read lock never sees a half-filled list, and the finally block
 * releases the lock even if a check throws.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.AppUtil;

import java.util.ArrayList;

/**
 * @description 扫描是否安装指定app的Runnable
 * <p/>
 */
public final class InstalledScanRunnable implements Runnable {

    public static ChangeQuickRedirect quickRedirect;
    final Context context;

    InstalledScanRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1459,
                new Class[0], Void.TYPE)) {
            PatchProxy
                    .accessDispatch(new Object[0], this, quickRedirect, false, 1459, new Class[0],
                            Void.TYPE);
            return;
        }
        PreferDiversionManager.packageListLock.writeLock().lock();
        try {
            if (PreferDiversionManager.installedPackages == null) {
                PreferDiversionManager.installedPackages = new ArrayList<String>();
            }
            // The list is cleared even when it was just created, so a package that has disappeared
            // since the last scan drops out.
            PreferDiversionManager.installedPackages.clear();
            for (int i = 0; i < PreferDiversionManager.diversionPackages.length; i++) {
                if (AppUtil.openSchemeUrl(context, PreferDiversionManager.diversionPackages[i],
                        null)) {
                    PreferDiversionManager.installedPackages
                            .add(PreferDiversionManager.diversionPackages[i]);
                }
            }
        } finally {
            PreferDiversionManager.packageListLock.writeLock().unlock();
        }
    }
}
