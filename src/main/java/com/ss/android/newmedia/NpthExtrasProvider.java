/*
 * Supplies extra parameters for crash logs. Each call builds a new map filled with the app log
 * header parameters and returns a copy of it. Every crash report therefore sees current values,
 * and a caller can change the returned map without affecting any other call.
 */
package com.ss.android.newmedia;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.HeaderParamsUtils;
import com.ss.android.crash.log.CrashLogManager;

import java.util.HashMap;
import java.util.Map;

public class NpthExtrasProvider implements CrashLogManager.ParamsCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    NpthExtrasProvider(NpthInitTask initTask) {
        this.initTask = initTask;
    }

    final NpthInitTask initTask;

    @Override
    public Map<String, Object> getParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5698, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5698, new Class[0], Map.class);
        }
        HashMap map = new HashMap<>();
        HeaderParamsUtils.putHeaderParams(map, true);
        return new HashMap<>(map);
    }
}
