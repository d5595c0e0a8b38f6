/*
 * Fills a JSON object with device, app and network parameters for a page that asks for them
 * through apiParam. handle writes into the second JSONObject it receives, not into the message
 * params. appendDeviceInfo does this work only while an Activity is reachable, so with no Activity
 * the object is left unchanged. Values come from the screen size, the common request header
 * parameters, the network type, AppData's app context and android.os.Build.
 */
package com.ss.android.essay.base.web.handlers;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.web.jsbridge.InterceptHandler;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.HeaderParamsUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.app.AppData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceInfoHandler implements InterceptHandler {
    public static ChangeQuickRedirect quickRedirect;
    private WeakReference<Context> contextRef;

    public DeviceInfoHandler(WeakReference<Context> weakReference) {
        this.contextRef = weakReference;
    }

    @Override
    public void handle(InterceptMessage interceptMessage, JSONObject jSONObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{interceptMessage, jSONObject}, this, quickRedirect, false, 4458, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{interceptMessage, jSONObject}, this, quickRedirect, false, 4458, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE);
        } else {
            appendDeviceInfo(jSONObject);
        }
    }

    private void appendDeviceInfo(JSONObject jSONObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, quickRedirect, false, 4459, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject}, this, quickRedirect, false, 4459, new Class[]{JSONObject.class}, Void.TYPE);
        } else if (getActivity() != null) {
            // Screen width is measured on the Activity currently behind the weak reference.
            jSONObject.put("screen_width", UIUtils.getScreenWidth(getActivity()));
            Map<String, String> hashMap = new HashMap<>();
            // putHeaderParams fills the map with header parameters. install_id, device_id and
            // openudid are taken from it, and each is written only when non-empty, so a key the
            // map lacks is left out of the result.
            HeaderParamsUtils.putHeaderParams(hashMap, false);
            String value = hashMap.get("install_id");
            if (!StringUtils.isEmpty(value)) {
                // The header key install_id is written under the shorter name iid.
                jSONObject.put("iid", value);
            }
            value = hashMap.get("device_id");
            if (!StringUtils.isEmpty(value)) {
                jSONObject.put("device_id", value);
            }
            // The network type goes out as ac and is omitted when empty.
            String networkAccessType = NetworkUtils.getNetworkAccessType(getActivity());
            if (!StringUtils.isEmpty(networkAccessType)) {
                jSONObject.put("ac", networkAccessType);
            }
            // These app fields are written unconditionally, whatever their values.
            jSONObject.put("channel", AppData.inst().getAppContext().getChannel());
            jSONObject.put("aid", AppData.inst().getAppContext().getAid());
            jSONObject.put("app_name", AppData.inst().getAppContext().getAppName());
            jSONObject.put("version_code", AppData.inst().getAppContext().getVersionCode());
            jSONObject.put("device_platform", "android");
            jSONObject.put("device_type", Build.MODEL);
            // os_api is the SDK level written as a string, not a number.
            jSONObject.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
            networkAccessType = Build.VERSION.RELEASE;
            // The OS version is cut to at most ten characters
            if (!(networkAccessType == null || networkAccessType.length() <= 10)) {
                // Example: a 14-character release string keeps only its first 10 characters. A
                // string of 10 or fewer passes through unchanged, and a null passes through too,
                // in which case put with a null value leaves no os_version key.
                networkAccessType = networkAccessType.substring(0, 10);
            }
            jSONObject.put("os_version", networkAccessType);
            networkAccessType = AppData.inst().getAppContext().getUuid();
            // uuid is written only when AppLog does not judge it an invalid id.
            if (!AppLog.isInvalidId(networkAccessType)) {
                jSONObject.put("uuid", networkAccessType);
            }
            value = hashMap.get("openudid");
            if (!StringUtils.isEmpty(value)) {
                jSONObject.put("openudid", value);
            }
        }
    }

    /**
     * Gives null once the weak context is gone or when it is not an Activity; every caller above
     * checks for that before using it.
     */
    public Activity getActivity() {
        Activity activity = null;
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4460, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4460, new Class[0], Activity.class);
        }
        Context context = this.contextRef != null ? this.contextRef.get() : null;
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        return activity;
    }
}
