/*
 * Default methods route each inherited outcome to a screen call. A submitted number and a code
 * sent after a captcha both lead to onRegisterSuccess, while a failed submit goes to
 * onRegisterError and a failed send goes to onNextError.
 */
package com.ss.android.mobilelib.view;

import com.ss.android.mobilelib.callback.MobileBindCallback;

/**
 * The screen that takes a number to bind: it moves on once the bind code is sent, and offers to
 * verify a number that belongs to another account.
 */
public interface BindMobileView extends MobileBindCallback {
    void onRegisterSuccess();

    void onRegisterError();

    void onNextError();

    void onBindUserExists();

    @Override
    default void onMobileSubmitted() {
        onRegisterSuccess();
    }

    @Override
    default void onMobileSubmitFailed() {
        onRegisterError();
    }

    @Override
    default void onBindRejected() {
        onBindUserExists();
    }

    /** The code was sent after a captcha was answered. */
    @Override
    default void onCodeSent() {
        onRegisterSuccess();
    }

    @Override
    default void onCodeSendFailed() {
        onNextError();
    }
}
