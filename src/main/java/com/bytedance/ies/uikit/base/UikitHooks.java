/*
 * Groups three callback interfaces that an application implements to hear of app-wide background
 * switches, activity resume and pause, and activity results. The private constructor keeps the
 * holder from being instantiated, since it only groups the types.
 */
package com.bytedance.ies.uikit.base;

import android.app.Activity;
import android.content.Intent;

/**
 * What the application (BaseAppData) is told by every AbsActivity. It registers itself through
 * AppHooks.setAppHook / setActivityHook / setLifecycleHook.
 */
public final class UikitHooks {
    private UikitHooks() {
    }

    /** The app as a whole went to the background (no activity started) or came back. */
    public interface AppHook {
        void onAppBackgoundSwitch(boolean background);
    }

    /** An activity was resumed or paused. */
    public interface ActivityHook {
        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);
    }

    /** An activity got a result; true when the hook handled it. */
    public interface LifecycleHook {
        boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }
}
