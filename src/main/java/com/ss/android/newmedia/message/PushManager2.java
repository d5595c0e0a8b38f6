/*
 * Decides which push channels are active. updateSenders first applies the allow list cached in
 * preferences. It then starts SenderUpdateThread to ask the server when the cache is missing or
 * stale, or when a refresh is forced. scheduleSenderRetry asks again later. Allowed states go to
 * MessageNotifier, and refreshSenders has MessageAppManager act on each channel. Delayed and
 * posted work runs on a main-looper Handler owned by this instance.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;

import com.bytedance.common.utility.Logger;
import com.ss.android.pushmanager.app.AppConfigUpdater;
import com.ss.android.pushmanager.message.MessageAppManager;

import java.util.Map;

import org.json.JSONArray;

/**
 * The push channels (senders) of the app: which ones it offers, which ones the server allows
 * (asked at /cloudpush/update_sender/ by SenderUpdateThread, kept in preferences), and their
 * registration: allowed channels are registered, the others unregistered.
 */
public class PushManager2 {
    static final String TAG = "PushManager2";
    static final String PREFS = "push_senders";
    /** The channels offered, in this order: the app's own (2), then the vendor channels. */
    static final int[] SENDERS = {2, 1, 6};
    /** How long an allow list holds before it is asked again, unless forced. */
    static final long UPDATE_INTERVAL = 60 * 60 * 1000L;
    /**
     * Five minutes pass between a failed ask and the next one.
     */
    static final long RETRY_DELAY = 5 * 60 * 1000L;

    final PushDepend pushConfigAdapter;
    private final Handler handler = new Handler(Looper.getMainLooper());

    PushManager2(PushDepend pushDepend) {
        this.pushConfigAdapter = pushDepend;
    }

    /** 1 when the system lets the app show notifications, else 0. */
    public static int getSystemNotifyStatus(Context context) {
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
        } catch (Throwable t) {
            // When the check itself throws, notifications are reported as enabled rather than
            // blocked.
            return 1;
        }
    }

    /** The URL with the parameters added to its query. */
    public static String buildUrl(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /** The channels offered to the server. */
    JSONArray getPushSdkConfig() {
        JSONArray sdks = new JSONArray();
        for (int sender : SENDERS) {
            sdks.put(sender);
        }
        return sdks;
    }

    /** Each offered channel is allowed (state 1) when the list names it, else not (0). */
    void applyAllowPushList(JSONArray allowList) {
        for (int sender : SENDERS) {
            boolean allowed = false;
            for (int i = 0; i < allowList.length(); i++) {
                // optInt with -1 means an entry that is not a number matches no channel. With a
                // list [2, 6], channels 2 and 6 get state 1 and channel 1 gets 0. Channels missing
                // from SENDERS are ignored.
                if (allowList.optInt(i, -1) == sender) {
                    allowed = true;
                    break;
                }
            }
            MessageNotifier.setSenderState(sender, allowed ? 1 : 0);
        }
    }

    /** Registers the allowed channels and unregisters the others. */
    void refreshSenders(Context context) {
        for (int sender : SENDERS) {
            MessageAppManager.getInstance().refreshPushState(context, sender);
        }
    }

    /**
     * Applies the allow list kept from the last answer, then asks the server again when forced or
     * when that list is older than UPDATE_INTERVAL.
     */
    void updateSenders(Context context, boolean force) {
        final Context appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cached = prefs.getString("allow_push_list", null);
        if (cached != null) {
            try {
                applyAllowPushList(new JSONArray(cached));
                // The sync is posted to the main thread, and only while notices are on, so it runs
                // after the states above are set.
                if (pushConfigAdapter.isNoticeEnabled()) {
                    handler.post(new ConfigSyncRunnable(this, appContext));
                }
            } catch (Exception e) {
                // A corrupt cached list is only logged. Since cached is still non-null, it does
                // not by itself trigger a new ask below.
                Logger.w(TAG, "bad cached allow list: " + e);
            }
        }
        // A missing timestamp reads as 0, so the first check after install always counts as stale.
        long last = prefs.getLong("last_timestamp_push_config_update", 0L);
        // Example: the cache is present, the call is not forced and the last ask was 30 minutes
        // ago. The gap of 1,800,000 ms is under UPDATE_INTERVAL, so no thread starts.
        if (force || cached == null || System.currentTimeMillis() - last > UPDATE_INTERVAL) {
            new SenderUpdateThread(this, appContext, prefs).start();
        }
    }

    /** After a failed ask, asks again later, unless alarm wake-ups are closed for this build. */
    void scheduleSenderRetry(final Context context) {
        if (!AppConfigUpdater.isAlarmWakeUpAllowed()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The retry reads the same preferences file as updateSenders, so it works from the
                // same cache and timestamp.
                new SenderUpdateThread(PushManager2.this, context,
                        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)).start();
            }
        }, RETRY_DELAY);
    }
}
