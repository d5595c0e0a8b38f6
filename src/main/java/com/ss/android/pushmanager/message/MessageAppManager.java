/*
 * Process-wide PushMessageApi that forwards each call to an adapter built by reflection from the
 * class name "com.ss.android.pushmanager.d". Each interface method first calls
 * ensureAdapterLoaded, which tries the load only once; if that fails, the adapter stays null and
 * every call becomes a no-op, with parseMessageData returning null. The service, push-enabled,
 * push-settings, location and network calls also need PushController.getInstance().isEnabled().
 * The extra helpers below fill in selfPushType, which initOnAppStart sets, while refreshPushState
 * keeps pushStates in step with whether each push type is allowed.
 */
package com.ss.android.pushmanager.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.pushmanager.PushAppInfo;
import com.ss.android.pushmanager.PushController;
import com.ss.android.pushmanager.PushMessageApi;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 推送调用实现.
 *
 */
public class MessageAppManager implements PushMessageApi {
    /**
     * Made once by the synchronized getInstance, so concurrent first calls share one instance.
     */
    private static MessageAppManager instance;
    /**
     * Set true before the load attempt, so a failed load is never retried for the life of the
     * instance.
     */
    private boolean initialized = false;
    /**
     * Stays null until a load succeeds; each forwarding method checks it.
     */
    private PushMessageApi adapter = null;
    // save push registry state
    private Map<Integer, Boolean> pushStates = new HashMap<>();
    // the app's own push type, given at start
    private int selfPushType = 2;

    private MessageAppManager() {
    }

    public static synchronized MessageAppManager getInstance() {
        if (instance == null) {
            instance = new MessageAppManager();
        }

        return instance;
    }

    private void ensureAdapterLoaded() {
        if (!this.initialized) {
            this.initialized = true;
            // get PushMessageApi
            String className = "com.ss.android.pushmanager.d";
            if (!StringUtils.isEmpty(className)) {
                try {
                    // Class.forName plus newInstance needs a public no-argument constructor; an
                    // object that is not a PushMessageApi is dropped, leaving the adapter null.
                    Object obj = Class.forName(className).newInstance();
                    if (obj instanceof PushMessageApi) {
                        this.adapter = (PushMessageApi) obj;
                    }
                } catch (Throwable e) {
                    // Any failure, such as a missing class or a throwing constructor, is only
                    // logged as a warning.
                    Logger.w("MessageAppManager", "load MessageAppAdapter exception: " + e);
                }
            }
        }
    }

    @Override
    public void setMessageCallback(Context context, MessageCallback messageCallback) {
        this.ensureAdapterLoaded();
        // Setting the callback is not gated by isEnabled, unlike startService and the settings
        // calls.
        if (this.adapter != null) {
            this.adapter.setMessageCallback(context, messageCallback);
        }
    }

    @Override
    public void startService() {
        this.ensureAdapterLoaded();
        // A disabled PushController makes this a no-op even when the adapter has loaded.
        if (PushController.getInstance().isEnabled() && this.adapter != null) {
            this.adapter.startService();
        }
    }

    @Override
    public void updatePushSettings(Context context, int pushType, Map<String, Integer> pushSettingsMap) {
        this.ensureAdapterLoaded();
        if (PushController.getInstance().isEnabled() && this.adapter != null) {
            this.adapter.updatePushSettings(context, pushType, pushSettingsMap);
        }
    }

    @Override
    public void setNotifyEnabled(Context context, int pushType, boolean enable) {
        this.ensureAdapterLoaded();
        // Notify switching is not gated by isEnabled, so it reaches the adapter even while push is
        // disabled.
        if (this.adapter != null) {
            this.adapter.setNotifyEnabled(context, pushType, enable);
        }
    }

    @Override
    public void registerAppInfo(PushAppInfo pushAppInfo) {
        this.ensureAdapterLoaded();
        if (this.adapter != null) {
            this.adapter.registerAppInfo(pushAppInfo);
        }
    }

    @Override
    public void setPushEnabled(Context context, int pushType) {
        this.ensureAdapterLoaded();
        if (PushController.getInstance().isEnabled() && this.adapter != null) {
            this.adapter.setPushEnabled(context, pushType);
        }
    }

    @Override
    public void onServiceStop(Context context) {
        this.ensureAdapterLoaded();
        if (PushController.getInstance().isEnabled() && this.adapter != null) {
            this.adapter.onServiceStop(context);
        }
    }

    @Override
    public void setLocation(Context context, String loc) {
        this.ensureAdapterLoaded();
        if (PushController.getInstance().isEnabled() && this.adapter != null) {
            this.adapter.setLocation(context, loc);
        }
    }

    @Override
    public void setNetworkAllowed(Context context, boolean networkAllowed) {
        this.ensureAdapterLoaded();
        if (PushController.getInstance().isEnabled() && this.adapter != null) {
            this.adapter.setNetworkAllowed(context, networkAllowed);
        }
    }

    @Override
    public String parseMessageData(Intent intent) {
        this.ensureAdapterLoaded();
        return this.adapter != null ? this.adapter.parseMessageData(intent) : null;
    }

    /**
     * refresh push state: unregisters the push type when it is not allowed,
     * otherwise registers it unless it is already marked as registered in pushStates.
     *
     * @param context  context
     * @param pushType push type
     */
    public void refreshPushState(Context context, int pushType) {
        // A null context or a disabled PushController leaves both the push registration and
        // pushStates untouched.
        if (context != null && PushController.getInstance().isEnabled()) {
            Context applicationContext = context.getApplicationContext();
            if (!PushController.getInstance().isPushTypeAllowed(pushType)) {
                this.unregisterPush2(applicationContext.getApplicationContext(), pushType);
                // Recorded false here whether or not the adapter exists, unlike unregisterPush2,
                // which only records it when the adapter is present.
                this.pushStates.put(pushType, false);
            } else {
                // Trace for type 3: the first allowed call finds no entry, stores true and
                // registers; a repeat finds true and skips; once disallowed the entry becomes
                // false, so the next allowed call registers again.
                if (!this.pushStates.containsKey(pushType) || !this.pushStates.get(pushType)) {
                    // Marked true before registering and not cleared if the adapter is null, so a
                    // later refresh will not try again.
                    pushStates.put(pushType, true);
                    this.registerPush2(applicationContext, pushType);
                }
            }
        }
    }

    @Override
    public void registerPush2(Context context, int pushType) {
        this.ensureAdapterLoaded();
        if (this.adapter != null) {
            // No isEnabled gate here; refreshPushState applies it before calling, and d still
            // checks that the push type is allowed.
            this.adapter.registerPush2(context, pushType);
        }
    }

    @Override
    public void unregisterPush2(Context context, int pushType) {
        this.ensureAdapterLoaded();
        if (this.adapter != null) {
            this.adapter.unregisterPush2(context, pushType);
            // Clearing the flag lets a later refreshPushState register this type again.
            this.pushStates.put(pushType, false);
        }
    }

    @Override
    public void trackPush2(Context context, int pushType, Object obj) {
        this.ensureAdapterLoaded();
        if (this.adapter != null) {
            this.adapter.trackPush2(context, pushType, obj);
        }
    }

    @Override
    public void setAlias2(Context context, String alias, int pushType) {
        this.ensureAdapterLoaded();
        if (this.adapter != null) {
            this.adapter.setAlias2(context, alias, pushType);
        }
    }

    @Override
    public void setShutPushOnStopService(Context context, int isShutPushOnStopService) {
        this.ensureAdapterLoaded();
        if (adapter != null) {
            adapter.setShutPushOnStopService(context, isShutPushOnStopService);
        }
    }

    @Override
    public void setUninstallQuestionUrl(Context context, String uninstallQuestionUrl) {
        this.ensureAdapterLoaded();
        if (adapter != null) {
            adapter.setUninstallQuestionUrl(context, uninstallQuestionUrl);
        }
    }

    /** At app start: loads the push side and keeps the app's own push type. */
    public void initOnAppStart(Context context, int pushType) {
        // Loads the adapter at once and stores pushType as selfPushType; until this runs,
        // selfPushType keeps its starting value 2.
        this.ensureAdapterLoaded();
        this.selfPushType = pushType;
    }

    /** The notify switch, given with the id it belongs to (device or install id). */
    public void updateNotifySetting(Context context, String id, boolean enable) {
        // Routes through setNotifyEnabled with selfPushType, so the switch applies to whatever
        // type initOnAppStart stored.
        this.setNotifyEnabled(context, this.selfPushType, enable);
    }

    public void updateNotifyEnabled(Context context, String id, boolean enable) {
        this.setNotifyEnabled(context, this.selfPushType, enable);
    }

    /** The user turned notifications on or off: the switch is saved for the app's own push type. */
    public void setPushEnabled(Context context, String id, boolean enable) {
        // This overload changes the notify switch, not the PushServiceHub push-enabled state that
        // setPushEnabled(Context, int) updates.
        this.setNotifyEnabled(context, this.selfPushType, enable);
    }

    public void updateShutPushSetting(Context context, int isShutPushOnStopService) {
        // Not gated by isEnabled, whereas setAllowNetwork below passes through setNetworkAllowed's
        // isEnabled check.
        this.setShutPushOnStopService(context, isShutPushOnStopService);
    }

    public void setAllowNetwork(Context context, boolean networkAllowed) {
        this.setNetworkAllowed(context, networkAllowed);
    }

    /**
     * The app's parameters (aid, channel, device...) are registered as its identity, then the
     * settings are saved for the app's own push type.
     */
    public void updatePushSettings(Context context, final Map<String, String> appParams, Map<String, Integer> pushSettingsMap) {
        // With a null context or params the app info is skipped, yet the settings below are still
        // forwarded; d then drops a null context.
        if (context != null && appParams != null) {
            // The anonymous PushAppInfo reads appParams on every call, so later changes to the
            // caller's map show through.
            final Context appContext = context.getApplicationContext();
            this.registerAppInfo(new PushAppInfo() {
                public Context getContext() {
                    return appContext;
                }

                public String getAppId() {
                    return appParams.get("aid");
                }

                public String getDeviceId() {
                    return appParams.get("device_id");
                }

                public int getAid() {
                    try {
                        // A missing or non-numeric "aid" gives 0, since parseInt throws
                        // NumberFormatException on null or bad text; "1234" gives 1234.
                        return Integer.parseInt(appParams.get("aid"));
                    } catch (Exception e) {
                        return 0;
                    }
                }

                public int getPlatform() {
                    return 1;
                }

                public String getAppKey() {
                    return appParams.get("appkey");
                }

                public String getChannel() {
                    return appParams.get("channel");
                }
            });
        }
        // The settings go to selfPushType and reach d only while PushController is enabled, and d
        // then needs a non-null context and a non-empty map.
        this.updatePushSettings(context, this.selfPushType, pushSettingsMap);
    }

    /** An activity of the app paused: push keeps running in the background. */
    public void onPause(Activity activity) {
        // Pausing only calls startService, which does nothing while PushController is disabled.
        this.startService();
    }

    /** A push notification was opened: its channel tracks the click. */
    public void trackClickPush(Context context, int messageFrom, String messageExtra) {
        // messageFrom is passed as the push type and messageExtra as the object to track.
        this.trackPush2(context, messageFrom, messageExtra);
    }
}
