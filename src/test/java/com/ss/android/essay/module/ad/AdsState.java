/*
 * Clears the static instance fields of the download controller and three ad managers by
 * reflection, so that the next time the app fetches them they are built again against the current
 * test's application. launchOnWifi resets them before launching, so the app starts with none, and
 * then reports a connected Wi-Fi network.
 */
package com.ss.android.essay.module.ad;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.android.download.DownloadController;
import com.ss.android.essay.base.feed.adapter.multipart.ad.VideoEndAdManager;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

import apptest.AppTests;

/**
 * The ad and download singletons keep the application they were made with; each Robolectric test
 * has an application of its own, so a test starts them afresh.
 */
public final class AdsState {
    private AdsState() {
    }

    public static void reset() {
        // Each name must match a declared static field. A renamed field makes clear throw.
        clear(DownloadController.class, "sInstance");
        clear(AdManager.class, "instance");
        clear(AdInstallDialogManager.class, "instance");
        clear(VideoEndAdManager.class, "instance");
    }

    /** Starts the app with fresh ad and download singletons, on Wi-Fi; its application. */
    public static Application launchOnWifi() {
        reset();
        Application app = AppTests.launchApp().getApplication();
        // Set after launch, so code that ran during launch saw the connectivity state from before
        // this call.
        network(app, ConnectivityManager.TYPE_WIFI);
        return app;
    }

    /** The connected network that the app sees, of a ConnectivityManager type. */
    public static void network(Application app, int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // The type is any ConnectivityManager type, such as TYPE_WIFI. The info is marked
        // available and connected.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void clear(Class<?> cls, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            // Passing null as the target sets a static field. For an instance field this call
            // throws, and the test fails.
            field.set(null, null);
        } catch (Exception e) {
            // A missing field fails the test at once, rather than leaving an earlier test's
            // singleton in place.
            throw new IllegalStateException(e);
        }
    }
}
