/*
 * Receives the mapped outcome of a pay session.
 */
package com.ss.android.newmedia.pay;

/**
 * Told how a payment ended: status 0 paid, -1 cancelled, -2 failed, with the provider's code.
 */
public interface PayCallback {
    void onResult(int status, String result);
}
