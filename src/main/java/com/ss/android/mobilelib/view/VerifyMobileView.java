/*
 * Default methods route the four sync outcomes to the screen's own calls: a sent code goes to
 * showProgressDialog, a failed send to onResendError, and the two verify results to
 * onVerifySuccess and onVerifyFailure. The screen still writes the shared presenter calls.
 */
package com.ss.android.mobilelib.view;

import com.ss.android.mobilelib.callback.AccountSyncCallback;

/** The screen that verifies a number with the code sent to it, counting down to a resend. */
public interface VerifyMobileView extends AccountSyncCallback {
    void onVerifySuccess();

    void onVerifyFailure();

    /** A new code was sent: the countdown starts again. */
    void showProgressDialog();

    void onResendError();

    @Override
    default void onSyncCodeSent() {
        showProgressDialog();
    }

    @Override
    default void onSyncCodeFailed() {
        onResendError();
    }

    @Override
    default void onSyncVerified() {
        onVerifySuccess();
    }

    @Override
    default void onSyncVerifyFailed() {
        onVerifyFailure();
    }
}
