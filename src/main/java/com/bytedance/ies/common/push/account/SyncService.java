/*
 * Bound service that creates one process-wide SyncAdapter and hands its binder to the sync
 * framework.
 */
package com.bytedance.ies.common.push.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the SyncAdapter: the system binds here to run the sync account's syncs.
 */
public class SyncService extends Service {
    private static final Object LOCK = new Object();
    private static SyncAdapter sSyncAdapter;

    @Override
    public void onCreate() {
        // The lock stops two service instances from each creating an adapter; the static field
        // keeps the first one.
        synchronized (LOCK) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
