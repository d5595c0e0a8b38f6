package com.ss.android.sdk;

import com.bytedance.framwork.core.monitor.d;
import com.ss.android.common.applog.y;

import java.util.HashMap;
import java.util.Map;

public final class CommonParamsProvider implements d.b {
    CommonParamsProvider() {
    }

    @Override
    public Map<String, String> a() {
        // A new map is built on every call, so callers never share or change one another's
        // parameters.
        Map<String, String> params = new HashMap<>();
        y.a(params, true);
        return params;
    }
}
