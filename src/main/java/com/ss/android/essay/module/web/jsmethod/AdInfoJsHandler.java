/*
 * Answers the page's adInfo bridge call by letting a provider write its fields into the result
 * object that the bridge hands in. The handler itself adds nothing to the result.
 */
package com.ss.android.essay.module.web.jsmethod;

import com.bytedance.ies.bridge.core.BridgeMethod;
import com.bytedance.ies.offline.intercept.InterceptMessage;

import org.json.JSONObject;

/**
 * adInfo: the ad id (cid) and log_extra of the ad that opened the page.
 */
public class AdInfoJsHandler implements BridgeMethod {
    public interface ParamsProvider {
        void fillCommonParams(JSONObject result) throws Exception;
    }

    private final ParamsProvider provider;

    public AdInfoJsHandler(ParamsProvider provider) {
        this.provider = provider;
    }

    @Override
    public void call(InterceptMessage msg, JSONObject result) throws Exception {
        // With no provider, the result is left as the bridge passed it in, and no exception is
        // raised.
        if (provider != null) {
            provider.fillCommonParams(result);
        }
    }
}
