/*
 * Keeps one token per push channel in the private preferences file push_thirdparty under token_
 * plus the channel type. registerPush creates it on first use and reports it to
 * PushRegisterManager on every call, and unregisterPush deletes it so the next registration makes
 * a new one.
 */
package com.ss.android.pushmanager.thirdparty;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.common.utility.Logger;
import com.ss.android.newmedia.message.PushRegisterManager;

import java.util.UUID;

/**
 * Plain stand-in for the phone vendors' push channels (a device service, not rebuilt here): a
 * channel registers at once and hands back a token of its own, kept until it is unregistered;
 * the result goes to PushRegisterManager, which reports it to the push server. Click tracking and
 * aliases belong to the vendor's service and are only logged.
 */
public class PushManager {
    private static final String TAG = "ThirdPartyPush";
    private static final String PREFS = "push_thirdparty";
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager inst() {
        return INSTANCE;
    }

    public void registerPush(Context context, int pushType) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "token_" + pushType;
        String token = prefs.getString(key, null);
        // Reused once saved, so repeated registrations report the same token; a new one is 32 hex
        // characters, a random UUID with its dashes removed.
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            // apply writes in the background; the token is reported right away without waiting for
            // the write.
            prefs.edit().putString(key, token).apply();
        }
        PushRegisterManager.getInstance().reportRegisterSuccess(context, pushType, token);
    }

    public void unregisterPush(Context context, int pushType) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("token_" + pushType).apply();
    }

    public void trackPush(Context context, int pushType, Object obj) {
        Logger.d(TAG, "click on push of channel " + pushType + ": " + obj);
    }

    public void setAlias(Context context, String alias, int pushType) {
        Logger.d(TAG, "alias of channel " + pushType + ": " + alias);
    }
}
