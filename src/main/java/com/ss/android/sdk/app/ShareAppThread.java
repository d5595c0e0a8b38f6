/*
 * Sends one GET request to the URL given in the constructor, on an ApiThread with the given name
 * and priority. The body returned is dropped. Any Throwable is caught and only logged as a
 * warning, so run never ends with an exception.
 */
package com.ss.android.sdk.app;

import com.bytedance.common.utility.Logger;
import com.bytedance.ies.util.thread.ApiThread;
import com.ss.android.common.util.NetworkUtils;

/**
 * Tells the server to share the app on the platform the user just authorized (the URL carries
 * the platform). The answer is not used.
 */
public class ShareAppThread extends ApiThread {
    private final String mUrl;

    public ShareAppThread(SpipeData spipeData, String name, Priority priority, String url) {
        super(name, priority);
        mUrl = url;
    }

    @Override
    public void run() {
        try {
            NetworkUtils.executeGet(1024, mUrl);
        } catch (Throwable t) {
            Logger.w("ShareAppThread", "share app failed: " + t);
        }
    }
}
