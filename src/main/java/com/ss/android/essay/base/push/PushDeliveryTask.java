/*
 * Runnable that delivers one push message, first trying PushNotifier's message display unless the
 * message is silent and falling back to a notification when that is skipped or fails. A successful
 * display is recorded by notification id, and each unpatched run ends by telling PushNotifier the
 * message was handled. All inputs are captured as final fields at construction.
 */
package com.ss.android.essay.base.push;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.message.MessageShowRecorder;

import org.json.JSONObject;

/**
 * 推送相关
 */
public final class PushDeliveryTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final JSONObject payload;
    final String pushKey;
    final String title;
    final int notifyId;
    final Context context;
    final BaseAppData appConfig;
    final int flagsA;
    final int channel;
    final int flagsB;
    final String message;
    final String tag;
    final int count;
    final boolean silent;

    PushDeliveryTask(boolean silent, JSONObject payload, String pushKey, String title,
                     int notifyId, Context context, BaseAppData appConfig, int flagsA,
                     int channel, int flagsB, String message, String tag, int count) {
        this.silent = silent;
        this.payload = payload;
        this.pushKey = pushKey;
        this.title = title;
        this.notifyId = notifyId;
        this.context = context;
        this.appConfig = appConfig;
        this.flagsA = flagsA;
        this.channel = channel;
        this.flagsB = flagsB;
        this.message = message;
        this.tag = tag;
        this.count = count;
    }

    @Override
    public void run() {
        // A supporting patch redirect replaces the whole delivery, including the handled callback
        // at the end.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3796, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3796, new Class[0], Void.TYPE);
            return;
        }
        boolean success = false;
        if (!silent) {
            // silent is always false on this path, so tryShowMessage receives false.
            success = PushNotifier.tryShowMessage(payload, pushKey, title, notifyId, context,
                    appConfig, flagsA, channel, flagsB, message, silent);
            if (success) {
                MessageShowRecorder.getInstance(context).record(notifyId);
            }
        }
        // Reached when silent is true, since success is still false, or when tryShowMessage
        // returned false; for example silent=false with a failed display shows a notification
        // using tag and count, which only this path uses.
        if (!success) {
            PushNotifier.showNotification(payload, pushKey, title, notifyId, context, appConfig,
                    flagsA, tag, count, channel, flagsB, message, silent);
        }
        // Runs after either path, whichever display was used.
        PushNotifier.onMessageHandled(context, notifyId, appConfig);
    }
}
