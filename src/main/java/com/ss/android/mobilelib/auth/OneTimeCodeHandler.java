/*
 * Code request flow for action 4 that takes a FindPasswordCallback. handleCode resends the code to
 * the stored mobile number with the entered captcha, and MobileStateHandler handles the replies.
 */
package com.ss.android.mobilelib.auth;

import android.content.Context;

import com.ss.android.mobilelib.callback.FindPasswordCallback;

public class OneTimeCodeHandler extends MobileStateHandler {
    public OneTimeCodeHandler(Context context, FindPasswordCallback listener) {
        super(context, listener, 4);
    }

    @Override
    public void handleCode(String code, int action) {
        if (isActive() && action == 4) {
            beginLoading();
            requestCode(state.getMobile(), code);
        }
    }
}
