/*
 * Tells the page whether an app is available. It checks the package name first, then checks
 * whether some activity resolves a view intent for open_url, and writes the answer as installed.
 */
package com.ss.android.essay.module.web.jsmethod;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.bridge.core.BridgeMethod;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.ss.android.common.util.PackageUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * isAppInstalled: answers installed 1 when the app of pkg_name is installed or open_url can be
 * opened, 0 when not, and -1 when neither was given or there is no context.
 */
public class IsAppInstalledJsHandler implements BridgeMethod {
    private final WeakReference<Context> contextRef;

    public IsAppInstalledJsHandler(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    @Override
    public void call(InterceptMessage msg, JSONObject result) throws Exception {
        JSONObject params = msg.params;
        Context context = contextRef != null ? contextRef.get() : null;
        // The value stays -1 only when params or the context is missing, or when both pkg_name and
        // open_url are empty.
        int installed = -1;
        if (params != null && context != null) {
            String packageName = params.optString("pkg_name");
            String openUrl = params.optString("open_url");
            if (!StringUtils.isEmpty(packageName)) {
                installed = PackageUtils.isInstalled(context, packageName) ? 1 : 0;
            }
            // open_url is tried when the package check gave 0 or was not made, and its answer
            // replaces that value. For example, a missing pkg_name with an open_url that resolves
            // gives 1.
            if (installed != 1 && !StringUtils.isEmpty(openUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
                installed = PackageUtils.canResolve(context, intent) ? 1 : 0;
            }
        }
        result.put("installed", installed);
    }
}
