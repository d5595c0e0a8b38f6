/*
 * Runs the local push cycle as a started service. A plain start takes a wake lock and a Wi-Fi lock
 * and launches one LocalPushFetchThread. handleLocalPushContent turns the fetched batch into one
 * alarm per message, and onFetchComplete releases the locks and stops the service. Each alarm
 * later restarts the service with ACTION_SHOW, which forwards the message to MessageHandler. The
 * running counter blocks a second fetch while one is under way, and keeps a show request from
 * stopping the service mid-fetch.
 */
package com.ss.android.newmedia.message.localpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.ss.android.newmedia.message.MessageHandler;
import com.ss.android.newmedia.message.MessageManager;

/**
 * Local push: fetches the messages the server wants shown later (LocalPushFetchThread), keeps each
 * one in an alarm set to its show time, and when the alarm goes hands the message to the
 * MessageHandler as a push message, unless the app was opened since it was fetched.
 */
public class LocalPushCacheService extends Service {
    public static final String EXTRA_PUSH_TYPE = "push_type";
    static final String ACTION_SHOW = "com.ss.android.newmedia.message.localpush.SHOW";
    static final String EXTRA_MESSAGE = "local_push_message";
    static final String EXTRA_FETCH_TIME = "local_push_fetch_time";

    /**
     * Number of fetches under way. onStartCommand and onFetchComplete change it, keeping it at 0
     * or 1.
     */
    private int running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_SHOW.equals(intent.getAction())) {
            showMessage(intent);
            // A fetch that is still running keeps the service alive; onFetchComplete stops it
            // later.
            if (running == 0) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        // A second plain start during a fetch is ignored, so only one fetch thread exists.
        if (running > 0) {
            return START_NOT_STICKY;
        }
        running++;
        int pushType = intent != null ? intent.getIntExtra(EXTRA_PUSH_TYPE, 2) : 2;
        PowerManager.WakeLock wakeLock = null;
        WifiManager.WifiLock wifiLock = null;
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LocalPushCacheService");
            // The 60-second timeout frees the wake lock even if onFetchComplete is never reached.
            wakeLock.acquire(60 * 1000L);
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiLock = wm.createWifiLock("LocalPushCacheService");
            wifiLock.acquire();
        } catch (Throwable t) {
            // the fetch goes on without the locks
        }
        // Either lock may still be null here if setup failed; onFetchComplete checks for that.
        new LocalPushFetchThread(this, pushType, wakeLock, wifiLock).start();
        return START_NOT_STICKY;
    }

    /** Sets one alarm a message, at its show time. */
    void handleLocalPushContent(String content) {
        LocalPushBatch batch = LocalPushBatch.parse(content);
        if (batch == null || !batch.hasItems()) {
            return;
        }
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        long now = System.currentTimeMillis();
        for (LocalPushItem item : batch.items) {
            Intent show = new Intent(this, LocalPushCacheService.class);
            show.setAction(ACTION_SHOW);
            show.putExtra(EXTRA_MESSAGE, item.message);
            show.putExtra(EXTRA_FETCH_TIME, now);
            // The message id is the request code, so each message gets its own alarm. A later
            // batch with the same id replaces that alarm's extras and time instead of adding
            // another.
            PendingIntent pi = PendingIntent.getService(this, item.id, show,
                    PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
            // Show times are in seconds, hence the factor of 1000. A time already past is moved to
            // now, so a show_time of 0 fires at once.
            am.set(AlarmManager.RTC_WAKEUP, Math.max(now, item.showTime * 1000L), pi);
        }
    }

    void onFetchComplete(int pushType, PowerManager.WakeLock wakeLock, WifiManager.WifiLock wifiLock) {
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
            }
        } catch (Throwable t) {
            // already released
        }
        running--;
        stopSelf();
    }

    private void showMessage(Intent intent) {
        long fetchTime = intent.getLongExtra(EXTRA_FETCH_TIME, 0L);
        // A launch after the fetch drops the message. A missing fetch time reads as 0, so any
        // recorded launch drops it too.
        if (MessageManager.getInstance(this).getLastLaunchTime() > fetchTime) {
            return;
        }
        Intent message = new Intent(this, MessageHandler.class);
        message.setAction(MessageHandler.ACTION_MESSAGE);
        message.putExtra(MessageHandler.EXTRA_MESSAGE_DATA, intent.getStringExtra(EXTRA_MESSAGE));
        message.putExtra(MessageHandler.EXTRA_MESSAGE_FROM, 3);
        startService(message);
    }
}
