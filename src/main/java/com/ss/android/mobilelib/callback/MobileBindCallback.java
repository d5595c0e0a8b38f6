/*
 * Three outcomes of submitting a number for binding, added to the generic code-sent pair from
 * MobileStateCallback.
 */
package com.ss.android.mobilelib.callback;

/**
 * Binding a number: the bind code was sent, could not be sent, or the number belongs to another
 * account (a code went to it so that it can be verified).
 */
public interface MobileBindCallback extends MobileStateCallback {
    void onMobileSubmitted();

    void onMobileSubmitFailed();

    void onBindRejected();
}
