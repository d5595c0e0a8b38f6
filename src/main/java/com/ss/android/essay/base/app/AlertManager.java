/*
 * Holds the pending alerts and a DataLoader that fetches their pictures one at a time. The loader
 * runs only between an activity's resume and pause, and reset stops it and forgets the alerts.
 */
package com.ss.android.essay.base.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.download.load.DataLoader;
import com.ss.android.image.CachePaths;
import com.ss.android.newmedia.dialog.DownloadItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The alerts waiting to be shown, in their order: while a screen of the app is in front, the
 * picture of each is fetched into the image cache (AlertImageCallback), so that an alert is only
 * shown with its picture at hand.
 */
public class AlertManager {
    final Context appContext;
    final CachePaths imageCache;
    final List<DownloadItem> pendingAlerts = new ArrayList<DownloadItem>();
    private final DataLoader<String, DownloadItem, Void, Void, DownloadItem> imageLoader;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AlertManager(Context context, AppData appData) {
        this.appContext = context.getApplicationContext();
        this.imageCache = new CachePaths(this.appContext);
        // At most eight picture URLs wait at once and load one at a time; the loader's callback is
        // given this manager.
        this.imageLoader = new DataLoader<String, DownloadItem, Void, Void, DownloadItem>(8, 1, new AlertImageCallback(this));
    }

    public void onActivityResume(Activity activity) {
        imageLoader.resume();
        // Posted, so the cleanup runs after the current resume work on the main thread.
        handler.post(new CleanupRunnable(this));
    }

    public void onActivityPause(Activity activity) {
        imageLoader.pause();
    }

    /** The app quits: the alerts and the fetches under way are dropped. */
    public void reset() {
        imageLoader.stop();
        pendingAlerts.clear();
    }

    /** Puts the alerts in order and fetches the pictures of those not in the cache yet. */
    void checkAlert() {
        // Sorting first makes the fetches queue in alert order, since the loader starts the oldest
        // waiting key first. A repeated URL joins the load already asked for and only adds one
        // more delivery.
        Collections.sort(pendingAlerts, new OrderComparator(this));
        for (DownloadItem alert : pendingAlerts) {
            if (alert != null && alert.getUrl() != null) {
                imageLoader.loadData(alert.getUrl(), alert, null, null);
            }
        }
    }
}
