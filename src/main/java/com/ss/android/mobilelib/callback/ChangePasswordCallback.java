/*
 * Adds to the resend outcomes a success that hands over the AccountResult and a failure that
 * carries no details.
 */
package com.ss.android.mobilelib.callback;

import com.ss.android.sdk.app.AccountThread;

/** A password set with a code (registering the number when it had no account): the signed-in account. */
public interface ChangePasswordCallback extends CodeRequestCallback {
    void onPasswordChanged(AccountThread.AccountResult result);

    void onChangePasswordFailed();
}
