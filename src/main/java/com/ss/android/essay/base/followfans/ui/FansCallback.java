/*
 * Callback contract through which a relation list reports its list type and the total it received.
 */
package com.ss.android.essay.base.followfans.ui;

/**
 * Told the total of a relation list once a page of it came from the server (type 0 follows,
 * 1 the other lists).
 */
public interface FansCallback {
    void onUpdate(int type, int total);
}
