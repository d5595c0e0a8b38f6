/*
 * Source of the two OkHttp clients; OkHttp3Client's execute picks the fast one per request.
 */
package com.bytedance.ies.net.okhttp;

import okhttp3.OkHttpClient;

/** Supplies the OkHttp clients that OkHttp3Client sends through: the shared one and a fast one. */
public interface OkHttpClientFactory {

    OkHttpClient getClient();

    OkHttpClient getFastClient();
}
