/*
 * A static entry that, given a non-null context, asks the MessageAppManager singleton to start its
 * service; a null context does nothing.
 */
package com.ss.android.pushmanager.message;

import android.content.Context;

/**
 * Starts the push service once the app has its ids (BaseAppData, on a config update).
 */
public final class PushServiceStarter {
    private PushServiceStarter() {
    }

    public static void start(Context context) {
        if (context != null) {
            MessageAppManager.getInstance().startService();
        }
    }
}
