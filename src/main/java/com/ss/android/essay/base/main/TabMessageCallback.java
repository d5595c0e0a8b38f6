/*
 * Counter listener for UpdateCounterHelper. It pushes new message counts into EssayTabActivity's
 * UI and reports whether the activity still wants work done. Counts are applied only while the
 * activity's views are valid. hasPendingWork simply mirrors isActive.
 */
package com.ss.android.essay.base.main;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.message.UpdateCounterHelper;

public class TabMessageCallback implements UpdateCounterHelper.CounterListener{

    final EssayTabActivity host;

    TabMessageCallback(EssayTabActivity activity) {
        this.host = activity;
    }

    @Override
    public void onCounterUpdate(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, redirectInfo, false, 2595, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, redirectInfo, false, 2595, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (host.isViewValid()) {
            host.applyMessageCounts(count);
        }
    }

    @Override
    public boolean hasPendingWork() {
        if (PatchProxy.isSupport(new Object[0], this, redirectInfo, false, 2596, new Class[0], Boolean.TYPE)) {
            // A patched result comes back boxed and is unboxed here, so the patch must return a
            // non-null Boolean.
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirectInfo, false, 2596, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return host.isActive();
    }

    public static ChangeQuickRedirect redirectInfo;
}
