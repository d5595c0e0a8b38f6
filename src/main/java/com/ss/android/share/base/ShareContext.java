/*
 * Lets sharelets read the app ids, the app key, the activity and the fallback image path from the
 * host app without depending on its classes.
 */
package com.ss.android.share.base;

import android.app.Activity;

/**
 * What the sharelets need from the app: the platforms' app ids and keys and the screen to share
 * from.
 */
public interface ShareContext {
    String getWeixinAppId();

    String getQqAppId();

    String getAppKey();

    Activity getActivity();

    /** A local image the app shares when a share has none of its own (the app's share icon). */
    String getSessionKey();
}
