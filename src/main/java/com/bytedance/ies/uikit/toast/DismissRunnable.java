/*
 * Runnable that dismisses its popup toast when run; PopupToast posts it to close the dialog after
 * a delay.
 */
package com.bytedance.ies.uikit.toast;

public class DismissRunnable implements Runnable {
    final PopupToast popup;

    DismissRunnable(PopupToast popup)
    {
        this.popup = popup;
    }

    public void run()
    {
        popup.dismiss();
    }
}
