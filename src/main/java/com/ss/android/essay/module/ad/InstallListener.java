/*
 * Return true to take the install over; downloadId names the download to install.
 */
package com.ss.android.essay.module.ad;

import android.content.Context;

/**
 * May take over the install of a downloaded ad package; AdInstallDialogManager installs it itself
 * when none is set or it declines.
 */
public interface InstallListener {
    boolean handleInstall(Context context, long downloadId);
}
