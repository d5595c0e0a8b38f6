/*
 * Base for flows that send a code to the number stored in MobileStateModel and then verify it with
 * ticket, captcha and code; subclasses supply resend, verify, onSuccess and onFailure. handleMsg
 * sorts replies into three kinds. A SendCodeResponse updates the resend timer on success. Any
 * other BaseResponse except CaptchaResponse goes to onSuccess or onFailure. Everything else falls
 * to BaseRequestHandler. captcha and ticket keep the last values passed to verify, so handleCode
 * can resubmit with only a new code.
 */
package com.ss.android.mobilelib.auth;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.mobilelib.InstalledAppRegistry;
import com.ss.android.mobilelib.callback.CodeRequestCallback;
import com.ss.android.mobilelib.model.MobileStateModel;

public abstract class CodeRequestHandler extends BaseRequestHandler {
    private CodeRequestCallback codeRequestCallback;

    /**
     * A shared singleton, so the mobile number, retry time and last send time are the same for
     * every handler reading MobileStateModel.INSTANCE.
     */
    protected final MobileStateModel state;
    protected String captcha;
    protected String ticket;

    public CodeRequestHandler(Context context, CodeRequestCallback listener) {
        super(context, listener);

        this.codeRequestCallback = listener;

        state = MobileStateModel.INSTANCE;
        if (StringUtils.isEmpty(state.getMobile())) {
        }
    }

    public long getLastSendTime() {
        return state.getLastSendTime();
    }

    public int getRetryTime() {
        return state.getRetryTime();
    }

    public String getMobile() {
        return state.getMobile();
    }

    public abstract void resend(String captcha);

    public abstract void verify(String ticket, String captcha, String code);

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void handleMsg(Message msg) {
        endLoading();
        if (msg.obj instanceof InstalledAppRegistry.SendCodeResponse) {
            if (msg.what == 10) {
                // The retry time comes from the server response here, not from a fixed value.
                state.setRetryTime(((InstalledAppRegistry.SendCodeResponse) msg.obj).retryTime);
                state.setLastSendTime(System.currentTimeMillis());
                codeRequestCallback.onCodeResent();
            } else {
                super.handleMsg(msg);
                codeRequestCallback.onCodeResendFailed();
            }
        } else if (msg.obj instanceof InstalledAppRegistry.BaseResponse
                && !(msg.obj instanceof InstalledAppRegistry.CaptchaResponse)) {
            if (msg.what == 10) {
                onSuccess((InstalledAppRegistry.BaseResponse) msg.obj);
            } else {
                // On failure the base class runs first to show the captcha or error, then the
                // flow-specific callback.
                super.handleMsg(msg);
                onFailure((InstalledAppRegistry.BaseResponse) msg.obj);
            }
        } else {
            super.handleMsg(msg);
        }
    }

    protected abstract void onSuccess(InstalledAppRegistry.BaseResponse obj);

    protected abstract void onFailure(InstalledAppRegistry.BaseResponse obj);
}
