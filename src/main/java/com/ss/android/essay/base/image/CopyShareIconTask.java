/*
 * A Runnable that calls getShareIconPath on the given ImageCacheManager on whichever thread runs
 * it, so the share icon is copied to external storage off the caller's thread; copyShareIconAsync
 * starts it.
 */
package com.ss.android.essay.base.image;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CopyShareIconTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ImageCacheManager manager;

    CopyShareIconTask(ImageCacheManager manager) {
        this.manager = manager;
    }

    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2569, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2569, new Class[0], Void.TYPE);
        } else {
            this.manager.getShareIconPath();
        }
    }
};
