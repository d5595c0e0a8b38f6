/*
 * Runs one blocking GET for local push content off the main thread, then posts the result, which
 * may be null, to the main looper through LocalPushPostTask. The push type, wake lock and Wi-Fi
 * lock are not used here. They are only carried so that the service receives them once the content
 * has been handled.
 */
package com.ss.android.newmedia.message.localpush;

import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.message.MessageNotifier;
import com.ss.android.pushmanager.PushController;

/**
 * Fetches the local push content in the background and hands it back to the service on the main thread.
 */
public class LocalPushFetchThread extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LocalPushCacheService service;
    final int pushType;
    /**
     * Neither lock is acquired or released in this class; both are only forwarded to
     * onFetchComplete.
     */
    final PowerManager.WakeLock wakeLock;
    final WifiManager.WifiLock wifiLock;

    LocalPushFetchThread(LocalPushCacheService service, int pushType, PowerManager.WakeLock wakeLock, WifiManager.WifiLock wifiLock) {
        this.service = service;
        this.pushType = pushType;
        this.wakeLock = wakeLock;
        this.wifiLock = wifiLock;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 30, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 30, new Class[0], Void.TYPE);
            return;
        }
        super.run();
        // content stays null if doGet throws, and the post below still runs, so the service hears
        // back either way.
        String content = null;
        try {
            Logger.e("LocalPushCacheService", "start get local push");
            // The URL is the API host and the local push path from MessageNotifier, joined as they
            // are.
            content = PushController.getInstance().doGet(20480, MessageNotifier.getInstance().getApiHost() + MessageNotifier.getInstance().getLocalPushPath());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Posting to the main looper makes the service's handling run on the main thread, not on
        // this worker.
        new Handler(Looper.getMainLooper()).post(new LocalPushPostTask(this, content));
    }
}
