/*
 * Registers by phone. resend asks for a code with action 9 for the stored number. verify stores
 * ticket and captcha and then calls client.register with them and the code. A successful
 * RegisterResponse saves its session to SessionStore before onRegistered. A failed one calls
 * onRegisterFailed after the base error handling.
 */
package com.ss.android.mobilelib.auth;

import android.content.Context;

import com.ss.android.mobilelib.InstalledAppRegistry;
import com.ss.android.mobilelib.callback.RegisterCallback;

public class RegisterHandler extends CodeRequestHandler {
    private RegisterCallback registerCallback;

    public RegisterHandler(Context context, RegisterCallback listener) {
        super(context, listener);
        this.registerCallback = listener;
    }

    @Override
    public void resend(String captcha) {
        if (isActive()) {
            beginLoading();
            client.sendCode(handler, state.getMobile(),
                    captcha,
                    9);
        }
    }

    @Override
    protected void onSuccess(InstalledAppRegistry.BaseResponse obj) {
        if (isActive() && obj instanceof InstalledAppRegistry.RegisterResponse) {
            endLoading();
            com.ss.android.mobilelib.model.SessionStore.getInstance().saveSession(getContext(),
                    ((InstalledAppRegistry.RegisterResponse) obj).session);
            registerCallback.onRegistered();
        }
    }

    @Override
    protected void onFailure(InstalledAppRegistry.BaseResponse obj) {
        if (isActive() && obj instanceof InstalledAppRegistry.RegisterResponse) {
            endLoading();
            registerCallback.onRegisterFailed();
        }
    }

    @Override
    public void verify(String ticket, String captcha, String code) {
        if (isActive()) {
            beginLoading();
            this.ticket = ticket;
            this.captcha = captcha;
            client.register(handler, state.getMobile(), ticket, captcha, code);
        }
    }

    @Override
    public void handleCode(String code, int action) {
        // Action 9 makes the input a captcha for resending. Any other action treats it as the code
        // and reuses the ticket and captcha from the last verify.
        if (action == 9) {
            resend(code);
        } else {
            verify(ticket, captcha, code);
        }
    }
}
