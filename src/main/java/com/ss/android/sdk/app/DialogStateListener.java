package com.ss.android.sdk.app;

import android.content.DialogInterface;

/**
 * Hears a dialog being shown, dismissed and cancelled, so one object can be set as all three of
 * its listeners.
 */
public interface DialogStateListener extends DialogInterface.OnShowListener, DialogInterface.OnDismissListener,
        DialogInterface.OnCancelListener {
}
