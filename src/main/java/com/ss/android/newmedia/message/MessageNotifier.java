/*
 * Keeps one instance, made by setPushDepend, that holds the PushDepend and a PushManager2 built on
 * it; the static entry points read it and do nothing until it exists. enable, disable, update,
 * showNotification and notifyConfigUpdate all reach pushManager.updateSenders, forced or not. The
 * channel states live in a static map that outlives any instance, and getSenderState, getPushFlag,
 * getChannel and IdValidator all read it. initPush needs setPushDepend to have run, and
 * reportSession sends nothing until PushController has a config.
 */
package com.ss.android.newmedia.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.ies.common.push.bridge.PushBridge;
import com.ss.android.common.applog.AppLog;
import com.ss.android.newmedia.message.localpush.LocalPushCacheService;
import com.ss.android.pushmanager.PushConfig;
import com.ss.android.pushmanager.PushController;
import com.ss.android.pushmanager.message.MessageAppManager;
import com.ss.android.pushmanager.message.PushServiceStarter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's side of push: it hands the app's PushDepend to the push module (initPush), keeps
 * which push channels the server allows, follows the user's notification switch (enable, disable,
 * update), and reports the user's session and the push settings.
 */
public class MessageNotifier {
    private static final String TAG = "MessageNotifier";
    private static final String VERSION = "1.0";
    private static final String LOCAL_PUSH_PATH = "/push/local_push/v1/";

    /**
     * Replaced on every setPushDepend, with a fresh PushManager2; the static methods read it once
     * into a local and do nothing while it is null.
     */
    public static volatile MessageNotifier sInstance;
    private static volatile PushDepend sPushDepend;
    /**
     * Shared by all instances and kept across setPushDepend; a concurrent map, so reads and writes
     * from different threads need no lock.
     */
    private static final Map<Integer, Integer> sSenderStates = new ConcurrentHashMap<>();

    private final PushDepend pushDepend;
    final PushManager2 pushManager;

    private MessageNotifier(PushDepend pushDepend) {
        this.pushDepend = pushDepend;
        this.pushManager = new PushManager2(pushDepend);
    }

    /** The app hands in what push needs from it; until then push stays off. */
    public static synchronized void setPushDepend(PushDepend pushDepend) {
        sPushDepend = pushDepend;
        sInstance = new MessageNotifier(pushDepend);
    }

    public static PushDepend getPushDepend() {
        return sPushDepend;
    }

    public static MessageNotifier getInstance() {
        return sInstance;
    }

    public static String getVersion() {
        return VERSION;
    }

    /** 1 when the server allows the channel, 0 when not or not known yet. */
    public static int getSenderState(int sender) {
        Integer state = sSenderStates.get(sender);
        // A sender never set reads as 0.
        return state != null ? state : 0;
    }

    static void setSenderState(int sender, int state) {
        sSenderStates.put(sender, state);
    }

    /** The allow_push_service flag of a push type. */
    public static int getPushFlag(int pushType) {
        // Reads the same map as getSenderState, as do getChannel and IdValidator, so a push type
        // and its sender share one value.
        return getSenderState(pushType);
    }

    public int getChannel(int pushType) {
        return getSenderState(pushType);
    }

    /** A push type may be used when the server allows its channel. */
    public static class IdValidator {
        public static int validate(int pushType) {
            return getSenderState(pushType);
        }
    }

    /**
     * Sets push up once the app has its ids: the push module gets the app's config and ids, the
     * sync adapter's wake-ups start the message handler, the known channels are applied and the
     * local push content is fetched.
     */
    public static void initPush(Context context) {
        MessageNotifier notifier = sInstance;
        // Before setPushDepend there is nothing to set up, so the call is dropped.
        if (notifier == null || context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // The push module gets its config before anything below asks it to act.
        PushController.getInstance().setConfig(appContext, new PushDelegate(notifier.pushDepend));
        MessageAppManager.getInstance().setMessageCallback(appContext, new PushConfigAdapter(notifier.pushDepend));
        PushBridge.instance.setCallback(new MessageHandlerLauncher());
        // Not forced, unlike the updates made by enable, disable and a changed notification
        // switch.
        notifier.pushManager.updateSenders(appContext, false);
        // Local push content is fetched only while the user's notifications are on.
        if (notifier.pushDepend.isNotifyEnabled()) {
            Intent intent = new Intent(appContext, LocalPushCacheService.class);
            intent.putExtra(LocalPushCacheService.EXTRA_PUSH_TYPE, 2);
            // Starting a service can throw, for example while the app is in the background on
            // newer Android; the failure is logged and setup goes on.
            try {
                appContext.startService(intent);
            } catch (Throwable t) {
                Logger.w(TAG, "local push not started: " + t);
            }
        }
    }

    /** The app's config changed: the channels are asked for again (at once when forced). */
    public static void notifyConfigUpdate(Context context, boolean force) {
        MessageNotifier notifier = sInstance;
        if (notifier != null && context != null) {
            // With no instance or no context nothing is done.
            notifier.pushManager.updateSenders(context, force);
        }
    }

    /** Notifications turned on: the server is told, the channels registered, the service started. */
    public static void enable(Context context) {
        // A forced sender update comes first, then push is marked enabled and the push service
        // started.
        notifyConfigUpdate(context, true);
        MessageAppManager.getInstance().setPushEnabled(context, 2);
        PushServiceStarter.start(context);
    }

    /** Notifications turned off: the server is told and every channel unregistered. */
    public static void disable(Context context) {
        notifyConfigUpdate(context, true);
        // Every sender in PushManager2.SENDERS is unregistered, not only those the server allowed.
        for (int sender : PushManager2.SENDERS) {
            MessageAppManager.getInstance().unregisterPush2(context, sender);
        }
    }

    public static void update(Context context) {
        notifyConfigUpdate(context, false);
    }

    /**
     * On each resume: when the system's notification switch of the app changed since it was last
     * seen (or when forced), the server is asked again, which tells it the new state.
     */
    public static void showNotification(Activity activity, boolean force) {
        if (activity == null || sInstance == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(PushManager2.PREFS, Context.MODE_PRIVATE);
        int status = PushManager2.getSystemNotifyStatus(context);
        // The stored status defaults to -1, so on a first call any other status counts as a
        // change.
        if (force || prefs.getInt("system_notify_status", -1) != status) {
            // Stored before the update, so the next resume compares against this status.
            prefs.edit().putInt("system_notify_status", status).apply();
            notifyConfigUpdate(context, true);
        }
    }

    public void updateSettings(Context context, Map<String, Object> settings) {
        PushController.getInstance().saveSettings(context, settings);
    }

    public String getSessionKey() {
        return AppLog.getSessionKey();
    }

    public String getRom() {
        return pushDepend.getRom();
    }

    public String getApiHost() {
        return pushDepend.getApiBaseUrl();
    }

    public String getLocalPushPath() {
        return LOCAL_PUSH_PATH;
    }

    /** The signed-in user's session goes with the device's push registration. */
    public void reportSession(Context context, Map<String, String> params) {
        // Without the push module's config nothing is sent.
        final PushConfig config = PushController.getInstance().getConfig();
        if (config == null) {
            return;
        }
        // A copy, so the caller's map is untouched and its order kept; the three ids are put after
        // it and replace entries of the same name.
        final Map<String, String> body = new LinkedHashMap<>(params);
        body.put("device_id", pushDepend.getDeviceId());
        body.put("install_id", pushDepend.getIid());
        body.put("aid", String.valueOf(pushDepend.getAid()));
        // The post runs on a separate thread so the caller does not wait for the network.
        new ThreadPlus(new Runnable() {
            @Override
            public void run() {
                try {
                    // Posts the body to the config's path; a failure is only logged, so the caller
                    // never learns of it.
                    config.postToServer(10240, config.getPath(), body, null);
                } catch (Throwable t) {
                    Logger.w(TAG, "session report failed: " + t);
                }
            }
        }, TAG, true).start();
    }
}
