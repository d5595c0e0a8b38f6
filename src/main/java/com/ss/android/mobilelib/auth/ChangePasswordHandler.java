/*
 * Changes the password with a phone code. resend requests a code with action 2 for the number in
 * MobileStateModel. verify sends that number, ticket, captcha and code to changePassword and keeps
 * ticket and captcha for later resubmits. Replies routed by CodeRequestHandler are handled only
 * when they are a ChangePasswordResponse.
 */
package com.ss.android.mobilelib.auth;

import android.content.Context;

import com.ss.android.mobilelib.InstalledAppRegistry;
import com.ss.android.mobilelib.callback.ChangePasswordCallback;

public class ChangePasswordHandler extends CodeRequestHandler {
    private ChangePasswordCallback changePasswordCallback;

    public ChangePasswordHandler(Context context, ChangePasswordCallback listener) {
        super(context, listener);
        this.changePasswordCallback = listener;
    }

    @Override
    public void resend(String captcha) {
        if (isActive()) {
            beginLoading();
            client.sendCode(handler, state.getMobile(),
                    captcha,
                    2);
        }
    }

    @Override
    public void verify(String ticket, String captcha, String code) {
        if (isActive()) {
            beginLoading();
            client.changePassword(handler, state.getMobile(),
                    ticket, captcha, code);
            this.ticket = ticket;
            this.captcha = captcha;
        }
    }

    @Override
    protected void onSuccess(InstalledAppRegistry.BaseResponse obj) {
        if (isActive() && obj instanceof InstalledAppRegistry.ChangePasswordResponse) {
            endLoading();
            // The returned session is saved to SessionStore before the callback runs, so the
            // stored session is already current inside onPasswordChanged.
            com.ss.android.mobilelib.model.SessionStore.getInstance().saveSession(getContext(),
                    ((InstalledAppRegistry.ChangePasswordResponse) obj).session);
            changePasswordCallback.onPasswordChanged(((InstalledAppRegistry.ChangePasswordResponse) obj).result);
        }
    }

    @Override
    protected void onFailure(InstalledAppRegistry.BaseResponse obj) {
        if (isActive() && obj instanceof InstalledAppRegistry.ChangePasswordResponse) {
            endLoading();
            changePasswordCallback.onChangePasswordFailed();
        }
    }

    @Override
    public void handleCode(String code, int action) {
        // For action 2 the input is a captcha used to resend. Otherwise it is the code, verified
        // with the ticket and captcha from the previous verify.
        if (action == 2) {
            resend(code);
        } else {
            verify(ticket, captcha, code);
        }
    }
}
