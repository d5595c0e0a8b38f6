package com.ss.android.essay.base.httpclient;

import android.content.Context;
import android.webkit.CookieManager;

import com.bytedance.common.utility.Logger;
import com.bytedance.ies.net.okhttp.OkHttpClientFactory;
import com.bytedance.ies.net.okhttp.WebViewCookieHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.PackageUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.z;

/**
 * Builds OkHttp clients. One shared client with 60-second timeouts is created once per process,
 * and a new 15-second client is built on each fast request.
 */
public class OkHttpClientProvider implements OkHttpClientFactory {
    private static final String logTag = OkHttpClientProvider.class.getSimpleName();
    public static ChangeQuickRedirect quickRedirect;
    private static z sClient = null;

    @Override
    public z getClient() {
        boolean hasOneSsid = false;
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3252, new Class[0], z.class)) {
            return (z) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3252, new Class[0], z.class);
        }
        Context context = NetworkUtils.getAppContext();
        if (context != null && PackageUtils.isMainProcess(context)) {
            hasOneSsid = true;
        }
        // Network initialisation runs only in the main process, and only when an app context is
        // available.
        if (hasOneSsid) {
            NetworkUtils.tryNecessaryInit();
        }
        // Locks on NetworkUtils.class so that concurrent first calls build a single client.
        synchronized (NetworkUtils.class) {
            if (sClient == null) {
                z.a builder = new z.a();
                // 60000 ms is 60 seconds.
                builder.a((long) 60000, TimeUnit.MILLISECONDS);
                builder.b((long) 60000, TimeUnit.MILLISECONDS);
                // Only the main process gets the WebView cookie handler. The client built first
                // stays fixed for the life of the process, so a client from another process never
                // shares WebView cookies.
                if (PackageUtils.isMainProcess(context)) {
                    Logger.e(logTag, "isMainProcess, setCookieHandler.........");
                    builder.a(new WebViewCookieHandler(CookieManager.getInstance()));
                } else {
                    Logger.e(logTag, "Not isMainProcess, quit.........");
                }
                sClient = builder.a();
            }
        }
        return sClient;
    }

    @Override
    public z getFastClient() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3253, new Class[0], z.class)) {
            return (z) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3253, new Class[0], z.class);
        }
        // Each call builds a new client, so this client is not shared or cached the way sClient
        // is.
        z.a builder = new z.a();
        builder.a((long) 15000, TimeUnit.MILLISECONDS);
        builder.b((long) 15000, TimeUnit.MILLISECONDS);
        builder.a(true);
        return builder.a();
    }
}
