/*
 * Each getter and setter locks the single instance, so a value written on one thread is seen by
 * the next read on another thread. No call reads or writes two fields together, so a screen that
 * reads lastSendTime and then retryTime may get values from different sends.
 */
package com.ss.android.mobilelib.model;

/**
 * The mobile-number flow's shared state: the number being worked on, when a code was last sent to
 * it and how many seconds must pass before another may be asked for. One instance serves every
 * handler and screen of the flow, so a screen opened later counts down from the same send.
 */
public final class MobileStateModel {
    public static final MobileStateModel INSTANCE = new MobileStateModel();

    private String mobile;
    /**
     * Milliseconds, while retryTime is in seconds: with lastSendTime t and retryTime 60, a new
     * code may be asked for from t + 60 * 1000.
     */
    private long lastSendTime;
    private int retryTime;

    private MobileStateModel() {
    }

    public synchronized String getMobile() {
        return mobile;
    }

    public synchronized void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /** Epoch milliseconds of the last code sent, 0 before any. */
    public synchronized long getLastSendTime() {
        return lastSendTime;
    }

    public synchronized void setLastSendTime(long lastSendTime) {
        this.lastSendTime = lastSendTime;
    }

    /** Seconds after the last send before a new code may be asked for. */
    public synchronized int getRetryTime() {
        return retryTime;
    }

    public synchronized void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }
}
