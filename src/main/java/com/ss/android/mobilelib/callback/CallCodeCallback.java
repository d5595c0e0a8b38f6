/*
 * Adds two calls that report the result of checking the voice code.
 */
package com.ss.android.mobilelib.callback;

/** The code a call read out was checked. */
public interface CallCodeCallback extends CodeRequestCallback {
    void onCallCodeVerified();

    void onCallCodeFailed();
}
