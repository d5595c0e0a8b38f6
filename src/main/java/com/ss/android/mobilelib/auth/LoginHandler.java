/*
 * Login code request built on MobileStateHandler with action 1. handleCode resends the code to the
 * stored number with the captcha the user entered.
 */
package com.ss.android.mobilelib.auth;

import android.content.Context;
import android.os.Message;

import com.ss.android.mobilelib.InstalledAppRegistry;
import com.ss.android.mobilelib.callback.LoginCallback;

public class LoginHandler extends MobileStateHandler {
    private LoginCallback listener;

    public LoginHandler(Context context, LoginCallback listener) {
        super(context, listener, 1);
        this.listener = listener;
    }

    @Override
    public void handleCode(String code, int action) {
        if (isActive() && action == 1) {
            beginLoading();
            requestCode(state.getMobile(), code);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (isActive()) {
            endLoading();
            // Failed SendCodeResponses with error code 1001 or 1304 get their own callbacks and
            // skip the base handling; 1001 passes on the mobile number from the response. Every
            // other reply goes to MobileStateHandler.
            if (msg.what == 11
                    && msg.obj instanceof InstalledAppRegistry.SendCodeResponse) {
                InstalledAppRegistry.SendCodeResponse obj = (InstalledAppRegistry.SendCodeResponse) msg.obj;

                if (obj.errorCode == 1001) {
                    listener.onCodeSendFailure(((InstalledAppRegistry.SendCodeResponse) msg.obj).mobile);
                    return;
                } else if (obj.errorCode == 1304) {
                    listener.onCodeSendRetry();
                    return;
                }
            }
            super.handleMsg(msg);
        }
    }
}
