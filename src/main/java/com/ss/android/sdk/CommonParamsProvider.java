/*
 * Supplies MonitorCore with the parameters attached to each report: every getCommonParams call
 * builds a new map and has HeaderParamsUtils.putHeaderParams fill it.
 */
package com.ss.android.sdk;

import com.bytedance.framwork.core.monitor.MonitorCore;
import com.ss.android.common.applog.HeaderParamsUtils;

import java.util.HashMap;
import java.util.Map;

public final class CommonParamsProvider implements MonitorCore.CommonParams {
    CommonParamsProvider() {
    }

    @Override
    public Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        HeaderParamsUtils.putHeaderParams(params, true);
        return params;
    }
}
