/*
 * Main-thread callback that gives the fetched content, possibly null, to the service, then reports
 * completion with the fetching thread's push type and locks.
 */
package com.ss.android.newmedia.message.localpush;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocalPushPostTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String content;
    final LocalPushFetchThread fetchThread;

    LocalPushPostTask(LocalPushFetchThread fetchThread, String content) {
        this.fetchThread = fetchThread;
        this.content = content;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 29, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 29, new Class[0], Void.TYPE);
            return;
        }
        // Content is handled before onFetchComplete, so completion follows processing even when
        // content is null.
        this.fetchThread.service.handleLocalPushContent(this.content);
        this.fetchThread.service.onFetchComplete(this.fetchThread.pushType, this.fetchThread.wakeLock, this.fetchThread.wifiLock);
    }
}
