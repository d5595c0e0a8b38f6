/*
 * Supplies OkHttp clients through OkHttpClientFactory: getClient lazily builds one shared client
 * with 60-second connect and read timeouts, and getFastClient builds a fresh 15-second client with
 * connection retry on each call. Each method first asks PatchProxy for a redirect and, when one is
 * reported, returns the dispatched result without running its own body.
 */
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

import okhttp3.OkHttpClient;

public class OkHttpClientProvider implements OkHttpClientFactory {
    private static final String logTag = OkHttpClientProvider.class.getSimpleName();
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Static, so the first client built in a process is returned by every later getClient call in
     * that process.
     */
    private static OkHttpClient sClient = null;

    @Override
    public OkHttpClient getClient() {
        boolean hasOneSsid = false;
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3252, new Class[0], OkHttpClient.class)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3252, new Class[0], OkHttpClient.class);
        }
        Context context = NetworkUtils.getAppContext();
        // Only the main process runs tryNecessaryInit; a null context counts as not main.
        if (context != null && PackageUtils.isMainProcess(context)) {
            hasOneSsid = true;
        }
        if (hasOneSsid) {
            NetworkUtils.tryNecessaryInit();
        }
        // The null check and the build share one lock, so two racing threads cannot each build and
        // store a client; the lock object is NetworkUtils.class itself.
        synchronized (NetworkUtils.class) {
            if (sClient == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout((long) 60000, TimeUnit.MILLISECONDS);
                builder.readTimeout((long) 60000, TimeUnit.MILLISECONDS);
                // Only a main-process client gets a cookie jar, wrapping the WebView
                // CookieManager; clients built in other processes keep OkHttp's default of no
                // cookies.
                if (PackageUtils.isMainProcess(context)) {
                    Logger.e(logTag, "isMainProcess, setCookieHandler.........");
                    builder.cookieJar(new WebViewCookieHandler(CookieManager.getInstance()));
                } else {
                    Logger.e(logTag, "Not isMainProcess, quit.........");
                }
                sClient = builder.build();
            }
        }
        return sClient;
    }

    @Override
    public OkHttpClient getFastClient() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3253, new Class[0], OkHttpClient.class)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3253, new Class[0], OkHttpClient.class);
        }
        // Nothing is cached, so each call gets its own client, separate from sClient and its
        // connection pool.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout((long) 15000, TimeUnit.MILLISECONDS);
        builder.readTimeout((long) 15000, TimeUnit.MILLISECONDS);
        builder.retryOnConnectionFailure(true);
        return builder.build();
    }
}
