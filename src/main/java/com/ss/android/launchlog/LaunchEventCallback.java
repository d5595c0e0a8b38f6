/*
 * Receives a fresh insertion-ordered map for each launch from LaunchLogManager.logLaunch().
 */
package com.ss.android.launchlog;

import java.util.Map;

/** Hears each logged launch, with its parameters. */
public interface LaunchEventCallback {

    void onEvent(Map<String, String> params);
}
