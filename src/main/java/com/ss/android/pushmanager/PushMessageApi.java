package com.ss.android.pushmanager;

import android.content.Context;
import android.content.Intent;

import com.ss.android.pushmanager.message.MessageCallback;

import java.util.Map;

/**
 * Push message API; the implementation used at runtime is loaded reflectively by class name, so
 * implementations need a public no-arg constructor.
 */
public interface PushMessageApi {

    // register message pushservice callback
    void setMessageCallback(Context context, MessageCallback pushServiceCallback);

    /**
     * Starts the push service; takes no context, so the service side must already hold one.
     */
    void startService();

    // update push settings for a push type
    void updatePushSettings(Context context, int pushType, Map<String, Integer> pushSettingsMap);

    // turn notifications on/off for a push type
    void setNotifyEnabled(Context context, int pushType, boolean enable);

    // register app info
    void registerAppInfo(PushAppInfo pushAppInfo);

    /**
     * Enables push for one push type.
     */
    void setPushEnabled(Context context, int pushType);

    /**
     * Called when the push service stops.
     */
    void onServiceStop(Context context);

    // set location
    void setLocation(Context context, String loc);

    // allow or forbid network use
    void setNetworkAllowed(Context context, boolean networkAllowed);

    // read message data from a message intent
    String parseMessageData(Intent intent);

    // register push
    void registerPush2(Context context, int pushType);

    // unregister push
    void unregisterPush2(Context context, int pushType);

    // track push
    void trackPush2(Context context, int pushType, Object obj);

    // set alias
    void setAlias2(Context context, String alias, int pushType);

    // 是否在退出进程时杀掉推送service
    void setShutPushOnStopService(Context context, int isShutPushOnStopService);

    // 设置卸载时的调查问卷
    void setUninstallQuestionUrl(Context context, String uninstallQuestionUrl);
}
