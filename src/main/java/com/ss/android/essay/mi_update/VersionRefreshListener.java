package com.ss.android.essay.mi_update;

/**
 * Told when the update check has found a newer version.
 */
public interface VersionRefreshListener {
    /** The update hint is due; it comes back after delaySeconds. */
    void onVersionRefreshed(int delaySeconds);
}
