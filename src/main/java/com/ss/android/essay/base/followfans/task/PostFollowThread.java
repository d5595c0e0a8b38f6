/*
 * Runs a PostFollowUsersTask on a ThreadPlus worker. The constructors copy their arguments into a
 * new task, and run just delegates to it, so results reach the given handler in the task's message
 * format.
 */
package com.ss.android.essay.base.followfans.task;

import android.content.Context;
import android.os.Handler;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PostFollowThread extends ThreadPlus {
    public static ChangeQuickRedirect patchRedirect;
    private PostFollowUsersTask task;

    public PostFollowThread(Context context, long userId, Handler handler, boolean useAltUrl) {
        this(context, userId, handler, useAltUrl, null);
    }

    /**
     * Only the single userId is set, never userIds, so the task sends one id whenever userId is
     * nonzero. extra is handed back as the obj of the reply.
     */
    public PostFollowThread(Context context, long userId, Handler handler, boolean useAltUrl, Object extra) {
        this.task = new PostFollowUsersTask();
        this.task.context = context;
        this.task.userId = userId;
        this.task.handler = handler;
        this.task.useAltUrl = useAltUrl;
        this.task.extra = extra;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2321, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2321, new Class[0], Void.TYPE);
        } else {
            this.task.run();
        }
    }
}
