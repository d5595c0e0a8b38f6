/*
 * A named thread whose only work is one AppData.doRefreshSettings call with the given context;
 * like any Thread, each instance can be started once.
 */
package com.ss.android.essay.base.app;

import android.content.Context;

/**
 * Worker thread that fetches the essay settings (AppData.doRefreshSettings) off the main thread.
 */
public class RefreshSettingsThread extends Thread {
    private final AppData mAppData;
    private final Context mContext;

    public RefreshSettingsThread(AppData appData, Context context) {
        super("RefreshSettingsThread");
        mAppData = appData;
        mContext = context;
    }

    @Override
    public void run() {
        mAppData.doRefreshSettings(mContext);
    }
}
