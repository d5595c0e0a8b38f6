/*
 * Verifies by call code. resend asks the client for a code to the stored mobile number with action
 * 14, and verify submits ticket, captcha and code through verifyCallCode and remembers the ticket
 * and captcha. CodeRequestHandler.handleMsg routes replies to onSuccess or onFailure, and both act
 * only on a CallCodeResponse.
 */
package com.ss.android.mobilelib.auth;

import android.content.Context;

import com.ss.android.mobilelib.InstalledAppRegistry;
import com.ss.android.mobilelib.callback.CallCodeCallback;

public class CallCodeHandler extends CodeRequestHandler {
    private CallCodeCallback callCodeCallback;

    public CallCodeHandler(Context context, CallCodeCallback listener) {
        super(context, listener);
        callCodeCallback = listener;
    }

    @Override
    public void resend(String captcha) {
        if (isActive()) {
            beginLoading();
            client.sendCode(handler, state.getMobile(),
                    captcha,
                    14);
        }
    }

    @Override
    public void verify(String ticket, String captcha, String code) {
        if (isActive()) {
            beginLoading();
            client.verifyCallCode(handler, ticket, captcha, code);
            this.ticket = ticket;
            this.captcha = captcha;
        }
    }

    @Override
    protected void onSuccess(InstalledAppRegistry.BaseResponse obj) {
        if (isActive() && obj instanceof InstalledAppRegistry.CallCodeResponse) {
            endLoading();
            callCodeCallback.onCallCodeVerified();
        }
    }

    @Override
    protected void onFailure(InstalledAppRegistry.BaseResponse obj) {
        if (isActive() && obj instanceof InstalledAppRegistry.CallCodeResponse) {
            endLoading();
            callCodeCallback.onCallCodeFailed();
        }
    }

    @Override
    public void handleCode(String code, int action) {
        // For action 14 the input is a captcha used to resend. For any other action it is the
        // code, submitted with the ticket and captcha saved by the last verify.
        if (action == 14) {
            resend(code);
        } else {
            verify(ticket, captcha, code);
        }
    }
}
