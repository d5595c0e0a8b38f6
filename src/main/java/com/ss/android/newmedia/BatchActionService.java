/*
 * One background thread pages through the saved actions 20 at a time, starting from the position
 * sLastTimestamp. It sends each action that has a known name and confirms the taken ones in one
 * batch per page. Because the flags are static, a start made while a run is going does nothing,
 * and the position carries over between starts until reset().
 */
package com.ss.android.newmedia;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.sdk.app.ActionData;
import com.ss.android.sdk.app.ItemActionTask;
import com.ss.android.sdk.app.PendingItemAction;
import com.ss.android.sdk.app.SpipeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Started with the app's main screen: sends the item actions (digg, bury, repin ...) that were
 * saved but never confirmed by the server, e.g. made offline, and drops each one the server takes.
 * Actions the server refuses stay saved; reset() lets the next start go over them again.
 */
public class BatchActionService extends Service {
    private static final int PAGE_SIZE = 20;
    /** Timestamp of the last saved action gone over since the last reset. */
    private static long sLastTimestamp;
    private static boolean sRunning;

    public static synchronized void reset() {
        sLastTimestamp = 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The flag is checked and set under the class lock, so two starts can never both launch a
        // thread; the later start returns at once.
        synchronized (BatchActionService.class) {
            if (sRunning) {
                return START_NOT_STICKY;
            }
            sRunning = true;
        }
        // Sending runs off the main thread, and finally clears the flag and stops the service even
        // if sending throws.
        new Thread("BatchActionService") {
            @Override
            public void run() {
                try {
                    sendPendingActions();
                } finally {
                    synchronized (BatchActionService.class) {
                        sRunning = false;
                    }
                    stopSelf();
                }
            }
        }.start();
        return START_NOT_STICKY;
    }

    void sendPendingActions() {
        BaseAppData appData = BaseAppData.inst();
        // The network is checked before every page, so losing the connection ends the run once the
        // current page is done.
        while (NetworkUtils.isNetworkAvailable(this)) {
            List<PendingItemAction> pending = appData.getPendingActionsV2(sLastTimestamp, PAGE_SIZE);
            if (pending == null || pending.isEmpty()) {
                return;
            }
            List<PendingItemAction> done = new ArrayList<PendingItemAction>();
            for (PendingItemAction action : pending) {
                String name = SpipeData.getActionName(action.action);
                if (name != null) {
                    ActionData data = new ActionData(name, action.timestamp);
                    data.mItemIds = action.itemIdInfo;
                    // Only a result of 1005 counts as taken; actions with other results, or with
                    // no name, stay saved.
                    if (ItemActionTask.send(this, data) == 1005) {
                        done.add(action);
                    }
                }
                // The position moves forward for every action seen, whether it was sent or not,
                // and the next page is asked for from that position.
                sLastTimestamp = Math.max(sLastTimestamp, action.timestamp);
            }
            appData.confirmPendingActionsV2(done);
            // A short page ends the run: a page of 20 actions fetches another page, while a page
            // of 7 stops.
            if (pending.size() < PAGE_SIZE) {
                return;
            }
        }
    }
}
