package com.ss.android.essay.base.network;

import com.bytedance.frameworks.plugin.util.LogUtil;
import com.bytedance.retrofit2.p;
import com.bytedance.retrofit2.x;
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

import okhttp3.internal.d.e;

/**
 * Bridges a java.net.CookieHandler into request and response interception, adding stored cookies
 * to outgoing requests and saving cookies from responses.
 */
public class CookieInterceptor extends RequestInterceptor {
    public static ChangeQuickRedirect quickRedirect;
    private final CookieHandler cookieHandler;

    public CookieInterceptor(CookieHandler cookieHandler2) {
        this.cookieHandler = cookieHandler2;
    }

    @Override
    public void interceptRequest(p request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, quickRedirect, false, 3224, new Class[]{p.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, quickRedirect, false, 3224, new Class[]{p.class}, Void.TYPE);
            return;
        }
        super.interceptRequest(request);
        LogUtil.debug("CroNet_Ok3CookieInterceptor", "intercept request add cookie");
        try {
            // A URL that URI cannot parse throws here, and the outer catch then leaves the request
            // unchanged.
            URI uri = new URI(request.c());
            Map<String, List<String>> cookies = null;
            try {
                // Group the request headers by name for the cookie handler.
                Map<String, List<String>> headers = new HashMap<>();
                List<com.bytedance.retrofit2.a.b> oldHeaders = request.d();
                if (oldHeaders != null) {
                    for (com.bytedance.retrofit2.a.b header : oldHeaders) {
                        List<String> value = headers.get(header.a());
                        if (value == null) {
                            value = new ArrayList<>();
                            headers.put(header.a(), value);
                        }
                        value.add(header.b());
                    }
                }
                // The handler receives the existing headers grouped by name, with repeated names
                // kept in arrival order.
                cookies = this.cookieHandler.get(uri, headers);

            } catch (IOException ex) {
                // A failed cookie load is logged and treated as no cookies, so the request still
                // proceeds with only its original headers.
                e.b().a(5, "Loading cookies failed for " + uri.resolve("/..."), ex);
            }

            // Cookie headers are appended after the existing headers. When the request has no
            // header list, a fresh list is used and set back on the request below.
            List<com.bytedance.retrofit2.a.b> inheritHeaders = request.d();
            if (inheritHeaders == null) {
                inheritHeaders = new ArrayList<>();
            }
            // The header list is written back only when the handler returned at least one entry,
            // so an empty cookie map leaves the request untouched.
            if (cookies != null && cookies.size() > 0) {
                Iterator entryIterator = cookies.entrySet().iterator();
                while (true) {
                    if (entryIterator.hasNext()) {
                        Map.Entry<String, List<String>> entry = (Map.Entry) entryIterator.next();
                        String key = entry.getKey();
                        StringBuilder value2 = new StringBuilder();
                        // Keys with no values produce no header. Values are joined with "; ", so
                        // ["a=1", "b=2"] becomes one header "a=1; b=2".
                        if (!entry.getValue().isEmpty()) {
                            Iterator valueIterator = entry.getValue().iterator();
                            int i = 0;
                            while (valueIterator.hasNext()) {
                                String str = (String) valueIterator.next();
                                if (i > 0) {
                                    value2.append("; ");
                                }
                                value2.append(str);
                                i++;
                            }
                            LogUtil.debug("CroNet_Ok3CookieInterceptor", "intercept key:" + key);
                            inheritHeaders.add(new com.bytedance.retrofit2.a.b(key, value2.toString()));
                        }
                    } else {
                        // The header list is set back on the request only after every entry has
                        // been visited.
                        request.a(inheritHeaders);
                        break;
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void interceptResponse(com.bytedance.retrofit2.a.c response, x newResp) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{response, newResp}, this, quickRedirect, false, 3225, new Class[]{com.bytedance.retrofit2.a.c.class, x.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response, newResp}, this, quickRedirect, false, 3225, new Class[]{com.bytedance.retrofit2.a.c.class, x.class}, Void.TYPE);
            return;
        }
        super.interceptResponse(response, newResp);
        LogUtil.debug("CroNet_Ok3CookieInterceptor", "intercept response save cookie");
        try {
            Map<String, List<String>> headers = new HashMap();
            // Cookies are read from the headers of newResp, but the URI they are stored under
            // comes from response.
            List<com.bytedance.retrofit2.a.b> realResponseHeaders2 = newResp.c();
            if (realResponseHeaders2 != null) {
                for (com.bytedance.retrofit2.a.b header : realResponseHeaders2) {
                    List<String> value = (List) headers.get(header.a());
                    if (value == null) {
                        value = new ArrayList();
                        headers.put(header.a(), value);
                    }
                    LogUtil.debug("CroNet_Ok3CookieInterceptor", "intercept response put key:" + header.a());
                    value.add(header.b());
                }
            }
            URI uri = new URI(response.b());
            try {
                // A failed save is only logged, so the response continues without its cookies
                // being stored.
                this.cookieHandler.put(uri, headers);
            } catch (IOException ex) {
                e.b().a(5, "Saving cookies failed for " + uri.resolve("/..."), ex);
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }
}
