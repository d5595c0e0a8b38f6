/*
 * Named worker thread that runs one channel load for DiscoveryListManager off the caller's thread;
 * startLoad builds it with a freshly numbered LoadRequest and starts it at once.
 */
package com.ss.android.essay.base.channel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfigLoadThread extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DiscoveryListManager manager;
    final DiscoveryListManager.LoadRequest request;

    ConfigLoadThread(DiscoveryListManager manager, String name, DiscoveryListManager.LoadRequest request) {
        super(name);
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 456, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 456, new Class[0], Void.TYPE);
        } else {
            // Both the cache read and the network fetch run on this thread, and their results
            // reach the main thread through the manager's handler.
            this.manager.loadChannels(this.request);
        }
    }
}
