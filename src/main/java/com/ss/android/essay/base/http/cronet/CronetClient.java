/*
 * HTTP client that hands a new OkHttpClientProvider to OkHttp3Client, so its requests go out
 * through OkHttp.
 */
package com.ss.android.essay.base.http.cronet;

import com.bytedance.ies.net.okhttp.OkHttp3Client;
import com.ss.android.essay.base.httpclient.OkHttpClientProvider;

/**
 * The HTTP client over Cronet (Chromium's network stack), which comes with the Cronet plugin.
 * HttpAdapterClient only picks it when that plugin is installed; no plugin is here, so this
 * stand-in sends through OkHttp like the default client.
 */
public class CronetClient extends OkHttp3Client {
    public CronetClient() {
        // Each instance gets its own provider object.
        super(new OkHttpClientProvider());
    }
}
