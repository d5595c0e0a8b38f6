/*
 * Keeps one shared SystemVideoController in static state, guarded by the class lock, and remembers
 * the application context of the last lookup that supplied one.
 */
package com.ss.android.essay.module_videoplay.controller;

import android.content.Context;

import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;

/**
 * Holds the app's one video controller and the application context its player is made with. The
 * lookup that hands the application in (the app's start) sets that context; every lookup gets the
 * same controller.
 */
public class VideoControllerManager {

    private static Context sAppContext;
    private static SystemVideoController sController;

    private VideoControllerManager() {
    }

    public static synchronized IVideoPlayControlService getVideoPlayController(Context context) {
        // The application context is preferred. A null context keeps the stored context and
        // controller, and a context without an application context is stored as it is.
        Context app = context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
        // a new application (a new start of the app) gets a controller of its own
        if (app != null && app != sAppContext) {
            sAppContext = app;
            sController = null;
        }
        // The controller is created lazily, so the first lookup, or the first lookup after a
        // context change, builds it.
        if (sController == null) {
            sController = new SystemVideoController();
        }
        return sController;
    }

    /**
     * Null until a lookup passes a non-null context.
     */
    public static synchronized Context getAppContext() {
        return sAppContext;
    }
}
