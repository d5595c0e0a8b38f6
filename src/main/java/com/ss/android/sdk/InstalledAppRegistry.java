/*
 * Static hooks for a screen's create and finish that take its animation type; only type 0 changes
 * the transition.
 */
package com.ss.android.sdk;

import android.app.Activity;

import com.ss.android.newmedia.R;
import com.ss.android.sdk.activity.BaseActivity;

/**
 * The transitions of the app's screens (BaseActivity): with animation type 0 a screen slides in
 * from the right when it opens and back out to the right when it finishes; other types (the
 * splash screen's 1) keep the system's transition.
 */
public class InstalledAppRegistry {
    public static void onActivityCreate(Activity activity, int animType) {
        if (animType == 0) {
            // On open the new screen enters from the right while the one below leaves to the left.
            overrideTransition(activity, R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public static void onActivityFinish(Activity activity, int animType) {
        if (animType == 0) {
            // Finishing reverses it: the screen below comes back from the left and this one leaves
            // to the right.
            overrideTransition(activity, R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    private static void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
        // BaseActivity ignores outside transition requests; its super call is the real one
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).superOverridePendingTransition(enterAnim, exitAnim);
        } else {
            // Any other activity gets the plain platform call.
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
