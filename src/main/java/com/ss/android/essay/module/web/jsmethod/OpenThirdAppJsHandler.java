/*
 * Launches another app for the page. It prefers an explicit activity and falls back to the
 * package's launch intent, then reports code 1 when the app was started and 0 on refusal or
 * failure.
 */
package com.ss.android.essay.module.web.jsmethod;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.bridge.core.BridgeMethod;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.ss.android.common.util.PackageUtils;

import org.json.JSONObject;

/**
 * openThirdApp: starts another app, at the activity pkg_class when it exists, else at its launch
 * screen; code 1 when started. Asked for this app itself without an activity, it stays where it is.
 */
public class OpenThirdAppJsHandler implements BridgeMethod {
    private final Activity activity;

    public OpenThirdAppJsHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void call(InterceptMessage msg, JSONObject result) throws Exception {
        result.put("code", open(msg.params) ? 1 : 0);
    }

    private boolean open(JSONObject params) {
        String packageName = params != null ? params.optString("pkg_name") : null;
        String className = params != null ? params.optString("pkg_class") : null;
        if (activity == null || StringUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = null;
        if (!StringUtils.isEmpty(className)) {
            intent = new Intent();
            intent.setComponent(new ComponentName(packageName, className));
            // The new-task flag is set only on the explicit intent; the launch intent is used as
            // it is returned.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An explicit component that no activity matches is dropped, so a wrong pkg_class
            // falls back to the launch screen instead of failing.
            if (!PackageUtils.canResolve(activity, intent)) {
                intent = null;
            }
        }
        if (intent == null) {
            // With no usable class, a request for this app's own package reports success without
            // starting anything.
            if (packageName.equals(activity.getPackageName())) {
                return true;
            }
            intent = PackageUtils.getLaunchIntent(activity, packageName);
        }
        // Reached when no launch intent was returned for the package; the page gets code 0.
        if (intent == null) {
            return false;
        }
        // startActivity can still throw, for example when the target is not exported. That case is
        // reported as code 0 instead of leaving call.
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
