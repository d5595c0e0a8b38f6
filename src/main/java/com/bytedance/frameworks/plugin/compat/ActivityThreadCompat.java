/*
 * Reaches the hidden ActivityThread statics through reflection wrappers.
 */
package com.bytedance.frameworks.plugin.compat;

import android.app.Application;

import com.bytedance.frameworks.plugin.reflect.ReflectMethod;

import reflect.android.app.ActivityThread;

/**
 * The running process's ActivityThread and application, read through the platform's own statics.
 */
public class ActivityThreadCompat {

    /**
     * Looked up once by name on the ActivityThread type and reused for every call.
     */
    private static final ReflectMethod currentApplication = new ReflectMethod(ActivityThread.TYPE, "currentApplication");

    public static Object currentActivityThread() {
        return ActivityThread.currentActivityThread.invoke();
    }

    public static Application currentApplication() {
        // The result of the reflective call is cast to Application.
        return (Application) currentApplication.invoke();
    }
}
