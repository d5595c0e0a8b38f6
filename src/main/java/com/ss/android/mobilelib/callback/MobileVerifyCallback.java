/*
 * Success hands over the AccountResult; failure passes both the text for the user and the server's
 * BaseResponse, so the screen can choose between a dialog and an error.
 */
package com.ss.android.mobilelib.callback;

import com.ss.android.mobilelib.InstalledAppRegistry;
import com.ss.android.sdk.app.AccountThread;

/**
 * Signing in with a number: the signed-in account, or the refusal (errorMessage: a text to put to
 * the user in a dialog, empty when the failure is shown as an error).
 */
public interface MobileVerifyCallback extends MobilePresenterCallback {
    void onLoginSuccess(AccountThread.AccountResult result);

    void onLoginError(String errorMessage, InstalledAppRegistry.BaseResponse error);
}
