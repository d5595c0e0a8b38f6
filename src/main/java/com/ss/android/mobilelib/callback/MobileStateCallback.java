/*
 * Adds the generic code-sent outcome pair to the shared screen calls.
 */
package com.ss.android.mobilelib.callback;

/** Told whether the code a flow's first step asked for was sent. */
public interface MobileStateCallback extends MobilePresenterCallback {
    void onCodeSent();

    void onCodeSendFailed();
}
