/*
 * Shuts the app down: MainHelper first pauses and kills the application, then this runnable kills
 * its own process.
 */
package com.ss.android.essay.base.app;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 退出任务
 */
public class ExitRunnable implements Runnable {
    final MainHelper controller;

    /**
     * 构造函数
     */
    ExitRunnable(MainHelper controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 403, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 403, new Class[0], Void.TYPE);
            return;
        }
        // The controller's steps come first because killProcess ends this process.
        this.controller.onPause();
        this.controller.killApplication();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    public static ChangeQuickRedirect patchRedirect;
}
