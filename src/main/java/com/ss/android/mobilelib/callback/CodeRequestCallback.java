/*
 * Resend outcomes, inherited with the shared screen calls by every callback that checks a code.
 */
package com.ss.android.mobilelib.callback;

/** A flow that checks a code already sent, told whether a code asked for again was sent. */
public interface CodeRequestCallback extends MobilePresenterCallback {
    void onCodeResent();

    void onCodeResendFailed();
}
