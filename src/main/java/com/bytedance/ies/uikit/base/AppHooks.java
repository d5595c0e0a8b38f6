/*
 * Static volatile slots that hold the app's hooks. A hook set on one thread is seen by later reads
 * on any other. Each getter returns whatever the slot holds at that moment, which may be null.
 */
package com.bytedance.ies.uikit.base;

import android.app.Service;
import android.content.Context;

/**
 * Where the application hands its hooks to the ui kit and to the services: AbsActivity tells the
 * app hooks of each activity's resume, pause and result and of the app's background switches;
 * services and the push starter ask for the service and push hooks. A hook not set is null and
 * its callers fall back to their own behaviour (the app registers no service or push hook).
 */
public final class AppHooks {
    /** Told when a service of the app is created. */
    public interface ServiceHook {
        void onServiceCreate(Service service);
    }

    /** Starts the push service in place of the default message handler. */
    public interface PushHook {
        void startPush(Context context);
    }

    /**
     * Callers such as AbsActivity read a slot once into a local, check it for null and call that
     * local. A concurrent set therefore cannot swap the hook between the check and the call.
     */
    private static volatile UikitHooks.AppHook sAppHook;
    private static volatile UikitHooks.ActivityHook sActivityHook;
    private static volatile UikitHooks.LifecycleHook sLifecycleHook;
    private static volatile ServiceHook sServiceHook;
    private static volatile PushHook sPushHook;

    private AppHooks() {
    }

    public static UikitHooks.AppHook getAppHook() {
        return sAppHook;
    }

    /**
     * Replaces any earlier hook. Null turns it off, and AbsActivity then skips its background
     * switch calls.
     */
    public static void setAppHook(UikitHooks.AppHook hook) {
        sAppHook = hook;
    }

    public static UikitHooks.ActivityHook getActivityHook() {
        return sActivityHook;
    }

    public static void setActivityHook(UikitHooks.ActivityHook hook) {
        sActivityHook = hook;
    }

    public static UikitHooks.LifecycleHook getLifecycleHook() {
        return sLifecycleHook;
    }

    public static void setLifecycleHook(UikitHooks.LifecycleHook hook) {
        sLifecycleHook = hook;
    }

    public static ServiceHook getServiceHook() {
        return sServiceHook;
    }

    public static PushHook getPushHook() {
        return sPushHook;
    }
}
