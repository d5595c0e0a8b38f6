/*
 * Runs a two-step phone binding flow. requestCode asks the client to send a bind code to the
 * number held in the shared MobileStateModel, and verify submits the entered code for that same
 * number. Both calls show the loading indicator and pass the WeakHandler to the client, whose
 * replies come back through handleMsg. There the response type picks the branch: a
 * BindCodeResponse updates the resend timer and the stored number, a VerifyMobileResponse records
 * the verified number in SpipeData, and anything else goes to the base class.
 */
package com.ss.android.mobilelib.auth;

import android.content.Context;
import android.os.Message;

import com.ss.android.mobilelib.InstalledAppRegistry;
import com.ss.android.mobilelib.callback.AccountSyncCallback;
import com.ss.android.mobilelib.model.MobileStateModel;
import com.ss.android.sdk.app.SpipeData;

public class AccountSyncHandler extends BaseRequestHandler {
    /**
     * The same object the base class keeps as its listener, held here with its narrower type so
     * the sync-specific callbacks can be called.
     */
    private final AccountSyncCallback listener10;

    public AccountSyncHandler(Context context, AccountSyncCallback listener) {
        super(context, listener);

        listener10 = listener;
    }

    public void requestCode() {
        if (isActive()) {
            beginLoading();
            client.sendBindCode(handler, MobileStateModel.INSTANCE.getMobile());
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (isActive()) {
            // A message without a payload is dropped without calling endLoading, so the loading
            // indicator stays as it was.
            if (msg.obj != null) {

                if (msg.obj instanceof InstalledAppRegistry.BindCodeResponse) {
                    InstalledAppRegistry.BindCodeResponse obj = (InstalledAppRegistry.BindCodeResponse) msg.obj;

                    endLoading();

                    if (msg.what == 10) {
                        // The countdown is reset to 60 and the send time is stamped, and the
                        // number echoed in the response replaces the stored one that verify later
                        // sends.
                        MobileStateModel.INSTANCE.setRetryTime(60);
                        MobileStateModel.INSTANCE.setLastSendTime(System.currentTimeMillis());
                        MobileStateModel.INSTANCE.setMobile(((InstalledAppRegistry.BindCodeResponse) msg.obj).mobile);
                        listener10.onSyncCodeSent();
                    } else if (msg.what == 11) {
                        listener10.onSyncCodeFailed();
                    }
                } else if (msg.obj instanceof InstalledAppRegistry.VerifyMobileResponse) {
                    InstalledAppRegistry.VerifyMobileResponse obj = (InstalledAppRegistry.VerifyMobileResponse) msg.obj;
                    endLoading();

                    if (msg.what == 10) {
                        SpipeData.getInstance().setMobileVerify(obj.verifiedMobile);
                        listener10.onSyncVerified();
                    } else if (msg.what == 11) {
                        listener10.onSyncVerifyFailed();
                    }

                } else {
                    super.handleMsg(msg);
                }
            }
        }
    }

    public void verify(String code) {
        if (isActive()) {
            beginLoading();
            client.verifyBindCode(handler,
                    MobileStateModel.INSTANCE.getMobile(), code);
        }
    }

    @Override
    public void handleCode(String code, int actionType) {

    }
}
