/*
 * Forwards the appInfo bridge call, with its message and result unchanged, to a listener that
 * writes the answer. Any exception the listener throws passes out of call to the bridge.
 */
package com.ss.android.essay.module.web.jsmethod;

import com.bytedance.ies.bridge.core.BridgeMethod;
import com.bytedance.ies.offline.intercept.InterceptMessage;

import org.json.JSONObject;

/**
 * appInfo: the listener (the page's bridge) fills in the app's name, version, network, the methods
 * the page may call and, where allowed, the device and user ids.
 */
public class AppInfoJsHandler implements BridgeMethod {
    public interface JsHandlerListener {
        void handleAppInfoCall(InterceptMessage msg, JSONObject result) throws Exception;
    }

    private final JsHandlerListener listener;

    public AppInfoJsHandler(JsHandlerListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(InterceptMessage msg, JSONObject result) throws Exception {
        // A null listener leaves the result untouched, so the page gets back whatever the bridge
        // put there before the call.
        if (listener != null) {
            listener.handleAppInfoCall(msg, result);
        }
    }
}
