/*
 * Listener for AppData's enter-back event. It removes every pending message with what value 1 from
 * EssayTabActivity's workHandler, so work queued under that code does not run once the event
 * fires.
 */
package com.ss.android.essay.base.main;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppData;

public class TabDataCallback implements AppData.EnterBackListener{

    final EssayTabActivity host;

    TabDataCallback(EssayTabActivity activity) {
        this.host = activity;
    }

    @Override
    public void onEnterBack() {
        if (PatchProxy.isSupport(new Object[0], this, redirectInfo, false, 2598, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectInfo, false, 2598, new Class[0], Void.TYPE);
        } else {
            // Only messages with code 1 are removed; other queued work on the handler stays.
            host.workHandler.removeMessages(1);
        }
    }

    public static ChangeQuickRedirect redirectInfo;
}
