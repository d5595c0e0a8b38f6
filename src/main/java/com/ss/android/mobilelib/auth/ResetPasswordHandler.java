/*
 * Resets the password with a phone code. resend logs a login / reset_password_retry event through
 * MobClickCombiner and asks for a code with action 5. verify sends the stored number, ticket,
 * captcha and code to resetPassword. CodeRequestHandler routes replies to onSuccess or onFailure,
 * which act only on a ResetPasswordResponse.
 */
package com.ss.android.mobilelib.auth;

import android.content.Context;

import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.mobilelib.InstalledAppRegistry;
import com.ss.android.mobilelib.callback.ResetPasswordCallback;

public class ResetPasswordHandler extends CodeRequestHandler {
    private ResetPasswordCallback resetPasswordCallback;

    public ResetPasswordHandler(Context context, ResetPasswordCallback listener) {
        super(context, listener);
        this.resetPasswordCallback = listener;
    }

    @Override
    public void resend(String captcha) {
        if (isActive()) {
            beginLoading();
            MobClickCombiner.onEvent(getContext(), "login",
                    "reset_password_retry");
            client.sendCode(handler, state.getMobile(),
                    captcha,
                    5);
        }
    }

    @Override
    public void verify(String ticket, String captcha, String code) {
        if (isActive()) {
            beginLoading();
            client.resetPassword(handler, state.getMobile(),
                    ticket, captcha, code);
            this.ticket = ticket;
            this.captcha = captcha;
        }
    }

    @Override
    protected void onSuccess(InstalledAppRegistry.BaseResponse obj) {
        // CodeRequestHandler.handleMsg has already called endLoading before this, so another
        // response type ignored here still leaves loading cleared. On success the session is saved
        // before the result reaches onPasswordReset.
        if (isActive() && obj instanceof InstalledAppRegistry.ResetPasswordResponse) {
            endLoading();
            com.ss.android.mobilelib.model.SessionStore.getInstance().saveSession(getContext(),
                    ((InstalledAppRegistry.ResetPasswordResponse) obj).session);
            resetPasswordCallback.onPasswordReset(((InstalledAppRegistry.ResetPasswordResponse) obj).result);
        }
    }

    @Override
    protected void onFailure(InstalledAppRegistry.BaseResponse obj) {
        if (isActive() && obj instanceof InstalledAppRegistry.ResetPasswordResponse) {
            endLoading();
            resetPasswordCallback.onResetPasswordFailed();
        }
    }

    @Override
    public void handleCode(String code, int action) {
        // Action 5 treats the input as a captcha for a resend. Otherwise it is the code, verified
        // with the ticket and captcha kept from the last verify.
        if (action == 5) {
            resend(code);
        } else {
            verify(ticket, captcha, code);
        }
    }
}
