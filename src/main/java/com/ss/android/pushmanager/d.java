/*
 * Implements PushMessageApi by checking arguments and forwarding: callback, service, app-info,
 * push-enabled and stop calls go to the PushServiceHub singleton; register, unregister, track and
 * alias calls go to PushManager.inst(); most setting writes become SettingChange objects run off
 * the caller's thread by postSettingChange. setLocation is the one setting write saved directly on
 * the calling thread. Rejected input is dropped silently, with nothing returned or thrown.
 * MessageAppManager builds this class by name through reflection, so its name and its public
 * no-argument constructor must stay.
 */
package com.ss.android.pushmanager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.pushmanager.message.MessageCallback;
import com.ss.android.pushmanager.service.PushServiceHub;
import com.ss.android.pushmanager.thirdparty.PushManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 * 消息推送外部调用接口类实现部分.
 * Loaded by class name from MessageAppManager.
 *
 */
public class d implements PushMessageApi {

    @Override
    public void setMessageCallback(final Context context, final MessageCallback pushServiceCallback) {
        if (context != null && pushServiceCallback != null) {
            PushServiceHub.getInstance().setMessageCallback(context, pushServiceCallback);
        }
    }

    @Override
    public void startService() {
        PushServiceHub.getInstance().startService();
    }

    @Override
    public void updatePushSettings(final Context context, final int pushType, final Map<String, Integer> pushSettingsMap) {
        // An empty map is rejected like a null one, so a change is only queued with at least one
        // entry; apply() then reads just two keys from it.
        if (context != null && pushSettingsMap != null && !pushSettingsMap.isEmpty()) {
            postSettingChange(new AllowPushServiceChange(this, pushType, pushSettingsMap, context));
        }
    }

    @Override
    public void setNotifyEnabled(final Context context, final int pushType, final boolean enabled) {
        if (context != null) {
            postSettingChange(new NotifyEnabledChange(this, pushType, enabled, context));
        }
    }

    @Override
    public void registerAppInfo(final PushAppInfo pushAppInfo) {
        if (pushAppInfo != null) {
            pushAppInfo.getContext();
            PushServiceHub.getInstance().registerAppInfo(pushAppInfo);
        }
    }

    @Override
    public void setPushEnabled(final Context context, final int pushType) {
        if (context != null) {
            PushServiceHub.getInstance().setPushEnabled(context, pushType);
        }
    }

    @Override
    public void onServiceStop(final Context context) {
        if (context != null) {
            PushServiceHub.getInstance().onServiceStop(context);
        }
    }

    @Override
    public void setLocation(final Context context, final String loc) {
        if (context != null && loc != null) {
            // Unlike the other setting writes, this map is saved on the calling thread instead of
            // through postSettingChange.
            Map<String, Object> localMap = new LinkedHashMap<>();
            localMap.put("loc", loc);
            PushController.getInstance().saveSettings(context, localMap);
        }
    }

    @Override
    public void setNetworkAllowed(final Context context, final boolean networkAllowed) {
        if (context != null) {
            postSettingChange(new AllowNetworkChange(this, networkAllowed, context));
        }
    }

    @Override
    public String parseMessageData(final Intent intent) {
        String msgData;
        // Only an intent whose action is exactly "com.ss.android.message" yields data; a null
        // intent, another action or a missing "message_data" extra gives null.
        if (intent != null && "com.ss.android.message".equals(intent.getAction())) {
            msgData = intent.getStringExtra("message_data");
        } else {
            msgData = null;
        }
        return msgData;
    }

    @Override
    public void registerPush2(final Context context, final int pushType) {
        // The permission check runs first, so a disallowed push type is never registered, even
        // with a valid context.
        if (PushController.getInstance().isPushTypeAllowed(pushType) && context != null) {
            PushManager.inst().registerPush(context, pushType);
        }
    }

    @Override
    public void unregisterPush2(final Context context, final int pushType) {
        // There is no permission check here, so a disallowed type can still be unregistered, which
        // MessageAppManager.refreshPushState relies on.
        if (context != null) {
            PushManager.inst().unregisterPush(context, pushType);
        }
    }

    @Override
    public void trackPush2(final Context context, final int pushType, final Object obj) {
        if (context != null) {
            PushManager.inst().trackPush(context, pushType, obj);
        }
    }

    @Override
    public void setAlias2(final Context context, final String alias, final int pushType) {
        // TextUtils.isEmpty rejects both null and "" aliases; any Throwable from setAlias is
        // caught so the caller carries on.
        if (context != null && !TextUtils.isEmpty(alias)) {
            try {
                PushManager.inst().setAlias(context, alias, pushType);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Wraps the change in a SettingChangeTask and starts it through
     * AsyncTaskUtils.executeAsyncTask; if starting throws, the change is dropped without notice.
     */
    private void postSettingChange(final SettingChange settingChange) {
        SettingChangeTask settingChangeTask = new SettingChangeTask(this, settingChange);
        try {
            com.bytedance.common.utility.concurrent.AsyncTaskUtils.executeAsyncTask(settingChangeTask, new Void[0]);
        } catch (Throwable e) {
        }
    }

    @Override
    public void setShutPushOnStopService(final Context context, final int isShutPushOnStopService) {
        if (context != null) {
            postSettingChange(new ShutPushOnStopChange(this, isShutPushOnStopService, context));
        }
    }

    @Override
    public void setUninstallQuestionUrl(final Context context, final String uninstallQuestionUrl) {
        if (context != null && !StringUtils.isEmpty(uninstallQuestionUrl)) {
            postSettingChange(new UninstallUrlChange(this, uninstallQuestionUrl, context));
        }
    }
}
