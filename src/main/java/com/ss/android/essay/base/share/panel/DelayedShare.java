/*
 * Runs a QQ share after a delay. ShareTargetController.doShare posts it when the image fails the
 * size check. When run, it shares the stored channel with the controller's listener directly, with
 * no new size check, so the share still goes ahead after the "too large" notice.
 */
package com.ss.android.essay.base.share.panel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.share.api.ShareContent;

public class DelayedShare implements Runnable {
    public static ChangeQuickRedirect redirect;

    final ShareTargetController controller;
    final ShareContent channel;

    DelayedShare(ShareTargetController controller, ShareContent channel) {
        this.controller = controller;
        this.channel = channel;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4060, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4060, new Class[0], Void.TYPE);
        } else {
            controller.itemFactory.share(controller.activity, channel, controller.listener, null);
        }
    }
}
