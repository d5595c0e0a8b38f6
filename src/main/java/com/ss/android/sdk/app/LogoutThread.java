/*
 * Runs SpipeData.doLogout on an ApiThread with the given name and priority, so the caller does not
 * wait for the logout request.
 */
package com.ss.android.sdk.app;

import com.bytedance.ies.util.thread.ApiThread;

/**
 * Sends the logout request (SpipeData.doLogout) off the main thread.
 */
public class LogoutThread extends ApiThread {
    private final SpipeData mSpipeData;

    public LogoutThread(SpipeData spipeData, String name, Priority priority) {
        super(name, priority);
        mSpipeData = spipeData;
    }

    @Override
    public void run() {
        mSpipeData.doLogout();
    }
}
