/*
 * Implementations fill the caller's result object in place rather than returning one, and may
 * throw any exception.
 */
package com.bytedance.ies.bridge.core;

import com.bytedance.ies.offline.intercept.InterceptMessage;

import org.json.JSONObject;

/**
 * A native method that web pages call through the JS bridge by its registered name. It reads the
 * call's params and fills result, which the bridge sends back to the page's callback.
 */
public interface BridgeMethod {
    void call(InterceptMessage msg, JSONObject result) throws Exception;
}
