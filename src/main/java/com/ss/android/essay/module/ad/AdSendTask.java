/*
 * A JsonResponseThread whose run passes the type and the write-image permission given at
 * construction to AdManager.sendByType.
 */
package com.ss.android.essay.module.ad;

import com.bytedance.ies.util.thread.ApiThread;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;

public class AdSendTask extends JsonResponseThread {

    public static ChangeQuickRedirect changeQuickRedirect;
    final int type;
    /**
     * Captured at construction, so the value in effect when the task was created is what run uses.
     */
    final boolean hasWriteImagePermission;
    final AdManager outer;

    AdSendTask(AdManager adManager, String name, ApiThread.Priority priority
            , int type, boolean hasWriteImagePermission) {
        super(name, priority);
        this.outer = adManager;
        this.type = type;
        this.hasWriteImagePermission = hasWriteImagePermission;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5068, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5068, new Class[0], Void.TYPE);
        } else {
            outer.sendByType(type, hasWriteImagePermission);
        }
    }
}
