/*
 * Success and failure of the binding, each reported with no arguments.
 */
package com.ss.android.mobilelib.callback;

/** A number bound to the signed-in account with a code and a password. */
public interface RegisterCallback extends CodeRequestCallback {
    void onRegistered();

    void onRegisterFailed();
}
