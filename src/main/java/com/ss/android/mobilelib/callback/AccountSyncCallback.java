/*
 * Four outcomes of verifying a number with a bind code, each reported by its own no-argument call.
 */
package com.ss.android.mobilelib.callback;

/** Verifying a number with a bind code: the code was sent or not, the number verified or not. */
public interface AccountSyncCallback extends MobilePresenterCallback {
    void onSyncCodeSent();

    void onSyncCodeFailed();

    void onSyncVerified();

    void onSyncVerifyFailed();
}
