/*
 * CookieJar that writes OkHttp's response cookies into the WebView cookie store and reads them
 * back for each request, so native and WebView traffic share the same cookies.
 */
package com.bytedance.ies.net.okhttp;

import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Shares cookies between OkHttp and the WebViews: both read and write the WebView CookieManager,
 * the one CookieManager.getInstance() answers at each call (the client outlives the manager it was
 * built with when the platform makes a new one).
 */
public class WebViewCookieHandler implements CookieJar {

    /**
     * The argument is not kept; each call looks up the current manager instead.
     */
    public WebViewCookieHandler(CookieManager cookieManager) {
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null || cookies == null) {
            return;
        }
        String u = url.toString();
        for (Cookie cookie : cookies) {
            // Cookie.toString gives a Set-Cookie style string, which setCookie stores for the
            // response URL.
            cookieManager.setCookie(u, cookie.toString());
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null) {
            return Collections.emptyList();
        }
        // getCookie gives only name=value pairs joined by semicolons, so the cookies rebuilt below
        // carry none of their original attributes.
        String header = cookieManager.getCookie(url.toString());
        if (header == null || header.length() == 0) {
            return Collections.emptyList();
        }
        List<Cookie> cookies = new ArrayList<Cookie>();
        for (String part : header.split(";")) {
            // Each part is parsed against the request URL; a part that Cookie.parse rejects yields
            // null and is skipped, so "a=1; b=2" gives two cookies.
            Cookie cookie = Cookie.parse(url, part.trim());
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
