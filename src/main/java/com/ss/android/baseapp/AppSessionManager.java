package com.ss.android.baseapp;

/**
 * Counts the app's use sessions: a resume after more than SESSION_TIMEOUT without one starts a
 * new session.
 */
public final class AppSessionManager {
    static final long SESSION_TIMEOUT = 30 * 60 * 1000L;

    private static final AppSessionManager INSTANCE = new AppSessionManager();

    private long lastCheckTime;
    private int sessionCount;

    private AppSessionManager() {
    }

    public static AppSessionManager getInstance() {
        return INSTANCE;
    }

    /** Called on each activity resume. */
    public synchronized void checkSession() {
        long now = System.currentTimeMillis();
        if (lastCheckTime == 0 || now - lastCheckTime > SESSION_TIMEOUT) {
            sessionCount++;
        }
        lastCheckTime = now;
    }
}
