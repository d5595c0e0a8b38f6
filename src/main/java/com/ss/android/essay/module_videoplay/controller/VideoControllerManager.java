package com.ss.android.essay.module_videoplay.controller;

import android.content.Context;

import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;

/**
 * Holds the app's one video controller and the application context its player is made with. The
 * first lookup that hands a context in (the app's start) sets that context; every lookup gets the
 * same controller.
 */
public class VideoControllerManager {

    private static Context sAppContext;
    private static SystemVideoController sController;

    private VideoControllerManager() {
    }

    public static synchronized IVideoPlayControlService getVideoPlayController(Context context) {
        if (sAppContext == null && context != null) {
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (sController == null) {
            sController = new SystemVideoController();
        }
        return sController;
    }

    public static synchronized Context getAppContext() {
        return sAppContext;
    }
}
