/*
 * Turns a relative path into an absolute HTTPS URL by prefixing a fixed host; the ib host backs
 * the location constants, api and srv, while buildSecurityUrl uses a separate host.
 */
package com.ss.android.common.util;

import com.bytedance.common.utility.Logger;

public class ServerUrls {
    public static final String LOCATION_UPLOAD_URL = buildIbUrl("/location/sulite/");
    public static final String USER_CITY_CANCEL_URL = buildIbUrl("/location/cancel/");
    public static final String USER_CITY_UPLOAD_URL = buildIbUrl("/location/suusci/");

    public static String buildIbUrl(String url) {
        return "https://ib.api-host.example" + url;
    }

    public static String api(String url) {
        // Logs the built URL under the host_translate tag, then returns that same string; srv does
        // likewise.
        Logger.d("host_translate", "api:" + buildIbUrl(url));
        return "https://ib.api-host.example" + url;
    }

    public static String srv(String url) {
        Logger.d("host_translate", "srv:" + buildIbUrl(url));
        return "https://ib.api-host.example" + url;
    }

    public static String buildSecurityUrl(String url) {
        return "https://security.api-host.example" + url;
    }
}
