/*
 * Submits a phone number, verification code and code to verifyMobile and handles the
 * MobileVerifyResponse. On success the session is saved to SessionStore and the result goes to
 * onLoginSuccess. On failure the error detail and the response go to onLoginError. phone and
 * verifyCode survive between submit and reply, so handleCode can resubmit them with a new code;
 * they are cleared only after success.
 */
package com.ss.android.mobilelib.auth;

import android.content.Context;
import android.os.Message;

import com.ss.android.mobilelib.InstalledAppRegistry;
import com.ss.android.mobilelib.callback.MobileVerifyCallback;

public class MobileVerifyHandler extends BaseRequestHandler {
    private String phone;
    private String verifyCode;
    private final MobileVerifyCallback mobileVerifyCallback;

    public MobileVerifyHandler(Context context, MobileVerifyCallback listener) {
        super(context, listener);

        mobileVerifyCallback = listener;
    }

    public void submit(String phone, String verifyCode, String code) {

        if (isActive()) {
            beginLoading();
            this.phone = phone;
            this.verifyCode = verifyCode;
            client.verifyMobile(handler, phone, verifyCode, code);
        }
    }

    @Override
    public void handleCode(String code, int actionType) {
        // Only action 7 is handled. Before any submit, phone and verifyCode are still null and are
        // passed on as null.
        if (actionType == 7) {
            submit(phone, verifyCode, code);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (isActive()) {
            endLoading();
            if (msg.obj instanceof InstalledAppRegistry.MobileVerifyResponse) {
                if (msg.what == 10) {
                    String token = ((InstalledAppRegistry.MobileVerifyResponse) msg.obj).session;
                    com.ss.android.mobilelib.model.SessionStore.getInstance().saveSession(getContext(), token);
                    mobileVerifyCallback.onLoginSuccess(((InstalledAppRegistry.MobileVerifyResponse) msg.obj).result);
                    phone = null;
                    verifyCode = null;
                } else {
                    mobileVerifyCallback.onLoginError(((InstalledAppRegistry.MobileVerifyResponse) msg.obj).errorDetail,
                            (InstalledAppRegistry.BaseResponse) msg.obj);
                }
            } else {
                super.handleMsg(msg);
            }
        }
    }
}
