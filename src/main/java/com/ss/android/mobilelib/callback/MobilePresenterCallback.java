/*
 * Base of every callback here: showLoading and hideLoading bracket a request, and showCaptcha or
 * onError reports a request that needs an answer or has failed.
 */
package com.ss.android.mobilelib.callback;

/**
 * What every mobile-number request tells its screen: that it started and ended, that the server
 * wants a captcha (its Base64 image, the reason, the scenario to resubmit with), and that it failed.
 */
public interface MobilePresenterCallback {
    void showLoading();

    void hideLoading();

    void showCaptcha(String captcha, String errorMessage, int captchaType);

    /** captchaError: the failure is about the captcha. */
    void onError(String errorMessage, int errorCode, boolean captchaError);
}
