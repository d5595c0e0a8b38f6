/*
 * Connects the list tracker's first-sight hook to the app's event log, sending one event for each
 * item shown.
 */
package com.ss.android.essay.base.tracker;

import android.content.Context;

import com.bytedance.ies.uikit.tracker.ListItemTracker;
import com.ss.android.essay.base.app.AppLogProxy;

/**
 * Logs each message of the message list the first time the user sees it ("my_message" /
 * "item_show" with the item id).
 */
public class EssayListItemTracker extends ListItemTracker {
    private final Context context;

    public EssayListItemTracker(Context context) {
        // Keeps the application context when there is one, so the tracker does not hold on to a
        // short-lived screen, and falls back to the given context otherwise.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    protected void onItemShown(long itemId, Object item) {
        // Logs the item id as the event value, with 0 as the extra value.
        AppLogProxy.getInstance().onEventWithValue(context, "my_message", "item_show", itemId, 0L);
    }
}
