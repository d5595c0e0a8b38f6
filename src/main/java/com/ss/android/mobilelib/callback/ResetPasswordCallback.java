/*
 * Adds to the resend outcomes the reset's result: an AccountResult on success, nothing on failure.
 */
package com.ss.android.mobilelib.callback;

import com.ss.android.sdk.app.AccountThread;

/** A forgotten password replaced with a code: the signed-in account. */
public interface ResetPasswordCallback extends CodeRequestCallback {
    void onPasswordReset(AccountThread.AccountResult result);

    void onResetPasswordFailed();
}
