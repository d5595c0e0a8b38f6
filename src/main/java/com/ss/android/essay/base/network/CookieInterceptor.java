/*
 * Bridges a java.net.CookieHandler into the ttnet RequestInterceptor hooks. Before a request goes
 * out, interceptRequest offers its URL and headers to the handler and adds the cookie headers it
 * returns. After a response arrives, interceptResponse passes all response headers to the handler
 * so it can store what it finds, keyed by the request URL. Both hooks call the superclass first
 * and catch failures in their cookie work, so a cookie problem leaves the request without cookies
 * or the response unsaved rather than stopping the call.
 */
package com.ss.android.essay.base.network;

import com.bytedance.frameworks.plugin.util.LogUtil;
import com.bytedance.ttnet.interceptor.RequestInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.platform.Platform;

public class CookieInterceptor extends RequestInterceptor {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Both the source and the sink of cookies; its get and put decide which headers count as
     * cookies.
     */
    private final CookieHandler cookieHandler;

    public CookieInterceptor(CookieHandler cookieHandler2) {
        this.cookieHandler = cookieHandler2;
    }

    @Override
    public Request interceptRequest(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, quickRedirect, false, 3224, new Class[]{Request.class}, Request.class)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{request}, this, quickRedirect, false, 3224, new Class[]{Request.class}, Request.class);
        }
        request = super.interceptRequest(request);
        LogUtil.debug("CroNet_Ok3CookieInterceptor", "intercept request add cookie");
        try {
            // A URL that does not parse throws here, is caught below, and the request returned by
            // super goes out without cookies.
            URI uri = new URI(request.url().toString());
            Map<String, List<String>> cookies = null;
            try {
                // Group the request headers by name for the cookie handler.
                Map<String, List<String>> headers = new HashMap<>();
                for (String name : request.headers().names()) {
                    headers.put(name, new ArrayList<>(request.headers(name)));
                }
                // CookieHandler.get returns the headers to add, for example a "Cookie" key with
                // the values for this URI.
                cookies = this.cookieHandler.get(uri, headers);

            } catch (IOException ex) {
                // resolve("/...") keeps only scheme and authority in the log, dropping path and
                // query; cookies stays null, so nothing is added.
                Platform.get().log(Platform.WARN, "Loading cookies failed for " + uri.resolve("/..."), ex);
            }

            // Cookie headers are appended after the existing headers, on a copy of the request
            // that replaces it below.
            Request.Builder inheritHeaders = request.newBuilder();
            // A null or empty result leaves request as it is, and the builder is never built.
            if (cookies != null && cookies.size() > 0) {
                Iterator entryIterator = cookies.entrySet().iterator();
                while (true) {
                    if (entryIterator.hasNext()) {
                        Map.Entry<String, List<String>> entry = (Map.Entry) entryIterator.next();
                        String key = entry.getKey();
                        StringBuilder value2 = new StringBuilder();
                        // Keys whose value list is empty add no header.
                        if (!entry.getValue().isEmpty()) {
                            Iterator valueIterator = entry.getValue().iterator();
                            int i = 0;
                            while (valueIterator.hasNext()) {
                                String str = (String) valueIterator.next();
                                // Values of one key join into a single header: ["a=1", "b=2"]
                                // becomes "a=1; b=2".
                                if (i > 0) {
                                    value2.append("; ");
                                }
                                value2.append(str);
                                i++;
                            }
                            LogUtil.debug("CroNet_Ok3CookieInterceptor", "intercept key:" + key);
                            inheritHeaders.addHeader(key, value2.toString());
                        }
                    } else {
                        // The loop exits only here, once every entry has been added.
                        request = inheritHeaders.build();
                        break;
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return request;
    }

    @Override
    public void interceptResponse(Request response, Response newResp) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{response, newResp}, this, quickRedirect, false, 3225, new Class[]{Request.class, Response.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response, newResp}, this, quickRedirect, false, 3225, new Class[]{Request.class, Response.class}, Void.TYPE);
            return;
        }
        super.interceptResponse(response, newResp);
        LogUtil.debug("CroNet_Ok3CookieInterceptor", "intercept response save cookie");
        try {
            // Every response header is copied, not only Set-Cookie; filtering is left to the
            // handler's put.
            Map<String, List<String>> headers = new HashMap();
            // Cookies are read from the headers of newResp, but the URI they are stored under
            // comes from the request.
            for (String name : newResp.headers().names()) {
                LogUtil.debug("CroNet_Ok3CookieInterceptor", "intercept response put key:" + name);
                headers.put(name, new ArrayList<String>(newResp.headers(name)));
            }
            URI uri = new URI(response.url().toString());
            try {
                this.cookieHandler.put(uri, headers);
            } catch (IOException ex) {
                // The failure is logged, not rethrown, with the path hidden as when loading.
                Platform.get().log(Platform.WARN, "Saving cookies failed for " + uri.resolve("/..."), ex);
            }
        } catch (Throwable e2) {
            // Other failures, such as a URL that does not parse, are printed and swallowed;
            // exceptions from the superclass call above are not caught here.
            e2.printStackTrace();
        }
    }
}
