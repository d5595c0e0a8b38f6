/*
 * Default methods map the generic code-sent outcomes onto the find-password calls, so an
 * implementer writes only the two named ones.
 */
package com.ss.android.mobilelib.callback;

/** Told whether the code for finding a forgotten password was sent. */
public interface FindPasswordCallback extends MobileStateCallback {
    void onFindPasswordSuccess();

    void onFindPasswordError();

    @Override
    default void onCodeSent() {
        onFindPasswordSuccess();
    }

    @Override
    default void onCodeSendFailed() {
        onFindPasswordError();
    }
}
