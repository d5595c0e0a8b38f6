/*
 * Base for flows that request a code for one fixed action type, given at construction and passed
 * with every sendCode call. requestCode stores the number in the shared MobileStateModel and
 * starts the request. On a successful SendCodeResponse, handleMsg records the retry time, the send
 * time and the number echoed back, then calls onCodeSent. On failure it lets BaseRequestHandler
 * show the captcha or error before onCodeSendFailed.
 */
package com.ss.android.mobilelib.auth;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.mobilelib.InstalledAppRegistry;
import com.ss.android.mobilelib.callback.MobileStateCallback;
import com.ss.android.mobilelib.model.MobileStateModel;

public abstract class MobileStateHandler extends BaseRequestHandler {
    private int requestType;
    protected final MobileStateModel state;
    private MobileStateCallback mobileStateCallback;

    public MobileStateHandler(Context context, MobileStateCallback listener, int action) {
        super(context, listener);

        this.requestType = action;
        state = MobileStateModel.INSTANCE;
        this.mobileStateCallback = listener;
    }

    public void setMobile(String mobile) {
        state.setMobile(mobile);
    }

    public void requestCode(String mobile, String captcha) {
        // A number that StringUtils treats as empty sends nothing and leaves the loading indicator
        // untouched.
        if (isActive() && !StringUtils.isEmpty(mobile)) {
            setMobile(mobile);
            beginLoading();
            client.sendCode(handler, mobile, captcha, requestType);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (isActive()) {
            endLoading();
            if (msg.obj instanceof InstalledAppRegistry.SendCodeResponse) {
                if (msg.what == 10) {
                    state.setRetryTime(((InstalledAppRegistry.SendCodeResponse) msg.obj).retryTime);
                    state.setLastSendTime(System.currentTimeMillis());
                    state.setMobile(((InstalledAppRegistry.SendCodeResponse) msg.obj).mobile);
                    mobileStateCallback.onCodeSent();
                } else {
                    super.handleMsg(msg);
                    mobileStateCallback.onCodeSendFailed();
                }
            } else {
                super.handleMsg(msg);
            }
        }
    }
}
