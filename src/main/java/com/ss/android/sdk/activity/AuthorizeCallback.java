/*
 * Relays the result of a single sign-on login to its AuthorizeActivity. Success binds the account
 * with the returned open id, token and expiry. An error or a cancel falls back to the activity's
 * auth page. Each callback does nothing once the activity's isDestroyed2 returns true.
 */
package com.ss.android.sdk.activity;

import com.bytedance.common.utility.Logger;
import com.ss.android.sdk.auth.sso.SsoAuthCallback;

public class AuthorizeCallback implements SsoAuthCallback {
    final AuthorizeActivity authorizeActivity;
    
    AuthorizeCallback(AuthorizeActivity activity) {
        this.authorizeActivity = activity;
    }

    @Override
    public void onError(int errCode, String openId, String accessToken) {
        if (!authorizeActivity.isDestroyed2()) {
            authorizeActivity.startAuthPage();
        }
    }

    @Override
    public void onSuccess(String openId, String token, String expires) {
        Logger.d("AuthorizeActivity", "qzone sso complete: " + openId + " " + token + " " + expires);
        if (!authorizeActivity.isDestroyed2()) {
            authorizeActivity.bindAccount(openId, token, expires);
        }
    }

    @Override
    public void onCancel() {
        if (!authorizeActivity.isDestroyed2()) {
            authorizeActivity.startAuthPage();
        }
    }

}
