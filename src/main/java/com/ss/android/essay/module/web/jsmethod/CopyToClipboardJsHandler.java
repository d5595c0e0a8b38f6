/*
 * Copies the page's content parameter to the clipboard, with an empty label, and reports code 1,
 * or code 0 when nothing was copied.
 */
package com.ss.android.essay.module.web.jsmethod;

import android.app.Activity;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.clipboard.ClipboardUtils;
import com.bytedance.ies.bridge.core.BridgeMethod;
import com.bytedance.ies.offline.intercept.InterceptMessage;

import org.json.JSONObject;

/**
 * copyToClipboard: puts the page's content text on the clipboard; code 1 when copied.
 */
public class CopyToClipboardJsHandler implements BridgeMethod {
    private final Activity activity;

    public CopyToClipboardJsHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void call(InterceptMessage msg, JSONObject result) throws Exception {
        // Null params and a missing content key both fail the empty check below, which gives code
        // 0.
        String content = msg.params != null ? msg.params.optString("content") : null;
        int code = 0;
        if (activity != null && !StringUtils.isEmpty(content)) {
            ClipboardUtils.copyText(activity, "", content);
            code = 1;
        }
        // The code is written on every path, so the page can tell a refused copy (0) from a done
        // one (1).
        result.put("code", code);
    }
}
