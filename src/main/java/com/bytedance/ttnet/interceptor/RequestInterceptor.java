package com.bytedance.ttnet.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An OkHttp interceptor in two halves: interceptRequest may change a request before it is sent,
 * interceptResponse sees the answer with the request it belongs to (a failure there does not
 * fail the request).
 */
public class RequestInterceptor implements Interceptor {
    public Request interceptRequest(Request request) {
        return request;
    }

    public void interceptResponse(Request request, Response response) throws Throwable {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = interceptRequest(chain.request());
        Response response = chain.proceed(request);
        try {
            interceptResponse(request, response);
        } catch (Throwable ignored) {
        }
        return response;
    }
}
