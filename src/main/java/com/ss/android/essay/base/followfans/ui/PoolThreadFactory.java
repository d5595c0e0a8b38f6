/*
 * Makes the worker threads for the follow/fans pool built by FollowFansFragment.createExecutor,
 * giving each one the same fixed name.
 */
package com.ss.android.essay.base.followfans.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ThreadFactory;

public final class PoolThreadFactory implements ThreadFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    PoolThreadFactory() {
    }

    /**
     * Every thread gets the name follow_fan_pool_thread, so threads from different pools cannot be
     * told apart by name.
     */
    @Override
    public Thread newThread(Runnable r) {
        if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, 2382,
                new Class[]{Runnable.class}, Thread.class)) {
            return (Thread) PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, 2382,
                    new Class[]{Runnable.class}, Thread.class);
        }
        // 返回线程
        return new Thread(r, "follow_fan_pool_thread");
    }
}
