/*
 * Default methods map the change-password outcomes onto the login calls: the AccountResult passes
 * straight through to onLoginSuccess, and a failure becomes onLoginError, which takes no details.
 */
package com.ss.android.mobilelib.view;

import com.ss.android.mobilelib.callback.ChangePasswordCallback;
import com.ss.android.sdk.app.AccountThread;

/** The screen that registers a number with its code and a password, signing the new account in. */
public interface RegisterMobileView extends ChangePasswordCallback {
    void onLoginSuccess(AccountThread.AccountResult result);

    void onLoginError();

    @Override
    default void onPasswordChanged(AccountThread.AccountResult result) {
        onLoginSuccess(result);
    }

    @Override
    default void onChangePasswordFailed() {
        onLoginError();
    }
}
