/*
 * Default methods turn the generic outcomes into login calls: a sent code is reported with the
 * number held in MobileStateModel, and a failed send does nothing here.
 */
package com.ss.android.mobilelib.callback;

import com.ss.android.mobilelib.model.MobileStateModel;

/**
 * The login screen's first step: a code went to the number (sign in next), the number has no
 * account (register it) or its account has no password yet (set one).
 */
public interface LoginCallback extends MobileStateCallback {
    void onCodeSendSuccess(String mobile);

    /** The number has no account. */
    void onCodeSendFailure(String mobile);

    /** The number's account has no password. */
    void onCodeSendRetry();

    @Override
    default void onCodeSent() {
        // The number is read from the shared model, so it must be set there before the send
        // reports back; otherwise null is passed.
        onCodeSendSuccess(MobileStateModel.INSTANCE.getMobile());
    }

    /** The failure has been shown through onError already. */
    @Override
    default void onCodeSendFailed() {
    }
}
