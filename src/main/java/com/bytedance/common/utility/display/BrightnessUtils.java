/*
 * Sets the activity window's screenBrightness, converting the 0 to 255 range into the window's 0
 * to 1 scale.
 */
package com.bytedance.common.utility.display;

import android.app.Activity;
import android.view.WindowManager;

/** Sets a screen's brightness (0 to 255; a negative value goes back to the system's). */
public class BrightnessUtils {

    public static void setBrightness(Activity activity, int brightness) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Values are clamped to 1..255 before scaling, so 0 gives 1/255, 128 gives about 0.502 and
        // 300 gives 1.0; negative values hand control back to the system.
        lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.max(1, Math.min(brightness, 255)) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
