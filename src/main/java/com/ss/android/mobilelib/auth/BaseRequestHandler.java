/*
 * Common base for the phone authentication handlers. It owns the network client, a WeakHandler
 * that delivers the client's replies to handleMsg, a weak Context reference, and the presenter
 * callback used for loading, captcha display and errors. Subclasses check isActive, call
 * beginLoading and hand handler to a client method. Each reply reaches the subclass's handleMsg,
 * which deals with its own response types and defers the rest here.
 */
package com.ss.android.mobilelib.auth;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.mobilelib.InstalledAppRegistry;
import com.ss.android.mobilelib.callback.MobilePresenterCallback;

import java.lang.ref.WeakReference;

public abstract class BaseRequestHandler implements WeakHandler.IHandler {
    protected InstalledAppRegistry client;
    protected WeakHandler handler;
    /**
     * Held weakly so the handler does not keep the Context alive; getContext returns null once it
     * has been collected.
     */
    private WeakReference<Context> contextRef;
    private MobilePresenterCallback listener;
    private boolean active;

    public BaseRequestHandler(Context context,
                              MobilePresenterCallback listener) {
        client = new InstalledAppRegistry(context);
        contextRef = new WeakReference<>(context);
        handler = new WeakHandler(this);
        this.listener = listener;
        this.active = true;
    }

    public boolean isActive() {
        return active;
    }

    public Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    /**
     * After this, methods that check isActive do nothing, and client, handler and listener are
     * null.
     */
    public void release() {
        active = false;
        client = null;
        handler = null;
        listener = null;
    }

    public void sendRequest(int action) {
        beginLoading();
        client.requestCaptcha(handler, action);
    }

    /**
     * 开始加载数据
     */
    protected void beginLoading() {
        listener.showLoading();
    }

    /**
     * 停止加载数据
     */
    protected void endLoading() {
        listener.hideLoading();
    }

    @Override
    public void handleMsg(Message msg) {
        if (active && msg.obj != null) {
            endLoading();
            // what: 10 = request succeeded, 11 = request failed
            if (msg.what == 10) {
                if (msg.obj instanceof InstalledAppRegistry.CaptchaResponse) {
                    InstalledAppRegistry.CaptchaResponse resultObj = (InstalledAppRegistry.CaptchaResponse) msg.obj;
                    listener.showCaptcha(resultObj.captchaImage, "", resultObj.captchaType);
                }
            } else if (msg.what == 11
                    && msg.obj instanceof InstalledAppRegistry.BaseResponse) {
                InstalledAppRegistry.BaseResponse obj = (InstalledAppRegistry.BaseResponse) msg.obj;

                // A failed response that asks for a captcha shows it with the error text and
                // reports the error flagged true. Otherwise the flag is true only when the
                // response is a CaptchaResponse.
                if (obj.needsCaptcha()) {
                    listener.showCaptcha(obj.captcha, obj.errorMessage, obj.captchaType);
                    listener.onError(obj.errorMessage, obj.errorCode, true);
                } else {
                    boolean isCaptcha = obj instanceof InstalledAppRegistry.CaptchaResponse;
                    listener.onError(obj.errorMessage, obj.errorCode, isCaptcha);
                }
            }
        }
    }

    public abstract void handleCode(String code, int actionType);
}
