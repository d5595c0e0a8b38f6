package com.ss.android.essay.module.ad;

import com.ss.android.download.DownloadController;
import com.ss.android.essay.base.feed.adapter.multipart.ad.VideoEndAdManager;

import java.lang.reflect.Field;

/**
 * The ad and download singletons keep the application they were made with; each Robolectric test
 * has an application of its own, so a test starts them afresh.
 */
public final class AdsState {
    private AdsState() {
    }

    public static void reset() {
        clear(DownloadController.class, "sInstance");
        clear(AdManager.class, "instance");
        clear(AdInstallDialogManager.class, "instance");
        clear(VideoEndAdManager.class, "instance");
    }

    private static void clear(Class<?> cls, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
