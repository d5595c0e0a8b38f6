package com.ss.android.baseapp;

import android.app.ProgressDialog;
import android.content.Context;

import com.bytedance.ies.uikit.dialog.AlertDialog;

/**
 * The day / night theme switch of the app and the dialogs made in the current theme.
 */
public final class ThemeConfig {
    private static volatile boolean sNightModeToggled;

    private ThemeConfig() {
    }

    public static boolean isNightModeToggled() {
        return sNightModeToggled;
    }

    public static void setNightModeToggled(boolean toggled) {
        sNightModeToggled = toggled;
    }

    /** The alert dialog theme of the current mode. */
    private static int getAlertDialogTheme() {
        return sNightModeToggled ? android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK
                : android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
    }

    public static AlertDialog.Builder getThemedAlertDlgBuilder(Context context) {
        return new AlertDialog.Builder(context, getAlertDialogTheme());
    }

    public static ProgressDialog getThemedProgressDialog(Context context) {
        return new ProgressDialog(context, getAlertDialogTheme());
    }

    /** A progress dialog that the back key may or may not cancel. */
    public static ProgressDialog getThemedProgressDialog(Context context, boolean cancelable) {
        ProgressDialog dialog = getThemedProgressDialog(context);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
