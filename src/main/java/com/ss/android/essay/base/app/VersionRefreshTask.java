/*
 * Holds the AppData it was built with and calls its notifyAppHintListeners once when run; it can
 * be built only from this package.
 */
package com.ss.android.essay.base.app;

/**
 * Runs some time after a new version was found (AppData.onVersionRefreshed): the screens that
 * show the update hint are told again, so the hint comes back if it is still due.
 */
public class VersionRefreshTask implements Runnable {
    final AppData appData;

    VersionRefreshTask(AppData appData) {
        this.appData = appData;
    }

    @Override
    public void run() {
        this.appData.notifyAppHintListeners();
    }
}
