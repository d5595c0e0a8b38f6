/*
 * Default methods route every inherited call onto five named ones, so an implementer writes
 * onSuccess, onFailure, onRequestStart, onRequestFinish and onCaptchaRequired; onError has no
 * default and must still be written.
 */
package com.ss.android.mobilelib.callback;

/** A caller that only sends a code, told of the request as it goes. */
public interface SendCodeCallback extends MobileStateCallback {
    void onSuccess();

    void onFailure();

    void onRequestStart();

    void onRequestFinish();

    void onCaptchaRequired(String captcha, String errorMessage, int captchaType);

    @Override
    default void onCodeSent() {
        onSuccess();
    }

    @Override
    default void onCodeSendFailed() {
        onFailure();
    }

    @Override
    default void showLoading() {
        onRequestStart();
    }

    @Override
    default void hideLoading() {
        onRequestFinish();
    }

    @Override
    default void showCaptcha(String captcha, String errorMessage, int captchaType) {
        onCaptchaRequired(captcha, errorMessage, captchaType);
    }
}
