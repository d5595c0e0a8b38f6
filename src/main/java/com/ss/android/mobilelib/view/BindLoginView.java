/*
 * Default methods map the register outcomes onto the bind calls, so the screen implements
 * onBindSuccess and onBindError plus the resend and shared calls.
 */
package com.ss.android.mobilelib.view;

import com.ss.android.mobilelib.callback.RegisterCallback;

/** The screen that finishes binding a number with its code and a password. */
public interface BindLoginView extends RegisterCallback {
    void onBindSuccess();

    void onBindError();

    @Override
    default void onRegistered() {
        onBindSuccess();
    }

    @Override
    default void onRegisterFailed() {
        onBindError();
    }
}
