/*
 * Returns the WebView's default user agent and falls back to the http.agent system property, which
 * may itself be null.
 */
package com.bytedance.common.useragent;

import android.content.Context;
import android.webkit.WebSettings;

/** The WebView's default user agent, or the VM's when there is no WebView. */
public class UserAgentUtils {

    public static String getUserAgent(Context context) {
        try {
            if (context != null) {
                String ua = WebSettings.getDefaultUserAgent(context);
                if (ua != null) {
                    return ua;
                }
            }
        } catch (Throwable ignored) {
        }
        // Reached with a null context, a null answer from WebSettings, or any Throwable it raised.
        return System.getProperty("http.agent");
    }
}
