/*
 * Holds two timing fields that StayTimeTracker writes. The start time is package-private, so only
 * this package can change it.
 */
package com.ss.android.sdk.app;

/**
 * A list row whose time on screen is measured by a StayTimeTracker: stayDuration holds, once the
 * row is hidden, how many milliseconds it was shown.
 */
public abstract class StayTimeHolder {
    public long stayDuration;
    /** When the row was last shown, or 0 while it is hidden. */
    long shownSince;
}
