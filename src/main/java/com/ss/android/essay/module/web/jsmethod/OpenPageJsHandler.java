/*
 * Turns the page's open call into an sslocal url built from type and args and hands it to the
 * app's url handler. It reports code 1 once the url is handed over and 0 when the call is refused.
 */
package com.ss.android.essay.module.web.jsmethod;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.bridge.core.BridgeMethod;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.newmedia.AppUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * open: opens one of the app's screens, named by type (for example "detail"), with args as its
 * query: sslocal://type?key=value.... A type holding ':' is refused.
 */
public class OpenPageJsHandler implements BridgeMethod {
    private final WeakReference<Context> contextRef;

    public OpenPageJsHandler(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    @Override
    public void call(InterceptMessage msg, JSONObject result) throws Exception {
        Context context = contextRef != null ? contextRef.get() : null;
        JSONObject params = msg.params;
        String type = params != null ? params.optString("type") : null;
        // All refusals report code 0. A type such as "a:b" is turned away before any url is built.
        if (context == null || StringUtils.isEmpty(type) || type.indexOf(':') >= 0) {
            result.put("code", 0);
            return;
        }
        SslocalUrlBuilder builder = new SslocalUrlBuilder("sslocal://" + type);
        JSONObject args = params.optJSONObject("args");
        if (args != null) {
            Iterator<String> keys = args.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = args.get(key);
                if (value instanceof Integer) {
                    builder.addParam(key, ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    builder.addParam(key, ((Long) value).longValue());
                } else if (value instanceof Double) {
                    builder.addParam(key, ((Double) value).doubleValue());
                } else if (value instanceof String) {
                    builder.addParam(key, (String) value);
                }
            }
        }
        AppUtil.handleOpenUrl(context, builder.build());
        // Code 1 means the url was passed on, not that a screen actually opened.
        result.put("code", 1);
    }
}
