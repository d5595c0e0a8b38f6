/*
 * Only picks the theme: ListPopupDialog is built with the platform's light, no-action-bar device
 * default theme.
 */
package com.ss.android.essay.base.popup;

import android.content.Context;

import com.bytedance.ies.uikit.popup.ListPopupDialog;

/**
 * The app's list popup, in the full-screen dialog theme.
 */
public class EssayListPopupDialog extends ListPopupDialog {
    public EssayListPopupDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
    }
}
