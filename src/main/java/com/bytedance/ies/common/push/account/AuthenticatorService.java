/*
 * Android service that exposes an account authenticator. onCreate builds an AuthenticatorImpl tied
 * to this service, and onBind hands its binder to the system, which always calls onCreate first.
 */
package com.bytedance.ies.common.push.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 帐号服务
 */
public class AuthenticatorService extends Service {

    private AuthenticatorImpl authenticator;

    @Override
    public void onCreate() {
        authenticator = new AuthenticatorImpl(this);
    }

    /**
     * 返回帐号认证器的Binder
     *
     * @param intent {@link Intent}
     * @return IBinder
     */
    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
