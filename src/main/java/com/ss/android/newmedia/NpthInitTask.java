package com.ss.android.newmedia;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.crash.log.CrashLogManager;

public class NpthInitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    NpthInitTask(BaseAppData owner) {
        this.owner = owner;
    }

    final BaseAppData owner;

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5699, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5699, new Class[0], Void.TYPE);
        } else if (!owner.mNpthInited.get()) {
            //begin doing init job
            CrashLogManager.getInstance(owner.mContext).init(new NpthExtrasProvider(this), false, true, true);
            // Set only after init returns, so later runs skip the work. If init throws, the flag
            // stays false and the next run tries again.
            owner.mNpthInited.set(true);
        }
    }
}
