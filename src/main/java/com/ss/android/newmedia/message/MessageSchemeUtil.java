/*
 * Recognises and rewrites link schemes. isSelfScheme and isSdkScheme sort a scheme into the app's
 * own family or another "snssdk" one. normalizeScheme gives a local-scheme link the app's scheme
 * and leaves the rest of the link as it was. All members are static and share no state.
 */
package com.ss.android.newmedia.message;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The link schemes of the app: its own scheme, the generic local schemes that stand for it
 * (sslocal, localsdk), and the "com.ss.android.sdk.<scheme>" intents of the SDK schemes.
 */
public final class MessageSchemeUtil {
    /** The app's own scheme, the one its router (AdsAppActivity) is opened with. */
    public static final String APP_SCHEME = "snssdk53";

    /**
     * Private, so the class only serves as a holder of static methods.
     */
    private MessageSchemeUtil() {
    }

    public static boolean isSelfScheme(String scheme) {
        return APP_SCHEME.equals(scheme) || "sslocal".equals(scheme) || "localsdk".equals(scheme);
    }

    /** Another app's "snssdk<id>" scheme, opened through its com.ss.android.sdk.<scheme> intent. */
    public static boolean isSdkScheme(String scheme) {
        // A null or empty scheme gives false, and APP_SCHEME itself is excluded, so the app's own
        // links never count as SDK links.
        return !TextUtils.isEmpty(scheme) && scheme.startsWith("snssdk") && !APP_SCHEME.equals(scheme);
    }

    /** A link in a local scheme (sslocal, localsdk) is given the app's own scheme; others are kept. */
    public static String normalizeScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String scheme = Uri.parse(url).getScheme();
        if ("sslocal".equals(scheme) || "localsdk".equals(scheme)) {
            return APP_SCHEME + url.substring(scheme.length());
        }
        return url;
    }
}
