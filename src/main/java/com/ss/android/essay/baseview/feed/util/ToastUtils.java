/*
 * A static helper that shows short toasts of string resources.
 */
package com.ss.android.essay.baseview.feed.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short system toasts of a string resource.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(Context context, int textResId) {
        // A null context is ignored instead of making a toast.
        if (context == null) {
            return;
        }
        Toast.makeText(context, textResId, Toast.LENGTH_SHORT).show();
    }
}
