/*
 * Starts the login screen or a platform's authorization screen for the page. When the page gave a
 * callback id, the call is remembered so that refresh can answer it later through the bridge. call
 * and refresh work as a pair that share pendingMsg and pendingPlatform. The host must call refresh
 * when the page returns to the front, or the callback is never answered.
 */
package com.ss.android.essay.module.web.jsmethod;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.bridge.core.BridgeMethod;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.bytedance.ies.offline.intercept.OfflineInterceptor;
import com.ss.android.sdk.activity.AuthorizeActivity;
import com.ss.android.sdk.activity.LoginActivity;
import com.ss.android.sdk.app.SpipeData;

import org.json.JSONObject;

/**
 * openLoginPanel: opens the login screen, or the authorization of a platform ("qq" is QQ zone).
 * The page's callback is answered when the page comes back (refresh): code 1 if the user is now
 * logged in with that platform (any platform or the phone when none was named).
 */
public class OpenLoginPanelJsHandler implements BridgeMethod {
    private final OfflineInterceptor bridge;
    private final Activity activity;
    /**
     * Only the latest call that has a callback is kept. A second such call before refresh replaces
     * the first, and the first callback then never gets an answer.
     */
    private InterceptMessage pendingMsg;
    private String pendingPlatform;

    public OpenLoginPanelJsHandler(OfflineInterceptor bridge, Activity activity) {
        this.bridge = bridge;
        this.activity = activity;
    }

    @Override
    public void call(InterceptMessage msg, JSONObject result) {
        if (activity == null) {
            return;
        }
        String platform = msg.params != null ? msg.params.optString("platform") : null;
        // The page's "qq" is mapped to qzone_sns, which is used both for the authorize screen and
        // for the later login check.
        if ("qq".equals(platform)) {
            platform = "qzone_sns";
        }
        Intent intent;
        if (StringUtils.isEmpty(platform)) {
            intent = new Intent(activity, LoginActivity.class);
        } else {
            intent = new Intent(activity, AuthorizeActivity.class);
            intent.putExtra("platform", platform);
        }
        activity.startActivity(intent);
        // A call without a callback id starts the screen but leaves any earlier pending call in
        // place.
        if (!StringUtils.isEmpty(msg.callbackId)) {
            pendingMsg = msg;
            pendingPlatform = platform;
        }
    }

    /** Answers a pending login call once the page is back in front. */
    public void refresh() {
        InterceptMessage msg = pendingMsg;
        String platform = pendingPlatform;
        // The pending state is cleared before any check, so refresh answers each call at most
        // once, even when it returns early or the answer fails.
        pendingMsg = null;
        pendingPlatform = null;
        if (msg == null || bridge == null) {
            return;
        }
        SpipeData spipe = SpipeData.getInstance();
        boolean done;
        if (StringUtils.isEmpty(platform)) {
            // With no platform named, any logged-in platform or a mobile login counts as done.
            done = spipe.hasLoggedInPlatform() || spipe.isPlatformLoggedIn("mobile");
        } else {
            done = spipe.isPlatformLoggedIn(platform);
        }
        try {
            JSONObject result = new JSONObject();
            result.put("code", done ? 1 : 0);
            bridge.respond(null, msg, result);
        } catch (Exception e) {
            // The page keeps waiting when the answer cannot be built.
        }
    }
}
