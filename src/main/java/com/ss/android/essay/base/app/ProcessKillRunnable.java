/*
 * Ends the current process by passing Process.myPid() to Process.killProcess. When a PatchProxy
 * redirect exists for run, it takes the call instead. The ExitCallback passed in is stored in
 * owner.
 */
package com.ss.android.essay.base.app;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 进程Kill任务
 */
public class ProcessKillRunnable implements Runnable {
    final AppActivity.ExitCallback owner;

    /**
     * 构造函数
     */
    ProcessKillRunnable(AppActivity.ExitCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 352, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 352, new Class[0], Void.TYPE);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    public static ChangeQuickRedirect patchRedirect;
}
