/*
 * Sends each event to three sinks: AppLog always, the registered agent when one is set, and
 * EventSender's debug mirror. The short onEvent overloads fill in the missing label, values or
 * extra JSON with null or zero and call the full overload. Settings live in volatile statics that
 * the setters and init write. onResume and onPause pass a screen's lifecycle to AppLog and the
 * agent in the same way.
 */
package com.ss.android.common.lib;

import android.app.Activity;
import android.content.Context;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.EventSender;

import org.json.JSONObject;

/**
 * Logs each event to the app's own log (AppLog) and to the analytics agent when one is set, and
 * mirrors it to the debug EventSender. Screens report their resume and pause here too.
 */
public class MobClickCombiner {

    /** The third-party analytics agent that events are also handed to. */
    public interface UmengAgent {
        void onEvent(Context context, String event, String label);

        void onResume(Context context);

        void onPause(Context context);
    }

    /**
     * Each call reads this into a local once, so a concurrent setUmengAgent(null) cannot clear it
     * between the check and the call.
     */
    private static volatile UmengAgent sAgent;
    private static volatile String sChannel;
    private static volatile String sVersionName;
    private static volatile int sVersionCode;
    private static volatile String sTrackingId;
    private static volatile Context sContext;

    public static void setUmengAgent(UmengAgent agent) {
        sAgent = agent;
    }

    public static void setUmengChannel(String channel) {
        sChannel = channel;
    }

    public static void setVersionInfo(String versionName, int versionCode) {
        sVersionName = versionName;
        sVersionCode = versionCode;
    }

    /** Keeps the app context and the analytics tracking id for the events that follow. */
    public static void init(Context appContext, Context context, String trackingId, boolean debug) {
        // The application context is preferred; onEvent falls back to it when it is given a null
        // context.
        sContext = appContext != null ? appContext : context;
        sTrackingId = trackingId;
    }

    public static void onEvent(Context context, String category, String tag) {
        onEvent(context, category, tag, null, 0, 0, null);
    }

    public static void onEvent(Context context, String category, String tag, long value, long extValue) {
        onEvent(context, category, tag, null, value, extValue, null);
    }

    public static void onEvent(Context context, String category, String tag, long value, long extValue,
                               JSONObject extJson) {
        onEvent(context, category, tag, null, value, extValue, extJson);
    }

    public static void onEvent(Context context, String category, String tag, String label, long value,
                               long extValue, JSONObject extJson) {
        // An event without a tag is dropped before any sink is called.
        if (tag == null) {
            return;
        }
        AppLog.onEvent(context, category, tag, label, value, extValue, extJson);
        UmengAgent agent = sAgent;
        if (agent != null) {
            try {
                // The agent sees the tag joined to the label, e.g. tag "click" and label "share"
                // become "click_share", or just the tag when there is no label. Its failures are
                // swallowed so they never stop the other sinks.
                agent.onEvent(context != null ? context : sContext, category, label != null ? tag + "_" + label : tag);
            } catch (Throwable ignored) {
            }
        }
        // The mirror is built after AppLog and the agent have been called, and is sent under the
        // tag. A null label is dropped by put, and the extra JSON nests under "extra".
        JSONObject mirror = new JSONObject();
        try {
            mirror.put("category", category);
            mirror.put("label", label);
            mirror.put("value", value);
            mirror.put("ext_value", extValue);
            if (extJson != null) {
                mirror.put("extra", extJson);
            }
        } catch (Exception ignored) {
        }
        EventSender.sendJsonEvent(tag, mirror);
    }

    public static void onResume(Activity activity) {
        AppLog.onActivityResume(activity);
        UmengAgent agent = sAgent;
        if (agent != null) {
            try {
                agent.onResume(activity);
            } catch (Throwable ignored) {
            }
        }
    }

    public static void onPause(Activity activity) {
        AppLog.onActivityPause(activity);
        UmengAgent agent = sAgent;
        if (agent != null) {
            try {
                agent.onPause(activity);
            } catch (Throwable ignored) {
            }
        }
    }
}
