/*
 * A static-only helper: startAuth checks its preconditions, then sends one SendAuth.Req carrying
 * the caller's scope and state. BindCallback is a one-method interface through which the result of
 * binding reaches the screen.
 */
package com.ss.android.sdk.auth;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Signs in through the WeChat app: asks it for an authorization code with the given scope. WeChat
 * answers the app's callback activity; the screen that asked is told through BindCallback.
 */
public final class WeChatAuthHelper {
    /**
     * The private constructor keeps this helper from being instantiated.
     */
    private WeChatAuthHelper() {
    }

    /** Told whether the platform was bound from the answer WeChat gave. */
    public interface BindCallback {
        void onBindResult(boolean success);
    }

    /** False when WeChat could not be asked (not installed, or it refused the request). */
    public static boolean startAuth(Activity activity, IWXAPI api, String scope, String state) {
        if (activity == null || api == null || !api.isWXAppInstalled()) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        // Scope and state are passed through as given and are not checked for null here.
        req.state = state;
        // The result of sendReq is returned unchanged, so false also covers a request WeChat did
        // not accept.
        return api.sendReq(req);
    }
}
