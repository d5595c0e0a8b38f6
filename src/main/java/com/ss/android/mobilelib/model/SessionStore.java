/*
 * One shared instance writes the session into the platform CookieManager and flushes it; nothing
 * here reads the cookie back or clears it. A null context returns before cookies are touched.
 */
package com.ss.android.mobilelib.model;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.ss.android.newmedia.ApiUrls;

/**
 * Keeps the session a mobile sign-in, registration or password change handed back: it becomes the
 * "sessionid" cookie of the account server, which the app's HTTP client and web views send with
 * every later call.
 */
public final class SessionStore {
    private static final SessionStore INSTANCE = new SessionStore();

    private SessionStore() {
    }

    public static SessionStore getInstance() {
        return INSTANCE;
    }

    /** An empty session leaves the stored one as it is. */
    public void saveSession(Context context, String session) {
        if (context == null || TextUtils.isEmpty(session)) {
            return;
        }
        try {
            CookieManager cookies = CookieManager.getInstance();
            // Turned on first so that the cookie store accepts the cookie and sends it with later
            // requests.
            cookies.setAcceptCookie(true);
            // Max-Age is in seconds: 2592000 / 86400 = 30 days. Path=/ covers every path on the
            // host that ApiUrls.api gives.
            cookies.setCookie(ApiUrls.api("/"), "sessionid=" + session + "; Max-Age=2592000; Path=/");
            // flush writes the cookie to persistent storage right away, so it outlives the
            // process.
            cookies.flush();
        } catch (Throwable t) {
            // no web view support: the server still knows the device it signed in on
        }
    }
}
