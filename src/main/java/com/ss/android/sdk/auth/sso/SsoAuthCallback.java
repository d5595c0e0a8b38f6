/*
 * An implementation receives one of three calls: success with the open id, token and expiry
 * strings, an error with a code, or cancel.
 */
package com.ss.android.sdk.auth.sso;

/** The outcome of a sign-in through a platform's own app (SSO). */
public interface SsoAuthCallback {
    void onSuccess(String openId, String accessToken, String expires);

    void onError(int errorCode, String openId, String accessToken);

    void onCancel();
}
