/*
 * Filters for the screen-on action and forwards it to the manager singleton, which does nothing
 * until the app has set its depend.
 */
package com.ss.android.push.window.oppo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the screen going on, when the push window shows the message kept while it was off.
 */
public class ScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            OppoPushWindowManager.getInstance(context).onScreenOn(context);
        }
    }
}
