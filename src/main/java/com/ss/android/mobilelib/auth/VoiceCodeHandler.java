/*
 * Code request flow for action 13. handleCode resends the code to the mobile number in
 * MobileStateModel with the entered captcha, and MobileStateHandler handles the replies and
 * callbacks.
 */
package com.ss.android.mobilelib.auth;

import android.content.Context;

import com.ss.android.mobilelib.callback.MobileStateCallback;

public class VoiceCodeHandler extends MobileStateHandler {
    public VoiceCodeHandler(Context context, MobileStateCallback listener) {
        super(context, listener, 13);
    }

    @Override
    public void handleCode(String code, int action) {
        if (isActive() && action == 13) {
            beginLoading();
            requestCode(state.getMobile(), code);
        }
    }
}
