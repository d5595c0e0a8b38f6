/*
 * Callback that forwards each launch event's string parameters to AppLog as one "launch_log"
 * record. The map becomes a JSONObject with one key per entry.
 */
package com.ss.android.newmedia;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.launchlog.LaunchEventCallback;

import java.util.Map;

import org.json.JSONObject;

public class LaunchLogListener implements LaunchEventCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    LaunchLogListener(BaseAppData owner) {
        this.owner = owner;
    }

    final BaseAppData owner;

    @Override
    public void onEvent(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 5700, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 5700, new Class[]{Map.class}, Void.TYPE);
        } else {
            // new JSONObject(Map) copies the entries, so later changes to params do not alter the
            // recorded log.
            AppLog.recordLog(null, "launch_log", new JSONObject(params));
        }
    }
}
