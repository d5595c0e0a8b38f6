/*
 * Binds a phone number. submitMobile stores the number in MobileStateModel and asks the client for
 * a bind code. handleCode with action 8 resends the code with a captcha through
 * MobileStateHandler.requestCode. handleMsg deals with a refused SendCodeResponse and with
 * BindCodeResponse replies itself and passes all others up.
 */
package com.ss.android.mobilelib.auth;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.mobilelib.InstalledAppRegistry;
import com.ss.android.mobilelib.callback.MobileBindCallback;

public class MobileBindHandler extends MobileStateHandler {
    private final MobileBindCallback listener;

    public MobileBindHandler(Context context, MobileBindCallback listener) {
        super(context, listener, 8);
        this.listener = listener;
    }

    public void submitMobile(String mobile) {
        if (isActive()) {
            state.setMobile(mobile);
            beginLoading();
            client.sendBindCode(handler, state.getMobile());
        }
    }

    @Override
    public void handleCode(String code, int action) {
        if (isActive()) {
            if (action == 8) {
                beginLoading();
                requestCode(state.getMobile(), code);
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (isActive()) {
            // A failed SendCodeResponse with error code 1001 goes to onBindRejected instead of the
            // send-failed path in MobileStateHandler.
            if (msg.obj instanceof InstalledAppRegistry.SendCodeResponse
                    && msg.what == 11
                    && ((InstalledAppRegistry.SendCodeResponse) msg.obj).errorCode == 1001) {
                endLoading();
                listener.onBindRejected();
            } else if (msg.obj instanceof InstalledAppRegistry.BindCodeResponse) {
                InstalledAppRegistry.BindCodeResponse obj = (InstalledAppRegistry.BindCodeResponse) msg.obj;
                // Success sets a fixed retry time of 60 and keeps the number returned by the
                // server. Failure shows the server's message as a toast before the callback.
                if (msg.what == 10) {
                    state.setRetryTime(60);
                    state.setLastSendTime(System.currentTimeMillis());
                    state.setMobile(((InstalledAppRegistry.BindCodeResponse) msg.obj).mobile);
                    listener.onMobileSubmitted();

                } else if (msg.what == 11) {
                    UIUtils.displayToast(getContext(), obj.errorMessage);
                    listener.onMobileSubmitFailed();
                }
                endLoading();
            } else {
                super.handleMsg(msg);
            }
        }
    }
}
