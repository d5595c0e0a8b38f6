package com.bytedance.ies.web.jsbridge;

import com.bytedance.ies.offline.intercept.InterceptMessage;

import org.json.JSONObject;

/**
 * Takes the page calls that the bridge does not run itself (the config call that grants a page its
 * methods). It answers through the responder, now or once what it waits for has arrived.
 */
public interface JsRequestHandler {
    boolean canHandle(InterceptMessage msg);

    void handleJsCall(InterceptMessage msg, JSONObject result, String pageUrl, JsResponder responder);
}
