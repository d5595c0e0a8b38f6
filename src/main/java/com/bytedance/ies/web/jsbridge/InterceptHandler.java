package com.bytedance.ies.web.jsbridge;

import com.bytedance.ies.bridge.core.BridgeMethod;
import com.bytedance.ies.offline.intercept.InterceptMessage;

import org.json.JSONObject;

/**
 * A bridge method written as handle(): the bridge registers and calls it as any BridgeMethod.
 */
public interface InterceptHandler extends BridgeMethod {
    void handle(InterceptMessage msg, JSONObject result) throws Exception;

    @Override
    default void call(InterceptMessage msg, JSONObject result) throws Exception {
        handle(msg, result);
    }
}
