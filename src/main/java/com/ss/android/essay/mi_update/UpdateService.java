/*
 * Declares the update feature as a service interface. The @ServiceModule annotation names the
 * module class and package that provide it, so callers depend only on these methods. The methods
 * cover the whole update cycle: starting a check, registering listeners, showing the offer, asking
 * for state and running the download.
 */
package com.ss.android.essay.mi_update;

import android.content.Context;

import com.bytedance.ies.sm.service.ServiceModule;
import com.bytedance.ies.uikit.base.AbsActivity;

/**
 * The app update: checks the server for a newer version, offers it, downloads it with a
 * notification and opens the installer.
 */
@ServiceModule(moduleClass = "com.bytedance.ies.common.download.UpdateModule",
        modulePackage = "com.bytedance.ies.common.download")
public interface UpdateService {
    /** Starts a check in the background. */
    void init(Context context);

    /**
     * The listener is called through onVersionRefreshed when a check finds a newer version.
     */
    void addVersionListener(VersionRefreshListener listener);

    /** On quit: a downloaded update that the user has not installed yet is offered once more. */
    void startUpdate();

    /** Offers the found version in a dialog. */
    void showUpdateDialog(AbsActivity activity);

    /** A newer version was found. */
    boolean isUpdateEnabled();

    /** The newer version is downloading now. */
    boolean needsUpdate();

    /** Checks the server now (blocking); false when the check failed. */
    boolean isUpdating();

    /** A newer version is known (after a check). */
    boolean isSilentUpdate();

    /** What the newer version brings. */
    String getChannel();

    /** Downloads the newer version, with a notification, and then opens the installer. */
    void cancelUpdate(Context context);
}
