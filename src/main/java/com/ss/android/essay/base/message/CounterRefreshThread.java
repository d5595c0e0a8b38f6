/*
 * Runs one counter refresh on a background thread. It holds the helper and the request built for
 * that round, and run hands the request to the helper. The helper then fetches on this thread and
 * posts the outcome back through its handler.
 */
package com.ss.android.essay.base.message;

import com.bytedance.ies.util.thread.ApiThread;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;

public class CounterRefreshThread extends JsonResponseThread {
    public static ChangeQuickRedirect patchRedirect;
    final UpdateCounterHelper helper;
    final UpdateCounterHelper.CounterRequest request;

    CounterRefreshThread(UpdateCounterHelper updateCounterHelper, String name, ApiThread.Priority priority, UpdateCounterHelper.CounterRequest counterRequest) {
        super(name, priority);
        this.helper = updateCounterHelper;
        this.request = counterRequest;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2826, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2826, new Class[0], Void.TYPE);
        } else {
            // This runs off the main thread, and loadAndPost turns any exception from the fetch
            // into a failure message.
            this.helper.loadAndPost(this.request);
        }
    }
}
