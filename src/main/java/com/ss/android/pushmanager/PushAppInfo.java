/*
 * Identity an app hands to push registration: context, ids, platform, key and channel.
 */
package com.ss.android.pushmanager;

import android.content.Context;

public interface PushAppInfo {
    Context getContext();

    String getAppId();

    String getDeviceId();

    int getAid();

    int getPlatform();

    String getAppKey();

    String getChannel();
}
