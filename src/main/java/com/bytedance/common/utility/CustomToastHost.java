/*
 * Implemented by a Context that draws its own toasts; UIUtils.displayToast routes text there
 * instead of to a system Toast.
 */
package com.bytedance.common.utility;

/** A screen that shows the app's own toast; UIUtils.displayToast hands its toasts to it. */
public interface CustomToastHost {

    void showCustomLongToast(int gravity, String message);

    void showCustomToast(int drawableId, String message, int durationMillis, int gravity);
}
